// Stand-in for the instance form of QMUI 1.x / 2.0.0-alpha's QMUIWindowInsetHelper
// (new QMUIWindowInsetHelper(viewGroup, windowInsetLayout)), which the served qmui 2.0.1 lacks; the
// served class keeps its real name, so the project's two inset layouts name this one instead.
// Window insets reaching the layout become padding on its children that fit system windows.
package com.qmuiteam.qmui.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class WindowInsetLayoutHelper {

    public WindowInsetLayoutHelper(ViewGroup viewGroup, IWindowInsetLayout windowInsetLayout) {
        ViewCompat.setOnApplyWindowInsetsListener(viewGroup, (view, insets) ->
                windowInsetLayout.applySystemWindowInsets21(insets) ? WindowInsetsCompat.CONSUMED : insets);
    }

    public boolean defaultApplySystemWindowInsets19(ViewGroup viewGroup, Rect insets) {
        return applyToChildren(viewGroup, insets.left, insets.top, insets.right, insets.bottom);
    }

    public boolean defaultApplySystemWindowInsets21(ViewGroup viewGroup, Object windowInsets) {
        WindowInsetsCompat insets = (WindowInsetsCompat) windowInsets;
        return applyToChildren(viewGroup, insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    private boolean applyToChildren(ViewGroup viewGroup, int left, int top, int right, int bottom) {
        boolean applied = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getFitsSystemWindows()) {
                // This stub pads every child that fits system windows with the whole inset,
                // keyboard included. QMUI's helper instead pads the layout itself when the bottom
                // inset is keyboard-sized, and dispatches the insets on to the children.
                child.setPadding(left, top, right, bottom);
                applied = true;
            }
        }
        return applied;
    }
}
