/*
 * Shows the loading dialog of a BaseActivity context when a subscription starts, either at once or
 * after delayMillis, and closes it when a result or an error arrives, before ErrorObserver's
 * normal handling runs. onSubscribe opens or schedules the dialog and clears the cancelled flag.
 * a(T) and onError both call cancelAndNotify first, which disposes any pending delayed task and
 * sets cancelled, so a task that still fires later will not show the dialog.
 */
package com.quavotia.guigui.api2.observer;

import android.content.Context;

import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.utils.TaskRunner;

/**
 * 订阅时显示 loading（可延时显示），收到结果或出错时关闭
 *
 */
public class DelayedObserver<T> extends ErrorObserver<T> {

    private int delayMillis = 0;
    private Context context2;
    private e.a.a0.b disposable2;
    private boolean cancelled;


    /**
     * The one-argument form passes true, so error toasts are on by default.
     */
    public DelayedObserver(Context context) {
        super(context, true);
        this.context2 = context;
    }


    private void cancelAndNotify() {
        if (disposable2 != null && !disposable2.isDisposed()) {
            disposable2.dispose();
        }
        // Set even when no task was scheduled, so a delayed callback that is already queued sees
        // the flag and returns.
        cancelled = true;
        if (context2 instanceof BaseActivity) {
            ((BaseActivity) context2).dismissLoadingDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        cancelAndNotify();
        super.onError(e);
    }

    @Override
    public void onSubscribe(e.a.a0.b disposable) {
        super.onSubscribe(disposable);
        // Cleared on each subscribe, so an earlier subscription that finished does not suppress
        // this one's dialog.
        cancelled = false;
        if (context2 instanceof BaseActivity) {
            if (delayMillis > 0) {
                disposable2 = TaskRunner.runDelayedOnMain(delayMillis, () -> {
                    // 已结束则不再显示 loading
                    if (cancelled) {
                        return;
                    }
                    if (context2 instanceof BaseActivity) {
                        ((BaseActivity) context2).showLoadingDialog(true);
                    }
                });
            } else {
                ((BaseActivity) context2).showLoadingDialog(true);
            }
        }
    }

    public DelayedObserver(Context context, boolean showError) {
        super(context, showError);
        this.context2 = context;
    }


    @Override
    public void a(T t) {
        // The dialog is dismissed before super.a runs onResult, so result handling starts with the
        // loading dialog already closed.
        cancelAndNotify();
        super.a(t);
    }


}
