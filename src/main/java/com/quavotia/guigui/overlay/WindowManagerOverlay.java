/*
 * Shows views in a window of their own through a WindowManager, using shared layout params: not
 * focusable, fullscreen, translucent, full width, wrapped height and anchored top-start. At
 * construction it takes the current activity's window manager when it can. Otherwise it falls back
 * to the app-wide one with a system window type chosen by SDK level. Adding first passes an app-op
 * check, then tries the chosen type, and only on the fallback path retries once with another type.
 */
package com.quavotia.guigui.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.quavotia.guigui.App;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.session.AppManager;
import com.quavotia.guigui.utils.AppInfo;

public class WindowManagerOverlay extends Overlay {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set once an activity's window manager is taken; addView then never retries with a different
     * window type.
     */
    private boolean attachedToActivity;
    /**
     * Zero means no type was chosen, so attachView keeps the default type of a new LayoutParams;
     * it stays zero on the activity path.
     */
    private int windowType;

    public WindowManagerOverlay() {
        initLayoutParams();
    }

    /**
     * Applies the same checks as the Overlay constructor, leaving windowManager null for the
     * fallback when there is no activity or a base activity is destroyed.
     */
    private void resolveWindowManager() {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity instanceof BaseActivity) {
            if (activity.isDestroyed()) return;
        } else if (activity == null) {
            return;
        }
        attachedToActivity = true;
        windowManager = activity.getWindowManager();
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // From API 19 this replaces the flags with the same set plus translucent status, so the
        // earlier assignment only holds on older devices.
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.windowAnimations = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        resolveWindowManager();

        if (windowManager == null) {
            windowManager = (WindowManager) App.context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                final int type = 2038;// TYPE_APPLICATION_OVERLAY
                windowType = type;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
    }

    @Override
    public boolean addView(View view) {
        // Nothing is attached unless the app-op check for code 45 passes.
        if (!AppInfo.Companion.checkAppOp(App.context, 45)) {
            return false;
        }
        if (attachView(view, windowType)) return true;
        // The activity path gets no second attempt. The fallback retries on API 26+ with the same
        // overlay type, and below that with the toast type, which stays in windowType for later
        // adds.
        if (attachedToActivity) return false;
        if (Build.VERSION.SDK_INT >= 26) {
            windowType = layoutParams.type = 2038;//TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (attachView(view, windowType)) return true;
        return false;
    }

    @Override
    public boolean removeView2(View view) {
        if (windowManager != null) {
            try {
                windowManager.removeViewImmediate(view);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean attachView(View view, int toType) {
        if (windowManager != null) {
            final ViewParent parent = view.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            if (toType != 0) {
                layoutParams.type = toType;
            }
            try {
                windowManager.addView(view, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed add is followed by an immediate removal, whose own errors are only
                // logged, and the attempt reports false.
                try {
                    windowManager.removeViewImmediate(view);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLightStatusBar(boolean z) {
        // Below API 26 the status bar request is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            super.setLightStatusBar(z);
        }
    }

}
