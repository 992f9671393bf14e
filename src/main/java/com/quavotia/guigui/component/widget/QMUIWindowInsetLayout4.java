/*
 * LinearLayout that hands window-inset handling to a WindowInsetLayoutHelper. On API 19–20
 * fitSystemWindows sends the insets to the helper; on other levels the platform default applies.
 * It asks for insets again on attach and configuration change so the helper sees current values.
 */
package com.quavotia.guigui.component.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.qmuiteam.qmui.widget.WindowInsetLayoutHelper;
import com.qmuiteam.qmui.widget.IWindowInsetLayout;

public class QMUIWindowInsetLayout4 extends LinearLayout implements IWindowInsetLayout {

    /**
     * Built as a field initializer, so the helper exists before any constructor body or inset
     * callback runs.
     */
    protected WindowInsetLayoutHelper insetHelper = new WindowInsetLayoutHelper(this, this);

    public QMUIWindowInsetLayout4(Context context) {
        this(context, null);
    }

    public QMUIWindowInsetLayout4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIWindowInsetLayout4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Only KitKat up to, but not including, Lollipop takes the helper path here; other levels
        // use the platform default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return this.applySystemWindowInsets19(insets);
        } else {
            return super.fitSystemWindows(insets);
        }
    }

    @Override
    public boolean applySystemWindowInsets19(Rect insets) {
        return insetHelper.defaultApplySystemWindowInsets19(this, insets);
    }

    @Override
    public boolean applySystemWindowInsets21(Object windowInsets) {
        return insetHelper.defaultApplySystemWindowInsets21(this, windowInsets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for insets again once attached, since insets are only dispatched to views in a
        // window.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or other configuration changes can alter the system bars, so insets are
        // requested again.
        ViewCompat.requestApplyInsets(this);
    }
}
