// Plain stand-in for the Aliyun OSS Android SDK, whose upload host these machines lack: see OSSClient.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<Request> {
    void onProgress(Request request, long currentSize, long totalSize);
}
