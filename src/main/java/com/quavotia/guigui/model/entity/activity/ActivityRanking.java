/*
 * Holds one entry of an activity ranking: a user with its rank, count and creation time. Each
 * setter returns this, so an entry can be built in one chained expression.
 */
package com.quavotia.guigui.model.entity.activity;

import com.quavotia.guigui.model.entity.User;

public  class ActivityRanking {

    protected int rank;

    protected int count;

    /**
     * Boxed, so it stays null until set, unlike rank and count, which default to 0.
     */
    protected Long createTime;

    protected User user;

    public int getCount() {
        return count;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public int getRank() {
        return rank;
    }

    public User getUser() {
        return user;
    }

    public ActivityRanking setCount(int count) {
        this.count = count;
        return this;
    }

    public ActivityRanking setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public ActivityRanking setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public ActivityRanking setUser(User user) {
        this.user = user;
        return this;
    }
}
