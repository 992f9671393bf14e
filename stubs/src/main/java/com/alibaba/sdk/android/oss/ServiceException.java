// Plain stand-in for the Aliyun OSS Android SDK, whose upload host these machines lack: see OSSClient.
package com.alibaba.sdk.android.oss;

/**
 * Holds only a message; the SDK's also carries status and error codes.
 */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
