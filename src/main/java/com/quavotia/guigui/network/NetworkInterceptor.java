/*
 * Catches only IOException, writes one warning line tagged "http" and rethrows the same exception.
 * Callers see the failure unchanged, and other exceptions pass without a log line.
 */
package com.quavotia.guigui.network;

import com.quavotia.guigui.logging.Logger;

import java.io.IOException;

import f.a0;
import f.g0;
import f.i0;

/**
 * Logs a request that fails at the network level (no connection, timeout) before the error goes on.
 */
class NetworkInterceptor implements a0 {

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        g0 request = chain.request();
        try {
            return chain.a(request);
        } catch (IOException e) {
            Logger.tag("http").warn("%s failed: %s", request.g().c(), e);
            throw e;
        }
    }
}
