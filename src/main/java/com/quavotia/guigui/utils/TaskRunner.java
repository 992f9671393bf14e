/*
 * Runs a Runnable at once, after a delay, or when the current thread's message queue goes idle,
 * using whichever of two scheduler arguments the io or main variant passes in. Each scheduled
 * task's handle is stored in pendingTasks under runnable.toString() and removed by a callback in
 * the chain, so cancel can dispose a task when given the same Runnable. Errors go to
 * ExceptionReporter.report.
 */
package com.quavotia.guigui.utils;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quavotia.guigui.logging.Logger;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import e.a.a0.b;
import e.a.c0.f_2;
import e.a.i0.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class TaskRunner {

  /**
   * Keys come from toString, so runnables with equal toString values share one entry, and a later
   * put replaces the earlier handle.
   */
  public static Map<String, b> pendingTasks = new ConcurrentHashMap<>();

  public static b runDelayedOnIo(long delayMillis, @NonNull Runnable runnable) {
    return scheduleTask(null, a.b(), runnable, delayMillis);
  }

  /**
   * The handle is put once by the callback that receives it and again after the chain returns. The
   * run itself is added as an idle handler that returns false, so the queue drops it after one
   * call, on the looper of the thread that delivers the item.
   */
  private static b scheduleIdleTask(e.a.u scheduler, @NonNull final Runnable runnable, final long delayMillis) {
    long startTime = System.currentTimeMillis();
    final String key = runnable.toString();
    e.a.v<Runnable> task = e.a.v.a(runnable);
    b taskDisposable = (delayMillis > 0 ? task.a(delayMillis, TimeUnit.MILLISECONDS) : task)
        .a(scheduler)
        .b((f_2<b>) disposable -> pendingTasks.put(key, disposable))
        .a(() -> pendingTasks.remove(key))
        .a((f_2<Runnable>) runnable1 -> Looper.myQueue().addIdleHandler(() -> {
          // Time past the planned delay: started at 1000 with delay 200 and run at 1350 gives 150.
          long delayValue = System.currentTimeMillis() - startTime - delayMillis;
          long execTimeValue = System.currentTimeMillis();
          runnable1.run();
          Logger.info("执行结束！任务繁忙延时:%s,delay:%s,执行耗时:%s",
              delayValue, delayMillis, System.currentTimeMillis() - execTimeValue);
          return false;
        }), ExceptionReporter::report);
    pendingTasks.put(key, taskDisposable);
    return taskDisposable;
  }

  public static b runDelayedWhenIdle(long delayMillis, @NonNull Runnable runnable) {
    return scheduleIdleTask(e.a.z.b.a.a(), runnable, delayMillis);
  }

  /**
   * A positive delay adds the delay step followed by scheduler; with 0 the runnable goes straight
   * to the later scheduler step. A non-null lifecycleOwner adds a step tied to ON_DESTROY. The
   * runnable runs inside the mapping step, and its placeholder return value is ignored.
   */
  private static b scheduleTask(final LifecycleOwner lifecycleOwner, final e.a.u scheduler, Runnable runnable, final long delayMillis) {
    e.a.v<Runnable> task = e.a.v.a(runnable);
    if (delayMillis > 0) {
      task = task.a(delayMillis, TimeUnit.MILLISECONDS)
          .a(scheduler);
    }
    if (lifecycleOwner != null) {
      task = task.a(new d.i.a.b(AndroidLifecycle.createLifecycleProvider(lifecycleOwner)).a(Lifecycle.Event.ON_DESTROY));
    }

    return task.b((f_2<b>) disposable -> pendingTasks.put(runnable.toString(), disposable))
        .a(() -> pendingTasks.remove(runnable.toString()))
        .b(scheduler)
        .a((e.a.c0.n<Runnable, Class>) runnable1 -> {
          runnable1.run();
          return Void.class;
        })
        .a(aClass -> {
        }, ExceptionReporter::report);
  }

  public static b runOnIo(@NonNull Runnable runnable) {
    return runDelayedOnIo(0, runnable);
  }

  public static b runWhenIdle(@NonNull Runnable runnable) {
    return runDelayedWhenIdle(0, runnable);
  }

  public static b runDelayedOnMain(long delay, @NonNull Runnable runnable) {
    return scheduleTask(null, e.a.z.b.a.a(), runnable, delay);
  }

  /**
   * 如果当前环境在主线程，则把runable放到io线程去执行，否则就直接执行
   */
  public static b runNowIfBackground(@NonNull Runnable runnable) {
    // When the runnable runs inline, the result is null and nothing enters pendingTasks, so
    // callers must check for null, and cancel has no effect on it.
    if (isNotMainThread()) {
      runnable.run();
      return null;
    }
    return runOnIo(runnable);
  }

  public static b runOnMain(@NonNull Runnable runnable) {
    return runDelayedOnMain(0, runnable);
  }

  public static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * Does nothing if the key is absent; otherwise it disposes the handle only if it is not already
   * disposed, then removes the entry.
   */
  public static void cancel(@NonNull Runnable task) {
    final String key = task.toString();
    b disposable = pendingTasks.get(key);
    if (disposable != null) {
      if (!disposable.isDisposed()) {
        disposable.dispose();
      }
      pendingTasks.remove(key);
    }
  }

  public static boolean isNotMainThread() {
    return !isMainThread();
  }
}
