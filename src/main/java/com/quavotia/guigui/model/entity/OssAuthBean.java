/*
 * Holds four strings: an access key, a secret key, a security token and an expiration string. Each
 * setter returns the same instance for chaining. The expiration is kept as text, so no parsing or
 * expiry check happens here.
 */
package com.quavotia.guigui.model.entity;

public class OssAuthBean {

    private String accessKey;
    private String expiration;
    private String secretKey;
    private String securityToken;

    public String getAccessKey() {
        return accessKey;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public OssAuthBean setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public OssAuthBean setExpiration(String expiration) {
        this.expiration = expiration;
        return this;
    }

    public OssAuthBean setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public OssAuthBean setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }
}
