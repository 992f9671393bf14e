/*
 * Groups screen-size, view-position and status-bar helpers with two confirmation dialogs. The
 * screen-size getters refresh one shared DisplayMetrics before reading it, and on API 17 and later
 * they report full display pixels including system bars. getActivityWidth and getActivityHeight
 * read the activity's resource metrics instead, falling back to the screen values when there is no
 * top activity. The navigation-bar height is cached in a static field after the first lookup that
 * settles it. The dialog helpers tie ConfirmDialog buttons either to finishing an activity or to
 * continuing or cancelling a pending permission request.
 */
package com.quavotia.guigui.component.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quavotia.guigui.App;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.component.dialog.ConfirmDialog;
import com.quavotia.guigui.session.AppManager;
import com.yanzhenjie.permission.RequestExecutor;

import java.lang.ref.WeakReference;

/**
 * 屏幕辅助类
 */
public class ScreenUtils {
    /**
     * Cached navigation-bar height in pixels. null means not yet determined, so a failed lookup
     * leaves it null and the next call tries again.
     */
    private static Integer navigationBarHeight;

    /**
     * 屏幕尺寸信息
     */
    private static DisplayMetrics displayMetrics = new DisplayMetrics();


    /**
     * 获取手机状态栏高度。
     *
     * @param context 应用上下文
     * @return 状态栏高度像素值
     */
    public static int getStatusBarHeight(Context context) {
        return com.qmuiteam.qmui.util.j.a(context);
    }

    /**
     * 判断设备是否存在底部导航栏（兼容虚拟与物理按键）。
     *
     * @param context 应用上下文
     * @return true 存在导航栏，false 不存在
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasNavigationBar(Context context) {
        try {
            // Android 4.2 及以上版本比较可用尺寸与真实尺寸
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The usable size leaves out system decorations while the real size covers the
                // whole display, so a height gap means a bar takes vertical space. For example,
                // real 2400 against usable 2280 gives true.
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point realSize = new Point();
                Point size = new Point();
                display.getSize(size);
                display.getRealSize(realSize);
                return realSize.y != size.y;
            }

            // Before API 17, an on-screen bar is assumed only when the device has neither a
            // permanent menu key nor a hardware back key.
            boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean keyDeviceHasKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            return !hasPermanentMenuKey && !keyDeviceHasKey;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取全面屏底部导航栏高度。
     *
     * @param context 应用上下文
     * @return 导航栏高度像素值，无导航栏则为 0
     */
    @Deprecated
    public static int getNavigationBarHeight(Context context) {
        // A cached value, including 0, is returned without querying resources again.
        if (navigationBarHeight != null) {
            return navigationBarHeight;
        }

        try {
            if (hasNavigationBar(context)) {
                // 尝试获取系统默认的导航栏高度资源
                int resourceId = context.getResources().getIdentifier(
                        "navigation_bar_height", "dimen", "android");

                // A zero identifier means the platform dimension was not found. The field then
                // stays null and this call returns 0.
                if (resourceId > 0) {
                    navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
            } else {
                navigationBarHeight = 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Still null here when the resource was missing or an exception was thrown.
        if (navigationBarHeight == null) {
            return 0;
        }
        return navigationBarHeight;
    }


    @SuppressLint("ObsoleteSdkInt")
    private static void updateDisplayMetrics(Context context) {
        // The metrics object is shared by all screen-size getters and overwritten on each call, so
        // its values are current only right after an update.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
        }
        // getRealMetrics includes the status and navigation bars, while the older getMetrics
        // reports only the area available to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
    }


    public static int getScreenHeight(Context context) {
        updateDisplayMetrics(context);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        updateDisplayMetrics(context);
        return displayMetrics.widthPixels;
    }

    public static int getAppScreenHeight() {
        // App.appContext must already be set before these context-free variants are called.
        return getScreenHeight(App.appContext);
    }

    public static int getAppScreenWidth() {
        return getScreenWidth(App.appContext);
    }

    public static float getScreenRatio() {
        // Divides width by height minus the navigation bar. For example, 1080 / (2400 - 120) gives
        // about 0.474, and multiplying by 1.0f keeps the fraction.
        return getAppScreenWidth() * 1.0f / (getAppScreenHeight() - getNavigationBarHeight(App.appContext));
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        // isInMultiWindowMode exists only from API 24, so older devices and a null activity report
        // false.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity.isInMultiWindowMode();
        }
        return false;
    }

    public static boolean isNotInMultiWindowMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return !ScreenUtils.isInMultiWindowMode(activity);
        }
        return false;
    }

    @MainThread
    public static int getViewY(View view) {
        if (view == null) {
            return 0;
        }
        return getLocationInWindow(view)[1];
    }

    @MainThread
    public static int getViewX(View view) {
        if (view == null) {
            return 0;
        }
        return getLocationInWindow(view)[0];
    }

    /**
     * The coordinates are relative to the view's window, not the screen; index 0 is x and index 1
     * is y.
     */
    private static int[] getLocationInWindow(@NonNull View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    @MainThread
    public static RectF getViewRect(View view) {
        if (view == null) {
            return new RectF();
        }
        int[] location = getLocationInWindow(view);
        // Uses the window position as the top-left corner and adds the current width and height,
        // so a view not yet laid out yields a zero-size rectangle.
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static void addStatusBarPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int paddingTop = view.getPaddingTop();
            // Adds the status bar height to the existing top padding, so calling this twice on the
            // same view adds the height twice.
            view.setPadding(view.getPaddingLeft(),
                    paddingTop + getStatusBarHeight(context),
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }
    }

    public static void addStatusBarHeight(Context context, View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so only a fixed height is
            // increased. The padding is still added in every case.
            if (layoutParams.height >= 0) {
                layoutParams.height += getStatusBarHeight(context);
            }
            addStatusBarPadding(context, view);
        }
    }

    public static int getActivityWidth() {
        // Uses the activity AppManager reports as top. When there is none, the overload falls back
        // to the full screen width.
        return getActivityWidth(AppManager.getInstance().getTopActivity());
    }

    public static int getActivityWidth(Activity activity) {
        if (activity == null) {
            return getAppScreenWidth();
        }
        // Reads the activity's resource metrics directly and leaves the shared DisplayMetrics
        // field alone.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getActivityHeight() {
        return getActivityHeight(AppManager.getInstance().getTopActivity());
    }

    public static int getActivityHeight(Activity activity) {
        if (activity == null) {
            return getAppScreenHeight();
        }
        return activity.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Shows a confirm/cancel dialog with the given message. When finish is set, both buttons
     * finish the activity, and a BaseActivity also gets clearTransition called.
     */
    public static void showPermissionDialog(final FragmentActivity fragmentActivity, String message, boolean finish) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(message);
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public boolean interceptConfirm() {
                com.yanzhenjie.permission.b.a(fragmentActivity).a().a().start(1);
                // Finishing follows the call above directly, whatever that call leads to.
                if (finish) {
                    fragmentActivity.finish();
                    if (fragmentActivity instanceof BaseActivity) {
                        ((BaseActivity) fragmentActivity).clearTransition();
                    }
                }
                return false;
            }

            @Override
            public void onCancel() {
                if (finish) {
                    fragmentActivity.finish();
                    if (fragmentActivity instanceof BaseActivity) {
                        ((BaseActivity) fragmentActivity).clearTransition();
                    }
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show(fragmentActivity);
    }

    /**
     * Same as the four-argument overload, with no cancel listener.
     */
    public static void showConfirmDialog(Activity activity, String message, RequestExecutor request) {
        showConfirmDialog(activity, message, request, null);
    }

    public static void showConfirmDialog(Activity activity, String message, RequestExecutor request, DialogInterface.OnCancelListener onCancelListener) {
        // Without an activity no dialog can be shown, so the pending request is cancelled at once
        // rather than left waiting.
        if (activity == null) {
            request.cancel();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(message);
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public boolean interceptConfirm() {
                // Confirming resumes the pending request through execute.
                request.execute();
                return false;
            }

            @Override
            public void onCancel() {
                if (onCancelListener != null) {
                    // The listener runs before the request is cancelled and receives null, because
                    // no DialogInterface is available in this callback.
                    onCancelListener.onCancel(null);
                }
                request.cancel();
            }
        });
        dialog.setCancelable(false);
        dialog.show(activity);
    }

    static {
        // 收到 what 为 1000 的消息时恢复弱引用所指 View 的可点击状态
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1000 && msg.obj instanceof WeakReference) {
                    WeakReference weakReference = (WeakReference) msg.obj;
                    View view = (View) weakReference.get();
                    if (view != null) {
                        view.setClickable(true);
                    }
                }
                super.handleMessage(msg);
            }
        };
    }
}
