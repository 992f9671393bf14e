/*
 * Represents one notification: id, creation time, recipient uid, acting user, an Integer type and
 * optional linked objects (comment, reply comment, guest-book entry, reply entry, post,
 * resource-up record, system notice, resource id). getNoticeType lazily turns the raw type into a
 * NoticeType and caches it, and setType clears that cache. Equality, hashing and the list id all
 * come from the long id, with createTime as the list-id fallback when id is 0.
 */
package com.quavotia.guigui.model.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavotia.guigui.model.entity.form.CommentBean;
import com.quavotia.guigui.model.entity.form.PostBean;
import com.quavotia.guigui.model.entity.form.ResourceUp;

import java.io.Serializable;

public class NoticeBean implements RecyclerModel, Serializable {

    /**
     * Each linked object is marked Nullable, so readers must check for null before use.
     */
    @Nullable
    private CommentBean comments;
    private long createTime;

    @Nullable
    private MessageBoardBean guestBook;
    private long id;
    /**
     * Cached result of converting type. It is null until getNoticeType first runs or after setType
     * resets it.
     */
    private NoticeType noticeType;

    @Nullable
    private PostBean post;

    @Nullable
    private CommentBean replyComments;

    @Nullable
    private MessageBoardBean replyGuestBook;

    private String resourceId;

    @Nullable
    private ResourceUp resourceUp;

    @Nullable
    private SystemNotice systemNotice;

    private String toUid;
    private Integer type;
    private User user;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NoticeBean)) {
            return false;
        }
        NoticeBean that = (NoticeBean) o;
        // Compares by id only, so linked objects and type play no part.
        return id == that.id;
    }

    @Nullable
    public CommentBean getComments() {
        return comments;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Nullable
    public MessageBoardBean getGuestBook() {
        return guestBook;
    }

    public long getId() {
        return id;
    }

    @JSONField(serialize = false)
    @NonNull
    public NoticeType getNoticeType() {
        // Computed on first call only. A null type maps to NoticeType.unknow, and anything else
        // goes through NoticeType.valueFromInt.
        if (noticeType == null) {
            noticeType = type == null ? NoticeType.unknow : NoticeType.valueFromInt(type);
        }
        return noticeType;
    }

    @Nullable
    public PostBean getPost() {
        return post;
    }

    @JSONField(serialize = false)
    @Override
    public int getRecyclerModelId() {
        // Same scheme as MessageBoardBean: hashCode for a nonzero id, otherwise createTime
        // truncated to int.
        if (id != 0) {
            return hashCode();
        }
        return (int) createTime;
    }

    @Nullable
    public CommentBean getReplyComments() {
        return replyComments;
    }

    @Nullable
    public MessageBoardBean getReplyGuestBook() {
        return replyGuestBook;
    }

    public String getResourceId() {
        return resourceId;
    }

    @Nullable
    public ResourceUp getResourceUp() {
        return resourceUp;
    }

    @Nullable
    public SystemNotice getSystemNotice() {
        return systemNotice;
    }

    public String getToUid() {
        return toUid;
    }

    public Integer getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32 bits of id, consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    public NoticeBean setComments(@Nullable CommentBean comments) {
        this.comments = comments;
        return this;
    }

    public NoticeBean setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public NoticeBean setGuestBook(@Nullable MessageBoardBean guestBook) {
        this.guestBook = guestBook;
        return this;
    }

    public NoticeBean setId(long id) {
        this.id = id;
        return this;
    }

    public NoticeBean setPost(@Nullable PostBean post) {
        this.post = post;
        return this;
    }

    public NoticeBean setReplyComments(@Nullable CommentBean replyComments) {
        this.replyComments = replyComments;
        return this;
    }

    public NoticeBean setReplyGuestBook(@Nullable MessageBoardBean replyGuestBook) {
        this.replyGuestBook = replyGuestBook;
        return this;
    }

    public NoticeBean setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public NoticeBean setResourceUp(@Nullable ResourceUp resourceUp) {
        this.resourceUp = resourceUp;
        return this;
    }

    public NoticeBean setSystemNotice(@Nullable SystemNotice systemNotice) {
        this.systemNotice = systemNotice;
        return this;
    }

    public NoticeBean setToUid(String toUid) {
        this.toUid = toUid;
        return this;
    }

    public NoticeBean setType(Integer type) {
        this.type = type;
        // Clearing the cache makes the next getNoticeType call use the new type instead of a stale
        // value.
        this.noticeType = null;
        return this;
    }

    public NoticeBean setUser(User user) {
        this.user = user;
        return this;
    }


}
