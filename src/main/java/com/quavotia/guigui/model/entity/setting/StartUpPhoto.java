/*
 * Plain mutable holder for one startup image entry: two picture strings, a description, creation,
 * start and end times, and a show duration. All fields are boxed, so each reads as null until set,
 * except showDuration, which starts at 2500.
 */
package com.quavotia.guigui.model.entity.setting;

public class StartUpPhoto {
    private Long id;
    private String pic2x;
    private String pic3x;
    private String des;
    private Long createTime;
    /**
     * Every new instance starts with 2500 here; only setShowDuration changes it.
     */
    private Long showDuration = 2500L;
    private Long startTime;
    private Long endTime;

    public StartUpPhoto() {
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public String getDes() {
        return this.des;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getPic2x() {
        return this.pic2x;
    }

    public String getPic3x() {
        return this.pic3x;
    }

    public Long getShowDuration() {
        return this.showDuration;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPic2x(String pic2x) {
        this.pic2x = pic2x;
    }

    public void setPic3x(String pic3x) {
        this.pic3x = pic3x;
    }

    /**
     * Accepts null, which replaces the 2500 default, so code that unboxes getShowDuration must
     * handle null.
     */
    public void setShowDuration(Long showDuration) {
        this.showDuration = showDuration;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
