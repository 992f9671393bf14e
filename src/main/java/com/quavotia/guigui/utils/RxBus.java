/*
 * One shared instance, created lazily by double-checked locking on a volatile field, holds
 * subject. post hands values to onNext on a wrapper around subject, and toObservable and its alias
 * register build chains that start from subject.b(tClass).
 */
package com.quavotia.guigui.utils;

import e.a.f_2;
import e.a.h0.a;
import e.a.h0.b;

public class RxBus {
  private volatile static RxBus instance;
  private final a<Object> subject = b.f().e();

  private RxBus() {
  }

  public static RxBus getInstance() {
    if (instance == null) {
      synchronized (RxBus.class) {
        if (instance == null) {
          instance = new RxBus();
        }
      }
    }
    return instance;
  }

  public static RxBus get() {
    return getInstance();
  }

  public <T> f_2<T> register(Class<T> tClass) {
    return toObservable(tClass);
  }

  public void post(Object action) {
    // A new wrapper around subject is created on each post call.
    new e.a.k0.a<>(subject).onNext(action);
  }

  public <T> f_2<T> toObservable(final Class<T> tClass) {
    return subject.b(tClass).a().b(e.a.i0.a.b()).a(e.a.z.b.a.a());
  }

}
