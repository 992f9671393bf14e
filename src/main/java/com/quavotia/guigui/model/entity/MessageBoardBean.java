/*
 * Models a message-board entry with content, author and reply-target users, host uid, state,
 * creation time and parent and top-parent ids. Nested replies sit in the child list, and
 * childCount is stored separately from it. Identity is the long id: equals, hashCode and the list
 * id all derive from it, and the list id falls back to createTime when id is 0.
 */
package com.quavotia.guigui.model.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageBoardBean implements RecyclerModel, Serializable {

    private List<MessageBoardBean> child;

    private int childCount;

    private String content;

    private long createTime;

    private String hostUid;

    private long id;

    private Long parentGuestBookId;

    private User replyUser;

    private int state;

    private Long topParentGuestBookId;

    private User user;

    public MessageBoardBean() {
        // A new bean starts with empty content and an empty child list, not nulls. The setters can
        // still put null back.
        this.content = "";
        this.child = new ArrayList<>(0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageBoardBean)) return false;

        MessageBoardBean that = (MessageBoardBean) o;

        // Only id decides equality, so two unsaved entries with id 0 compare equal whatever their
        // content.
        return id == that.id;
    }

    public List<MessageBoardBean> getChild() {
        return child;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHostUid() {
        return hostUid;
    }

    public long getId() {
        return id;
    }

    public Long getParentGuestBookId() {
        return parentGuestBookId;
    }

    @JSONField(serialize = false)
    @Override
    public int getRecyclerModelId() {
        // A nonzero id uses hashCode. For id 0, the low 32 bits of createTime are used instead.
        if (id != 0) {
            return hashCode();
        }
        return (int) createTime;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public int getState() {
        return state;
    }

    public Long getTopParentGuestBookId() {
        return topParentGuestBookId;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing the high and low halves. For example, id 5
        // gives 5, while id 4294967297 (high 1, low 1) gives 0, so distinct ids can share a hash.
        return (int) (id ^ (id >>> 32));
    }

    public MessageBoardBean setChild(List<MessageBoardBean> child) {
        this.child = child;
        return this;
    }

    public MessageBoardBean setChildCount(int childCount) {
        this.childCount = childCount;
        return this;
    }

    public MessageBoardBean setContent(String content) {
        this.content = content;
        return this;
    }

    public MessageBoardBean setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public MessageBoardBean setHostUid(String hostUid) {
        this.hostUid = hostUid;
        return this;
    }

    public MessageBoardBean setId(long id) {
        this.id = id;
        return this;
    }

    public MessageBoardBean setParentGuestBookId(Long parentGuestBookId) {
        this.parentGuestBookId = parentGuestBookId;
        return this;
    }

    public MessageBoardBean setReplyUser(User replyUser) {
        this.replyUser = replyUser;
        return this;
    }

    public MessageBoardBean setState(int state) {
        this.state = state;
        return this;
    }

    public MessageBoardBean setTopParentGuestBookId(Long topParentGuestBookId) {
        this.topParentGuestBookId = topParentGuestBookId;
        return this;
    }

    public MessageBoardBean setUser(User user) {
        this.user = user;
        return this;
    }
}
