/*
 * Base for responses that may carry a token string, which stays null until setToken is called.
 */
package com.quavotia.guigui.network.model;

import androidx.annotation.Nullable;

public class BaseResponse {
    private String token = null;

    @Nullable
    public String getToken() {
        return this.token;
    }

    /**
     * Returns this typed as BaseResponse, so a subclass loses its own type after this call in a
     * chain.
     */
    public BaseResponse setToken(String token) {
        this.token = token;
        return this;
    }
}
