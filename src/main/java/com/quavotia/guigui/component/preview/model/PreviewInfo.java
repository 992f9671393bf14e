/*
 * Serializable per-item preview data: the media, an optional thumbnail URL, a thumbnail key and a
 * start playback position. Equality and hash use only the MediaBean, so two items with the same
 * media but different thumbnails are equal. The start position is mutable; ImagePreviewFragment
 * resets it to 0 after applying it.
 */
package com.quavotia.guigui.component.preview.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavotia.guigui.model.entity.MediaBean;

import java.io.Serializable;

/**
 *
 * 用来保存，预览用到的一些数据.
 *
 */
@Keep
public class PreviewInfo implements Serializable {

    private MediaBean mediaBean;

    //封面缩略图
    private String thumb;
    private String thumbKey;
    //开始播放的位置
    private long startPlayPosition;


    /**
     * Private, so instances come only from the create factories.
     */
    private PreviewInfo(@NonNull MediaBean mediaBean
    , @Nullable String thumb
    , String thumbKey
    , long startPlayPosition) {
        this.mediaBean = mediaBean;
        this.thumb = thumb;
        this.thumbKey = thumbKey;
        this.startPlayPosition = startPlayPosition;
    }

    public static PreviewInfo create(@NonNull MediaBean mediaBean, @Nullable String thumb) {
        // The short form leaves the thumbnail key null and the start position 0.
        return new PreviewInfo(mediaBean, thumb, null, 0);
    }

    public static PreviewInfo create(@NonNull MediaBean mediaBean, @Nullable String thumb, String thumbKey, long startPlayPosition) {
        return new PreviewInfo(mediaBean, thumb, thumbKey, startPlayPosition);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;

        if (o == null || PreviewInfo.class != o.getClass()) {
            return false;
        }

        PreviewInfo that = (PreviewInfo) o;

        // Only mediaBean is compared; thumb, thumbKey and startPlayPosition do not affect
        // equality.
        if (mediaBean != null ? !mediaBean.equals(that.mediaBean) : that.mediaBean != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return mediaBean != null ? mediaBean.hashCode() : 0;
    }

    @NonNull
    public MediaBean getMediaBean() {
        return mediaBean;
    }

    public long getStartPlayPosition() {
        return startPlayPosition;
    }

    public PreviewInfo setStartPlayPosition(long startPlayPosition) {
        this.startPlayPosition = startPlayPosition;
        return this;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumbKey() {
        return thumbKey;
    }
}
