/*
 * Post category with id, title, content, image url, creation time and a selection flag. Equality
 * and hashing use only the int id. The selection flag can therefore change without affecting set
 * or map membership. Setters return the same instance for chaining.
 */
package com.quavotia.guigui.model.entity;

import java.io.Serializable;

public class PostCategory implements Serializable {

    private String content;

    private long createTime;

    private int id;

    private String imgUrl;

    /**
     * 是否被选中
     */
    private boolean isSelected = false;

    private String title;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PostCategory)) {
            return false;
        }
        PostCategory that = (PostCategory) o;
        // isSelected, title and the other fields are ignored, so a selected and an unselected copy
        // with the same id are equal.
        return id == that.id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // The int id itself is the hash, consistent with equals.
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public PostCategory setContent(String content) {
        this.content = content;
        return this;
    }

    public PostCategory setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public PostCategory setId(int id) {
        this.id = id;
        return this;
    }

    public PostCategory setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public PostCategory setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public PostCategory setTitle(String title) {
        this.title = title;
        return this;
    }

}
