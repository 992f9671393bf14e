/*
 * Holds one comment on a post with its author, optional reply target, like state, counts, parent
 * ids and nested child comments. Identity is the numeric id, which drives equals, hashCode and
 * getRecyclerModelId; createTime stands in while id is still 0. setPic also parses the picture
 * string into a MediaBean kept beside it.
 */
package com.quavotia.guigui.model.entity.form;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavotia.guigui.model.entity.MediaBean;
import com.quavotia.guigui.model.entity.RecyclerModel;
import com.quavotia.guigui.model.entity.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentBean implements RecyclerModel, Serializable {

    private long                    id;
    private long                    postId;
    /**
     * Starts as an empty string, so content is non-null unless setContent is passed null.
     */
    private String                  content = "";
    private String                  pic;
    /**
     * Derived from pic by setPic and left out of JSON serialization, so only that setter refreshes
     * it.
     */
    @JSONField(serialize = false)
    private MediaBean               picMedia;
    private float                   score;
    private User                    user;
    private User                    replyUser;
    private boolean                 isUp;
    private int                     childCount;
    private int                     upCount;
    private int                     state;
    /**
     * Both boxed ids default to null for a comment with no parent. Their setters take a primitive
     * long, so once set they cannot be cleared back to null through them.
     */
    private Long                    parentCommentId;
    private Long                    topParentCommentId;
    private long                    createTime;
    @Nullable
    private PostBean                post;

    /**
     * Starts as an empty list, so getChild is non-null until setChild replaces it.
     */
    private List<CommentBean> child = new ArrayList<>(0);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommentBean)) return false;
        CommentBean other = (CommentBean) o;
        // Only id is compared, so two comments that both have id 0 are equal whatever their
        // content.
        return this.id == other.id;
    }

    public List<CommentBean> getChild() {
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

    public long getId() {
        return id;
    }

    @Nullable
    public Long getParentCommentId() {
        return parentCommentId;
    }

    public String getPic() {
        return pic;
    }

    @Nullable
    public MediaBean getPicMedia() {
        return picMedia;
    }

    @Nullable
    public PostBean getPost() {
        return post;
    }

    public long getPostId() {
        return postId;
    }

    @JSONField(serialize = false)
    @Override
    public int getRecyclerModelId() {
        // A saved comment (non-zero id) uses the id hash. Otherwise createTime is cast to int,
        // which keeps only its low 32 bits, so unsaved comments with the same createTime share an
        // id.
        if (this.id != 0) {
            return hashCode();
        }
        return (int)this.createTime;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public float getScore() {
        return score;
    }

    public int getState() {
        return state;
    }

    @Nullable
    public Long getTopParentCommentId() {
        return topParentCommentId;
    }

    public int getUpCount() {
        return upCount;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half, the same as
        // Long.hashCode. For example, id 7 gives 7, and id 2^32 + 1 gives 1 ^ 1 = 0.
        return (int)(this.id ^ (this.id >>> 32));
    }

    public boolean isUp() {
        return isUp;
    }

    public CommentBean setChild(List<CommentBean> child) {
        this.child = child;
        return this;
    }

    public CommentBean setChildCount(int childCount) {
        this.childCount = childCount;
        return this;
    }

    public CommentBean setContent(String content) {
        this.content = content;
        return this;
    }

    public CommentBean setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public CommentBean setId(long id) {
        this.id = id;
        return this;
    }

    public CommentBean setParentCommentId(long parentCommentId) {
        this.parentCommentId = parentCommentId;
        return this;
    }

    public CommentBean setPic(String pic) {
        this.pic = pic;
        // Parses the picture string into picMedia in the same call, so pic and picMedia stay in
        // step.
        this.picMedia = MediaBean.parseMedia(pic);
        return this;
    }

    public CommentBean setPost(PostBean post) {
        this.post = post;
        return this;
    }

    public CommentBean setPostId(long postId) {
        this.postId = postId;
        return this;
    }

    public CommentBean setReplyUser(User replyUser) {
        this.replyUser = replyUser;
        return this;
    }

    public CommentBean setScore(float score) {
        this.score = score;
        return this;
    }

    public CommentBean setState(int state) {
        this.state = state;
        return this;
    }

    public CommentBean setTopParentCommentId(long topParentCommentId) {
        this.topParentCommentId = topParentCommentId;
        return this;
    }

    public CommentBean setUp(boolean up) {
        isUp = up;
        return this;
    }

    public CommentBean setUpCount(int upCount) {
        this.upCount = upCount;
        return this;
    }

    public CommentBean setUser(User user) {
        this.user = user;
        return this;
    }
}
