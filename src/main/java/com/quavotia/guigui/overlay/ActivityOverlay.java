/*
 * Shows views over the current activity by adding them straight into its window's decor view,
 * which is captured when the base constructor reports the window. Adding returns false until a
 * decor view exists, while removal without one is skipped yet still returns true.
 */
package com.quavotia.guigui.overlay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

public class ActivityOverlay extends Overlay {

    /**
     * Has no initializer because it is set from inside the base constructor, and a field
     * initializer would run after that and reset it to null.
     */
    private ViewGroup decorView;

    public ActivityOverlay() {

    }

    @Override
    protected void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public boolean removeView2(View view) {
        if (decorView != null) {
            decorView.removeView(view);
        }
        return true;
    }

    @Override
    protected void onWindowAttached(Window window) {
        super.onWindowAttached(window);
        // Only the first non-null window is used, and a later call never replaces the stored decor
        // view.
        if (window != null && decorView == null) {
            decorView = (ViewGroup) window.getDecorView();
        }
    }

    @Override
    public boolean addView(View view) {
        if (decorView != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            decorView.addView(view);
            return true;
        }
        return false;
    }

}
