/*
 * Holds a post's video as its URL, image URL and title, all Strings that stay null until set, with
 * setters that return this for chaining.
 */
package com.quavotia.guigui.model.entity.form;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private String url;
    private String imgUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public VideoBean setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public VideoBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoBean setUrl(String url) {
        this.url = url;
        return this;
    }
}
