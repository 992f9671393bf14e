/*
 * Provides the shared window setup and sizing for popups; subclasses supply the position and react
 * to dismissal. show measures the content with the screen size as an upper bound and fixes the
 * window to that measured size. It stores the sizes in popupWidth, popupHeight and screenSize for
 * calculateLocation to use, then shows the window at the returned point. setContentView must be
 * called before show, because show measures the content view.
 */
package com.quavotia.guigui.component.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow shown beside an anchor. The content is measured against the screen before
 * calculateLocation places it; a tap outside dismisses it.
 */
public abstract class BasePopup {

    protected final Context context;
    protected final PopupWindow popupWindow;
    protected final Point screenSize = new Point();
    protected int popupWidth;
    protected int popupHeight;
    private View contentView;

    public BasePopup(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        // A transparent background together with focusable and outside-touchable lets the window
        // close on a tap outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Every dismissal, whether by a tap outside or by dismiss(), reaches onDismissed.
        popupWindow.setOnDismissListener(this::onDismissed);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        popupWindow.setContentView(contentView);
    }

    public void show(View anchor) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenSize.set(metrics.widthPixels, metrics.heightPixels);
        // AT_MOST specs let the content wrap but never exceed the screen. On a 1080 by 1920
        // screen, content that wants 2000 px of width measures at most 1080.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.AT_MOST));
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        Point location = calculateLocation(contentView, anchor);
        // With NO_GRAVITY, the computed point is used directly as the offset.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location.x, location.y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    protected abstract void onDismissed();

    /**
     * Returns the window position of the popup's top-left corner.
     */
    protected abstract Point calculateLocation(View contentView, View attachedView);
}
