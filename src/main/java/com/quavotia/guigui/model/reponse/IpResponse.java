/*
 * Adds country and IP strings to the token carried by BaseResponse.
 */
package com.quavotia.guigui.model.reponse;

import com.quavotia.guigui.network.model.BaseResponse;

public class IpResponse extends BaseResponse {
    private String country;
    private String ip;

    public String getCountry() {
        return this.country;
    }

    public String getIp() {
        return this.ip;
    }

    /**
     * Returns IpResponse so a chain keeps this type; the inherited setToken returns BaseResponse,
     * so it belongs last in a chain.
     */
    public IpResponse setCountry(String country) {
        this.country = country;
        return this;
    }

    public IpResponse setIp(String ip) {
        this.ip = ip;
        return this;
    }
}
