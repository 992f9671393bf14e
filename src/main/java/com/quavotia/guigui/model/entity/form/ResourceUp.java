/*
 * Records one like on a resource: the liking user, the resource id, an optional embedded comment
 * or post, a clap value, a state and a creation time. Instances are built with the no-argument
 * constructor and chained setters, and the string id alone supplies the list id.
 */
package com.quavotia.guigui.model.entity.form;

import androidx.annotation.Nullable;

import com.quavotia.guigui.model.entity.RecyclerModel;
import com.quavotia.guigui.model.entity.User;

import java.io.Serializable;

/**
 * 点赞信息
 */
public class ResourceUp implements Serializable, RecyclerModel {

    /**
     * All fields start null or 0 until the setters fill them.
     */
    public ResourceUp() {

    }

    private String      id;
    private long        resourceId;
    private User        user;
    private CommentBean commentBean;
    private PostBean    postBean;
    private int         clap;
    private int         state;
    private long        createTime;

    public int getClap() {
        return clap;
    }

    @Nullable
    public CommentBean getCommentBean() {
        return commentBean;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public PostBean getPostBean() {
        return postBean;
    }

    @Override
    public int getRecyclerModelId() {
        // Uses the hash of the String id, which is dereferenced here, so id must be set before
        // this is called.
        return id.hashCode();
    }

    public long getResourceId() {
        return resourceId;
    }

    public int getState() {
        return state;
    }

    public User getUser() {
        return user;
    }

    public ResourceUp setClap(int clap) {
        this.clap = clap;
        return this;
    }

    public ResourceUp setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
        return this;
    }

    public ResourceUp setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public ResourceUp setId(String id) {
        this.id = id;
        return this;
    }

    public ResourceUp setPostBean(PostBean postBean) {
        this.postBean = postBean;
        return this;
    }

    public ResourceUp setResourceId(long resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public ResourceUp setState(int state) {
        this.state = state;
        return this;
    }

    public ResourceUp setUser(User user) {
        this.user = user;
        return this;
    }
}
