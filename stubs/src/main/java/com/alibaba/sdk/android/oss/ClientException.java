// Plain stand-in for the Aliyun OSS Android SDK, whose upload host these machines lack: see OSSClient.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
