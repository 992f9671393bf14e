// Plain stand-in for the Aliyun OSS Android SDK, whose upload host these machines lack: see OSSClient.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSFederationToken {
    /**
     * Drops all its arguments; the SDK token keeps them.
     */
    public OSSFederationToken(String accessKeyId, String secretKeyId, String securityToken, String expiration) {
    }
}
