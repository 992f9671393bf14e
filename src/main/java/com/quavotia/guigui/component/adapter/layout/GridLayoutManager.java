/*
 * Wraps the AndroidX grid layout manager so a RecyclerView's scrolling can be switched off at
 * runtime and so some layout-time exceptions are printed instead of thrown. setScrollEnabled sets
 * a flag that both canScroll methods combine with the parent's answer. addView,
 * addDisappearingView and onLayoutChildren call the parent inside try/catch blocks. Predictive
 * item animations are turned off.
 */
package com.quavotia.guigui.component.adapter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {
    // when false, scrolling is disabled in both directions
    private boolean scrollEnabled = true;

    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void addView(View child, int index) {
        try {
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
        // True only when the flag is set and the parent allows horizontal scrolling; a vertical
        // grid stays false whatever the flag.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false turns off predictive item animations for lists using this manager.
        return false;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException thrown during layout is printed and swallowed, so that
            // layout pass stops early instead of crashing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
