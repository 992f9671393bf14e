/*
 * Delivers the result of an HTTP call to the main thread. handleResponse runs parseResponse on the
 * thread that calls it, then posts either onSuccess with the parsed value or onError to the shared
 * mainHandler, and handleFailure posts onError. ResponseCallback reads the whole body as UTF-8
 * text. It passes that text to d.a.a.a.a with an anonymous h typed as Response<d.a.a.e_2>.
 */
package com.quavotia.guigui.component.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.quavotia.guigui.network.model.Response;

import d.a.a.h;

import f.i0;
import f.j;

import okio.BufferedSource;
import okio.Okio;

/**
 * @description: 网络请求结果统一处理
 */

public abstract class HttpCallback<T> {

    /**
     * Static and bound to the main looper, so every instance and ProgressRequestBody post their
     * callbacks through this one handler.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the callbacks are posted; parsing runs on the calling thread. Any exception thrown by
     * parseResponse, including the RuntimeException from ResponseCallback, becomes onError and
     * never reaches onSuccess.
     */
    public void handleResponse(j call, i0 response) {
        try {
            final T t = parseResponse(call, response);
            mainHandler.post(() -> onSuccess(t));
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.post(() -> onError(call, e));
        }
    }

    public void handleFailure(j call, Exception e) {
        mainHandler.post(() -> onError(call, e));
    }

    /**
     * 解析response
     */
    public abstract T parseResponse(j call, i0 response);

    /**
     * 进度回调
     */
    public void onProgress(final float progress, final long total) {
    }

    /**
     * 成功回调
     */
    public abstract void onSuccess(T t);

    /**
     * 失败回调
     */
    public abstract void onError(j call, Exception e);

    public static abstract class ResponseCallback extends HttpCallback<Response<d.a.a.e_2>> {

        /**
         * Any read or parse failure is rethrown, so it reaches onError rather than onSuccess. The
         * source is closed only after a successful read.
         */
        @Override
        public Response<d.a.a.e_2> parseResponse(j call, i0 response) {
            try {
                BufferedSource source = Okio.buffer(response.a().source());
                String string = source.readUtf8();
                source.close();
                return d.a.a.a.a(string, new h<Response<d.a.a.e_2>>() {
                },new d.a.a.i.d_2[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
