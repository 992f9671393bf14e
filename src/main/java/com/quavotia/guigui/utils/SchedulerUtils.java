/*
 * Stream helpers. applyIoMainSchedulers and its alias singleToMain chain the same two arguments
 * that TaskRunner's io and main variants pass. enforceMinDuration delays items, and errors other
 * than UnknownHostException, until a minimum time has passed since a recorded start.
 */
package com.quavotia.guigui.utils;

import android.os.Looper;

import androidx.annotation.NonNull;

import e.a.a0.b;
import e.a.c0.f_2;
import e.a.z.b.a;

import java.net.UnknownHostException;

public class SchedulerUtils {
  public static <T> e.a.y<T, T> applyIoMainSchedulers() {
    return upstream -> upstream
        .b(e.a.i0.a.b())
        .a(a.a())
        ;
  }

  public static <T> e.a.y<T, T> singleToMain() {
    return applyIoMainSchedulers();
  }

  private static void sleepRemaining(long startTimeMillis, long minDuration) {
    // Never sleeps on the main looper thread, so that thread is not blocked. On other threads,
    // with minDuration 800 and 300 already elapsed it sleeps 500, and once 800 or more has elapsed
    // it returns at once.
    if (Looper.myLooper() == Looper.getMainLooper()) return;

    if (Looper.myLooper() != Looper.getMainLooper()) {
      long elapsedTime = System.currentTimeMillis() - startTimeMillis;
      long remainingTime = minDuration - elapsedTime;
      if (remainingTime > 0) {
        try {
          Thread.sleep(remainingTime);
        } catch (InterruptedException e) {
          // An interrupt ends the wait early and is only printed.
          e.printStackTrace();
        }
      }
    }

  }

  @NonNull
  public static <T> e.a.y<T, T> enforceMinDuration(final long minDuration) {
    return new e.a.y<T, T>() {
      // startTime belongs to the returned object, so every stream that uses the same object reads
      // and writes one shared value.
      long startTime;

      @Override
      public e.a.x<T> a(e.a.v<T> upstream) {
        return upstream
            .b((f_2<b>) disposable -> startTime = System.currentTimeMillis())//记录开始时间
            .c(t -> sleepRemaining(this.startTime, minDuration))
            .a((f_2<Throwable>) throwable -> {
              // An UnknownHostException passes through with no wait; any other throwable waits out
              // the remaining time.
              if (throwable instanceof UnknownHostException) {
              } else {
                sleepRemaining(startTime, minDuration);
              }
            })
            ;
      }
    };
  }
}
