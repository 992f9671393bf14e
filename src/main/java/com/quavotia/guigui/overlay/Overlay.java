/*
 * Base for overlays bound to whatever activity the app manager reports as current at construction
 * time. Setup is skipped when there is no activity or a base activity is already destroyed;
 * otherwise onAttach runs, a weak reference is kept, and the window goes to onWindowAttached. The
 * status bar helper reaches the activity only through that reference, so it does nothing once the
 * activity is gone.
 */
package com.quavotia.guigui.overlay;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.quavotia.guigui.R;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.session.AppManager;
import com.quavotia.guigui.utils.AppInfo;

import java.lang.ref.WeakReference;

public abstract class Overlay {

    private WeakReference<Activity> activityRef;

    public Overlay() {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity instanceof BaseActivity) {
            if (activity.isDestroyed()) return;
        } else if (activity == null) {
            return;
        }
        onAttach(activity);
        activityRef = new WeakReference<>(activity);
        onWindowAttached(activity.getWindow());
    }

    protected void onAttach(Activity activity) {

    }

    @CallSuper
    protected void onWindowAttached(Window window) {
    }

    public abstract boolean addView(View view);

    public abstract boolean removeView2(View view);

    @Nullable
    public Window getWindow() {
        if (activityRef == null) return null;
        final Activity activity = activityRef.get();
        return activity != null ? activity.getWindow() : null;
    }

    /**
     * 设置状态栏图标为深色和白色
     */
    public void setLightStatusBar(boolean z) {
        final Window window = getWindow();
        if (window == null) return;
        Boolean b = null;
        try {
            // Icons change only when the decor view carries Boolean true under light_status_bar; a
            // missing tag or a failed cast leaves b null, and nothing happens.
            b = (Boolean) window.getDecorView().getTag(R.id.light_status_bar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b != null && b) {
            AppInfo.Companion.setLightStatusBar(activityRef.get(), z, true);
        }
    }

}
