/*
 * Carries a list of picture media from one screen to another as an event object. The list
 * reference is stored as given, and the getter returns that same list.
 */
package com.quavotia.guigui.component.picture.data;

import com.quavotia.guigui.component.picture.model.PictureMedia;

import java.util.List;

/**
 * Posted by the preview screen with the media selected there; the grid takes it as its selection.
 */
public class MediaSelectEvent {

    private final List<PictureMedia> mediaList;

    public MediaSelectEvent(List<PictureMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public List<PictureMedia> getMediaList() {
        return mediaList;
    }
}
