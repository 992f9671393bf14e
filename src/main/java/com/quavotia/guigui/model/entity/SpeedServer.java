/*
 * Holds one speed server entry (id, type, name, node, online count and creation time) as a
 * Serializable bean. Each setter returns the same instance, so calls can be chained while building
 * it.
 */
package com.quavotia.guigui.model.entity;

import java.io.Serializable;

public class SpeedServer implements Serializable {
    /**
     * Counters left unset read as zero, so a freshly built server reports no one online until
     * setOnlineCount is called.
     */
    private int id,type, onlineCount = 0;
    private String name, node;
    private long createTime;


    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNode() {
        return node;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getType() {
        return type;
    }

    public SpeedServer setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public SpeedServer setId(int id) {
        this.id = id;
        return this;
    }

    public SpeedServer setName(String name) {
        this.name = name;
        return this;
    }

    public SpeedServer setNode(String node) {
        this.node = node;
        return this;
    }

    public SpeedServer setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
        return this;
    }

    public SpeedServer setType(int type) {
        this.type = type;
        return this;
    }
}
