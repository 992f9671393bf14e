/*
 * Base for the observer chain that only writes a fixed log line through Logger when a(T), onError
 * or onSubscribe is called. ErrorObserver calls each of these super methods first, so the trace
 * comes before its handling.
 */
package com.quavotia.guigui.api2.observer;

import com.quavotia.guigui.logging.Logger;

import e.a.w;

/**
 * 记录 Observer 的生命周期。
 *
 */
class LogObserver<T> implements w<T> {

    @Override
    public void a(T t) {
        Logger.info("=========== onNext");
    }

    @Override
    public void onError(Throwable e) {
        Logger.info("=========== onError");
    }

    @Override
    public void onSubscribe(e.a.a0.b disposable) {
        Logger.info("=========== onSubscribe");
    }
}
