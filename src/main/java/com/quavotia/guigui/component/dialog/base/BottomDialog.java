/*
 * Bottom-anchored variant of BaseDialog: gravity, full screen width and the non-animated style are
 * fixed by final methods, while height (WRAP_CONTENT by default) and theme stay open to
 * subclasses.
 */
package com.quavotia.guigui.component.dialog.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.utils.ScreenUtils;

/**
 * 底部的dialog
 */
public abstract class BottomDialog extends BaseDialog {

    @Override
    protected final int getDialogWidth() {
        // Width comes from ScreenUtils.getAppScreenWidth when the view is created, not from
        // MATCH_PARENT.
        return ScreenUtils.getAppScreenWidth();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = super.onCreateView(inflater, container, savedInstanceState);
        if (dialogView != null) {
            // The base view already carries params built from the same getDialogWidth and
            // getDialogHeight; they are set again here, so a height override applies either way.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(getDialogWidth(), getDialogHeight());
            dialogView.setLayoutParams(marginLayoutParams);
        }
        return dialogView;
    }

    @StyleRes
    @Override
    protected final int getAnimationStyle() {
        return R.style.NonAnimation;
    }

    @Override
    protected final int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @StyleRes
    @Override
    protected int getThemeStyle() {
        return R.style.BottomDialog;
    }

    @Override
    protected void configureWindow(@NonNull Window window) {
        super.configureWindow(window);
    }
}
