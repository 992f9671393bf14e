/*
 * Holds one link attached to a post: its URL, title, content text, image URL and an integer type.
 * Setters return this, so a link can be built in one chained expression.
 */
package com.quavotia.guigui.model.entity.form;

import java.io.Serializable;

public class LinkBean implements Serializable {

    private String url;

    private String content;

    private String title;

    private String imgUrl;

    /**
     * A plain int that reads as 0 whenever setType was never called.
     */
    private int type;

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public LinkBean setContent(String content) {
        this.content = content;
        return this;
    }

    public LinkBean setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public LinkBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public LinkBean setType(int type) {
        this.type = type;
        return this;
    }

    public LinkBean setUrl(String url) {
        this.url = url;
        return this;
    }

}
