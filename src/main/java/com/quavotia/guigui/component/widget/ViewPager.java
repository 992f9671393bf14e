/*
 * Gates both touch entry points of the AndroidX ViewPager on one flag. While the flag is false,
 * the pager neither takes touches from its children nor handles drags itself.
 */
package com.quavotia.guigui.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off (setScanScroll(false)); pages still
 * change by setCurrentItem.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    private boolean scanScroll = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag short-circuits before the super call, so the pager's own drag tracking sees no
        // events while swiping is off.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
