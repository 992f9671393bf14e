/*
 * Serializable result pairing a success flag with a path, which fastjson reads and writes under
 * the JSON key url. It can be built empty, from a flag and a path, from a flag alone, or from a
 * Parcel.
 */
package com.quavotia.guigui.network.model;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep()

public class LoadResult extends BaseResponse implements Serializable {
    @JSONField(
            name = "url"
    )
    private String path;
    private boolean isSuccess;

    /**
     * An instance built with no arguments counts as successful until setSuccess says otherwise.
     */
    public LoadResult() {
        this.isSuccess = true;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public LoadResult(boolean isSuccess, String path) {
        this.isSuccess = isSuccess;
        this.path = path;
    }

    /**
     * Leaves path null.
     */
    public LoadResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Reads one byte, where any non-zero value means success, then the path string; the Parcel
     * passed in must hold them in that order.
     */
    protected LoadResult(Parcel parcel) {
        this.isSuccess = parcel.readByte() != 0;
        this.path = parcel.readString();
    }
}
