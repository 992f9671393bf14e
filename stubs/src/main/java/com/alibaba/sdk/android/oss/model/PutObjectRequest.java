// Plain stand-in for the Aliyun OSS Android SDK, whose upload host these machines lack: see OSSClient.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the upload's bucket, key, file path, progress callback and callback maps in public fields.
 */
public class PutObjectRequest {
    public final String bucketName;
    public final String objectKey;
    public final String uploadFilePath;
    public OSSProgressCallback<PutObjectRequest> progressCallback;
    public Map<String, String> callbackParam = Collections.emptyMap();
    public Map<String, String> callbackVars = Collections.emptyMap();

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> callback) {
        progressCallback = callback;
    }

    public void setCallbackParam(Map<String, String> param) {
        callbackParam = param;
    }

    public void setCallbackVars(Map<String, String> vars) {
        callbackVars = vars;
    }
}
