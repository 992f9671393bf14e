/*
 * Holds the display data for one media folder: name, cover path, a count, a type, a checked flag,
 * a position index and its list of PictureMedia. All of it is set and read through plain
 * accessors.
 */
package com.quavotia.guigui.component.picture.model;

import java.util.ArrayList;
import java.util.List;

public class MediaFolder {
    private String name;
    private String coverPath;
    /**
     * Stored on its own. Nothing here keeps it in step with the size of medias.
     */
    private int count;
    private int type;
    private boolean checked;
    private int index;
    /**
     * Starts as an empty list, so getMedias returns a list until setMedias is given null.
     * getMedias hands out this live list, and setMedias replaces the reference rather than
     * copying.
     */
    private List<PictureMedia> medias = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        // ignore
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PictureMedia> getMedias() {
        return medias;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setMedias(List<PictureMedia> medias) {
        this.medias = medias;
    }
}
