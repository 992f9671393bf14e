// Plain stand-in for the Aliyun OSS Android SDK, whose upload host these machines lack: see OSSClient.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    int connectionTimeout = 15000;
    int socketTimeout = 15000;

    public void setConnectionTimeout(int milliseconds) {
        connectionTimeout = milliseconds;
    }

    public void setSocketTimeout(int milliseconds) {
        socketTimeout = milliseconds;
    }

    /**
     * Ignored, as is the retry count below; the SDK enforces both.
     */
    public void setMaxConcurrentRequest(int count) {
    }

    public void setMaxErrorRetry(int count) {
    }
}
