/*
 * Turns a Response envelope into its data or an exception, so downstream code sees either the
 * payload or a failure that carries the server's code and text.
 */
package com.quavotia.guigui.api2.transformer;

import com.quavotia.guigui.api2.exception.ApiException;
import com.quavotia.guigui.api2.exception.ForceUpdateException;
import com.quavotia.guigui.network.model.Response;

import e.a.c0.n;

/**
 * Unwraps Response.data. A code other than 200 fails as ApiException(code, info), and a lost API
 * version fails as ForceUpdateException unless ignoreApiLose is set (the update check itself, and
 * the calls that must keep working until the update).
 */
public class ApiResponseMapper<T> implements n<Response<T>, T> {

    private final boolean ignoreApiLose;

    public ApiResponseMapper() {
        this(false);
    }

    public ApiResponseMapper(boolean ignoreApiLose) {
        this.ignoreApiLose = ignoreApiLose;
    }

    @Override
    public T a(Response<T> response) {
        // The lost-version check runs before the code check, so a lost version fails as
        // ForceUpdateException whatever the code is. With ignoreApiLose set, the response falls
        // through to the code check.
        if (!ignoreApiLose && response.apiLose()) {
            throw new ForceUpdateException(response.getInfo());
        }
        if (!response.isOk()) {
            throw new ApiException(response.getCode(), response.getInfo());
        }
        return response.getData();
    }
}
