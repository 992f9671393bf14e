/*
 * Carries a link with its name, tag, description, state, creation time, up count and three pairs
 * of Ip and Pv counters: hour24, today and total. Every setter returns the same instance, so a
 * record can be filled in one chained expression. Boxed fields stay null until set, while the long
 * counters start at zero.
 */
package com.quavotia.guigui.model.entity;

public class DownloadLink {

    /**
     * Boxed, so it is null when no creation time was supplied. Unboxing it into a long while it is
     * null throws NullPointerException.
     */
    private Long createTime;
    private String des;
    /**
     * The six counters are primitive longs, so a missing value reads as 0 rather than null.
     */
    private long hour24Ip;
    private long hour24Pv;
    /**
     * id, state and upCount are boxed Integers and may be null. Comparing them with == or unboxing
     * them needs a null check first.
     */
    private Integer id;
    private String link;
    private String name;
    private Integer state;
    private String tag;
    private long todayIp;
    private long todayPv;
    private long totalIp;
    private long totalPv;
    private Integer upCount;

    public Long getCreateTime() {
        return createTime;
    }

    public String getDes() {
        return des;
    }

    public long getHour24Ip() {
        return hour24Ip;
    }

    public long getHour24Pv() {
        return hour24Pv;
    }

    public Integer getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public Integer getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    public long getTodayIp() {
        return todayIp;
    }

    public long getTodayPv() {
        return todayPv;
    }

    public long getTotalIp() {
        return totalIp;
    }

    public long getTotalPv() {
        return totalPv;
    }

    public Integer getUpCount() {
        return upCount;
    }

    public DownloadLink setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public DownloadLink setDes(String des) {
        this.des = des;
        return this;
    }

    public DownloadLink setHour24Ip(long hour24Ip) {
        this.hour24Ip = hour24Ip;
        return this;
    }

    public DownloadLink setHour24Pv(long hour24Pv) {
        this.hour24Pv = hour24Pv;
        return this;
    }

    public DownloadLink setId(Integer id) {
        this.id = id;
        return this;
    }

    public DownloadLink setLink(String link) {
        this.link = link;
        return this;
    }

    public DownloadLink setName(String name) {
        this.name = name;
        return this;
    }

    public DownloadLink setState(Integer state) {
        this.state = state;
        return this;
    }

    public DownloadLink setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadLink setTodayIp(long todayIp) {
        this.todayIp = todayIp;
        return this;
    }

    public DownloadLink setTodayPv(long todayPv) {
        this.todayPv = todayPv;
        return this;
    }

    public DownloadLink setTotalIp(long totalIp) {
        this.totalIp = totalIp;
        return this;
    }

    public DownloadLink setTotalPv(long totalPv) {
        this.totalPv = totalPv;
        return this;
    }

    public DownloadLink setUpCount(Integer upCount) {
        this.upCount = upCount;
        return this;
    }
}
