/*
 * Turns stream errors into user-facing messages and session actions, and passes results on to
 * hooks that subclasses override. onError first drops ApiException codes that isSilentError
 * reports as silent. It then lets handleBusinessError act on login, forced-update and other
 * business codes. Only when that returns false and showError is set does handleError pick a toast
 * by network state, code or exception type. Results travel a(T) to onNext to onResult, and both
 * paths end by calling onEventDone with the handle that onSubscribe stored.
 */
package com.quavotia.guigui.api2.observer;

import android.content.Context;
import android.text.TextUtils;

import com.quavotia.guigui.api2.exception.ApiException;
import com.quavotia.guigui.api2.exception.ForceUpdateException;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.business.main.StartupActivity;
import com.quavotia.guigui.cache.UserSession;
import com.quavotia.guigui.core.throttle.ClickThrottle;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.component.dialog.LoginInvalidDialog;
import com.quavotia.guigui.component.update.UpdateChecker;
import com.quavotia.guigui.session.AppManager;
import com.quavotia.guigui.component.utils.NetworkMonitor;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Provides global error handling for network-related exceptions.
 *
 */
public class ErrorObserver<T> extends LogObserver<T> {

    private Context context;

    private boolean showError;

    private e.a.a0.b disposable;

    public ErrorObserver(Context context) {
        this.context = context;
    }

    private void handleError(Throwable e) {
        e.printStackTrace();

        // The offline check comes before every exception type, so with no network only this
        // message appears.
        if (!NetworkMonitor.getInstance().isAvailable()) {
            showToast("当前无网络连接，请先设置网络!");
            return;
        }

        if (e instanceof ApiException) {
            ApiException apiException = ((ApiException) e);
            int code = apiException.getCode();

            // For ApiException, codes of 1000 or more other than 1500 get no toast here. A code
            // under 1000 other than 404 or 5xx shows its own message, or the fallback when that
            // message is empty; for example, 403 with an empty message shows the unstable-network
            // text.
            if (code == 404) {
                showToast("无法请求到目标地址(404)");
            } else if (code >= 500 && code < 600 || code == 1500) {
                showToast("服务器错误");
            } else if (code < 1000) {
                if (TextUtils.isEmpty(e.getMessage())) {
                    showToast("网络不稳定，稍后重试");
                } else {
                    showToast(e.getMessage());
                }
            }
        } else if (e instanceof ConnectTimeoutException
                || e instanceof SocketTimeoutException) {
            showToast("请求超时");
        } else if (e instanceof UnknownHostException) {
            showToast("无法请求到服务器");
        } else if (e instanceof IOException) {
            showToast("请求服务器出错");
        } else {
            showToast("网络不稳定，稍后重试");
        }
    }

    @Override
    public void a(T t) {
        super.a(t);
        // onNext runs before onEventDone, so subclass result handling finishes before the done
        // hook.
        onNext(t);
        onEventDone(disposable);
    }

    /**
     * The result hook subclasses override; it hands on to onResult. (RxJava's onSuccess reaches
     * it through a(T).)
     */
    public void onNext(T t) {
        onResult(t);
    }

    public void onResult(T t) {
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Errors that are not ApiException are never silent and always reach the handlers below.
        boolean canHandleError = true;
        if (e instanceof ApiException) {
            int code = ((ApiException) e).getCode();
            // 如果是静默错误，直接忽略
            canHandleError = !isSilentError(code, e.getMessage());
        }

        // handleBusinessError runs whether or not showError is set. When it returns true, the
        // generic toast is skipped even if showError is true.
        if (canHandleError && !handleBusinessError(e)) {
            if (showError) {
                handleError(e);
            }
        }
        onEventDone(disposable);
    }

    @Override
    public void onSubscribe(e.a.a0.b disposable) {
        super.onSubscribe(disposable);
        // Kept so that both a(T) and onError can pass it to onEventDone.
        this.disposable = disposable;
    }

    public ErrorObserver(Context context, boolean showError) {
        this.context = context;
        this.showError = showError;
    }

    /**
     * Manages business-related errors on a global level.
     * Returns true when the error has been handled.
     */
    private boolean handleBusinessError(Throwable throwable) {
        // handle business errors
        if (throwable instanceof ApiException) {
            ApiException apiException = ((ApiException) throwable);
            int code = apiException.getCode();

            if (code == 1100) {
                // Logs the user out and reports the error as handled.
                logoutWithMessage(throwable.getMessage());
                return true;
            }

            // Both login codes return false, yet handleError then shows nothing for them: 1102 is
            // neither 404, 5xx, 1500 nor under 1000.
            if (code == 1102) {
                showLoginDialog(throwable.getMessage(), false);
            } else if (code == 1103) {
                showLoginDialog(throwable.getMessage(), true);
            } else if (code >= 1000) {
                String message = throwable.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                    return true;
                }
            }
        } else if (throwable instanceof ForceUpdateException) {
            // The forced flag is set before the early return, so it is set even while
            // StartupActivity is on top.
            UpdateChecker.getInstance().setForced(true);
            BaseActivity activity = AppManager.getInstance().getTopMarkedActivity();
            if (activity instanceof StartupActivity) {
                return true;
            }
            // Whether or not ClickThrottle allows the check under the key "checkUpdate" with a 10
            // 000 ms argument, the error is still reported as handled.
            if (ClickThrottle.allow("checkUpdate", 10 * 1000L, true)) {
                UpdateChecker.getInstance().checkUpdate(activity, false);
            }
            return true;
        }
        return false;
    }

    private void showLoginDialog(String message, boolean finish) {
        // An empty or null message is replaced by the default login prompt before the delayed
        // toast and the dialog on the current activity.
        if (TextUtils.isEmpty(message)) {
            message = "请先登录";
        }
        Toaster.showErrorDelayed(message, 500L, 5000L);
        LoginInvalidDialog.tryShow(AppManager.getInstance().getCurrentActivity(), finish);
    }

    private void logoutWithMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "请先登录";
        }
        // The session is logged out and the app restarted first; the toast is then scheduled with
        // a 500 and a 5000 ms argument.
        UserSession.logoutAndRestart();
        Toaster.showErrorDelayed(message, 500L, 5000L);
    }

    protected void showToast(String message) {
        showToastDuration(message, 100);
    }

    private void showToastDuration(String message, int time) {
        Toaster.showErrorAfter(message, time);
    }

    /**
     * Does nothing here; a hook called once at the end of both the success path and the error
     * path.
     */
    protected void onEventDone(e.a.a0.b disposable) {

    }

    /**
     * Only code 1002 is silent here; subclasses can override this to silence more codes.
     */
    protected boolean isSilentError(int code, String message) {
        if (code == 1002) {
            return true;
        }
        return false;
    }
}
