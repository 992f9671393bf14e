/*
 * Centered variant of BaseDialog with fixed Gravity.CENTER and, by default, MATCH_PARENT width and
 * WRAP_CONTENT height.
 */
package com.quavotia.guigui.component.dialog.base;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.StyleRes;

/**
 * 中间的dialog
 */
public abstract class CenterDialog extends BaseDialog {
    @StyleRes
    @Override
    protected int getAnimationStyle() {
        // Subclasses return a style here to get a window animation.
        return 0;
    }

    @Override
    protected final int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
