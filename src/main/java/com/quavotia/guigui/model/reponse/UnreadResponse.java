/*
 * Carries twelve separate int counters on top of BaseResponse's token, each with a plain getter
 * and a setter that returns this for chaining. No count is derived from another inside the class,
 * so any total has to be added up by the caller from the getters it needs.
 */
package com.quavotia.guigui.model.reponse;

import androidx.annotation.Keep;

import com.quavotia.guigui.network.model.BaseResponse;

@Keep
public class UnreadResponse extends BaseResponse {

    /**
     * Primitive ints default to 0, so a count that was never set cannot be told apart from a real
     * zero.
     */
    private int postCommentCount;
    private int upUserCount;
    private int followCount;
    private int postClapCount;
    private int postChildCommentCount;
    private int officialNoticeUnreadCount;
    private int visitRecordUnreadCount;
    private int upPostCount;
    private int guestBookCount;
    private int postCommentsClapCount;
    private int upPostCommentCount;
    private int systemCount;

    /**
     * Getters return stored values unchanged with no clamping, so a negative value set earlier
     * comes back negative.
     */
    public int getFollowCount() {
        return followCount;
    }

    public int getGuestBookCount() {
        return guestBookCount;
    }

    public int getOfficialNoticeUnreadCount() {
        return officialNoticeUnreadCount;
    }

    public int getPostChildCommentCount() {
        return postChildCommentCount;
    }

    public int getPostClapCount() {
        return postClapCount;
    }

    public int getPostCommentCount() {
        return postCommentCount;
    }

    public int getPostCommentsClapCount() {
        return postCommentsClapCount;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public int getUpPostCommentCount() {
        return upPostCommentCount;
    }

    public int getUpPostCount() {
        return upPostCount;
    }

    public int getUpUserCount() {
        return upUserCount;
    }

    public int getVisitRecordUnreadCount() {
        return visitRecordUnreadCount;
    }



    /**
     * Each setter returns this as UnreadResponse, so new
     * UnreadResponse().setFollowCount(3).setSystemCount(1) gives followCount 3, systemCount 1 and
     * 0 for the other ten; the inherited setToken returns BaseResponse and belongs at the end of
     * such a chain.
     */
    public UnreadResponse setFollowCount(int followCount) {
        this.followCount = followCount;
        return this;
    }

    public UnreadResponse setGuestBookCount(int guestBookCount) {
        this.guestBookCount = guestBookCount;
        return this;
    }

    public UnreadResponse setOfficialNoticeUnreadCount(int officialNoticeUnreadCount) {
        this.officialNoticeUnreadCount = officialNoticeUnreadCount;
        return this;
    }

    public UnreadResponse setPostChildCommentCount(int postChildCommentCount) {
        this.postChildCommentCount = postChildCommentCount;
        return this;
    }

    public UnreadResponse setPostClapCount(int postClapCount) {
        this.postClapCount = postClapCount;
        return this;
    }

    public UnreadResponse setPostCommentCount(int postCommentCount) {
        this.postCommentCount = postCommentCount;
        return this;
    }

    public UnreadResponse setPostCommentsClapCount(int postCommentsClapCount) {
        this.postCommentsClapCount = postCommentsClapCount;
        return this;
    }

    public UnreadResponse setSystemCount(int systemCount) {
        this.systemCount = systemCount;
        return this;
    }

    public UnreadResponse setUpPostCommentCount(int upPostCommentCount) {
        this.upPostCommentCount = upPostCommentCount;
        return this;
    }

    public UnreadResponse setUpPostCount(int upPostCount) {
        this.upPostCount = upPostCount;
        return this;
    }

    public UnreadResponse setUpUserCount(int upUserCount) {
        this.upUserCount = upUserCount;
        return this;
    }

    public UnreadResponse setVisitRecordUnreadCount(int visitRecordUnreadCount) {
        this.visitRecordUnreadCount = visitRecordUnreadCount;
        return this;
    }
}
