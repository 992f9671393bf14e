/*
 * Record linking a user to a post or a resource id, with an int type and creation time. The int id
 * drives equals, hashCode and the list id, so all three agree. Setters return the same instance
 * for chaining. The post may be absent.
 */
package com.quavotia.guigui.model.entity;

import androidx.annotation.Nullable;

import com.quavotia.guigui.model.entity.form.PostBean;

public class ResourceCollection implements RecyclerModel {

    private long createTime;

    private int id;

    private PostBean post;

    private Long resourceId;

    private int type;

    private User user;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceCollection)) {
            return false;
        }
        ResourceCollection that = (ResourceCollection) o;
        // Only id is compared; post, user, type and resourceId do not affect equality.
        return id == that.id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public PostBean getPost() {
        return post;
    }

    @Override
    public int getRecyclerModelId() {
        // The list id is the record id directly, with no fallback, so unset records all report 0.
        return id;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Returns id unchanged, matching equals.
        return id;
    }

    public ResourceCollection setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public ResourceCollection setId(int id) {
        this.id = id;
        return this;
    }

    public ResourceCollection setPost(PostBean post) {
        this.post = post;
        return this;
    }

    public ResourceCollection setResourceId(Long resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public ResourceCollection setType(int type) {
        this.type = type;
        return this;
    }

    public ResourceCollection setUser(User user) {
        this.user = user;
        return this;
    }

}
