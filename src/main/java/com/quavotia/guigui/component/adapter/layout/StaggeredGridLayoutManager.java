/*
 * Wraps the AndroidX staggered grid layout manager so scrolling can be switched off at runtime
 * through setScrollEnabled, which both canScroll methods check together with the parent's answer.
 * Child-adding calls print and swallow IllegalStateException. Predictive item animations are
 * turned off. Layout itself is not wrapped.
 */
package com.quavotia.guigui.component.adapter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StaggeredGridLayoutManager extends androidx.recyclerview.widget.StaggeredGridLayoutManager {
    // when false, scrolling is disabled in both directions
    private boolean scrollEnabled = true;

    public StaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View child, int index) {
        try {
            // An IllegalStateException while attaching the child is printed, and the child is left
            // unadded.
            super.addView(child, index);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDisappearingView(View child, int index) {
        try {
            super.addDisappearingView(child, index);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        // Scrolls horizontally only when the flag is set and the parent's orientation allows it.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
