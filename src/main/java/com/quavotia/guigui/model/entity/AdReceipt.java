/*
 * Plain holder for an amount, a duration, an id, a time and a type string. Each setter returns the
 * same instance, so calls can be chained. The boxed duration and time are null until set, while
 * amount starts at zero.
 */
package com.quavotia.guigui.model.entity;

public class AdReceipt {

    private int amount;

    private Long duration;

    private String id;

    /**
     * 时间戳
     */
    private Long time;

    private String type;

    public int getAmount() {
        return amount;
    }

    public Long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public Long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public AdReceipt setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public AdReceipt setDuration(Long duration) {
        this.duration = duration;
        return this;
    }

    public AdReceipt setId(String id) {
        this.id = id;
        return this;
    }

    public AdReceipt setTime(Long time) {
        this.time = time;
        return this;
    }

    public AdReceipt setType(String type) {
        this.type = type;
        return this;
    }
}
