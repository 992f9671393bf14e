/*
 * Writes one debug line tagged "http" after each response comes back. A request that throws an
 * IOException goes up without a line, since nothing here catches it.
 */
package com.quavotia.guigui.network.interceptor.debug;

import com.quavotia.guigui.logging.Logger;

import java.io.IOException;

import f.a0;
import f.g0;
import f.i0;

/**
 * Debug builds only: logs each request's method and URL and whether it succeeded.
 */
public class DebugInterceptor implements a0 {

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        g0 request = chain.request();
        i0 response = chain.a(request);
        Logger.tag("http").debug("%s %s -> %s", request.e(), request.g().c(), response.f() ? "ok" : "failed");
        return response;
    }
}
