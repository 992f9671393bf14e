/*
 * Serializable holder of PreviewInfo items plus the selected index. The five-argument create
 * builds the items from a media list and optional parallel thumbnail and key lists.
 */
package com.quavotia.guigui.component.preview.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavotia.guigui.model.entity.MediaBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 将PreviewInfo保存到这个类中.
 *
 */
public class PreviewList implements Serializable {

    private List<PreviewInfo> infos;
    private int position;

    /**
     * Leaves infos null and position 0.
     */
    public PreviewList() {
    }

    public PreviewList(List<PreviewInfo> previewInfoList, int position) {
        infos = previewInfoList;
        // -1 becomes 0; any other value is kept without a range check.
        this.position = position == -1 ? 0 : position;
    }

    public static PreviewList create(@NonNull List<? extends MediaBean> mediaInfoList, @Nullable List<String> thumbList, @Nullable List<String> thumbKeys, int position, long startPlayPosition) {
       List<PreviewInfo> previewInfoList = new ArrayList<>();

        int mediaInfoSize = mediaInfoList.size();

        // A thumbnail or key list is used only if its size equals the media list's. With 3 media
        // and 2 thumbnails, every thumb is null.
        boolean illegalThumbSize = thumbList == null || thumbList.size() != mediaInfoSize;
        boolean illegalThumbKeySize = thumbKeys == null || thumbKeys.size() != mediaInfoSize;
        for (int i = 0; i < mediaInfoSize; i++) {
            MediaBean mediaBean = mediaInfoList.get(i);

            String thumb = illegalThumbSize ? null : thumbList.get(i);
            String thumbKey = illegalThumbKeySize ? null : thumbKeys.get(i);

            // Only the item at position gets startPlayPosition. With position -1 no item gets it,
            // while the list's position becomes 0.
            PreviewInfo previewInfo = PreviewInfo.create(mediaBean, thumb, thumbKey, i == position ? startPlayPosition : 0);
            previewInfoList.add(previewInfo);
        }

        return new PreviewList(previewInfoList, position);
    }

    public static PreviewList create(List<PreviewInfo> previewInfoList, int position) {
        return new PreviewList(previewInfoList, position);
    }

    public List<PreviewInfo> getPreviewInfos() {
        return infos;
    }

    public int getPosition() {
        return position;
    }
}
