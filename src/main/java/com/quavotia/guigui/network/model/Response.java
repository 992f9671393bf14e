/*
 * Generic response envelope holding a version, a status code, info text and a typed data payload,
 * with setters that return Response<T> for chaining.
 */
package com.quavotia.guigui.network.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class Response<T> {

    private int version;
    private int code;
    private String info;
    private T data;

    /**
     * serialize = false keeps this computed flag out of fastjson output, so it is not written as a
     * field.
     */
    @JSONField(
            serialize = false
    )
    public boolean apiLose() {
        // True only above 1: version 2 gives true, while 1 or the default 0 gives false.
        return this.version > 1;
    }

    public int getCode() {
        return this.code;
    }

    public T getData() {
        return this.data;
    }

    public String getInfo() {
        return this.info;
    }

    public int getVersion() {
        return this.version;
    }

    @JSONField(
            serialize = false
    )
    public boolean isOk() {
        // Only exactly 200 counts as success; 201 or the default 0 both give false.
        return this.code == 200;
    }

    public Response<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public Response<T> setData(T data) {
        this.data = data;
        return this;
    }

    public Response<T> setInfo(String info) {
        this.info = info;
        return this;
    }

    public Response<T> setVersion(int version) {
        this.version = version;
        return this;
    }
}
