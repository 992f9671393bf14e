/*
 * Wraps the AndroidX linear layout manager so a RecyclerView's scrolling can be switched off at
 * runtime and so layout-time errors are printed instead of thrown. setScrollEnabled sets a flag
 * that both canScroll methods combine with the parent's answer. addView and addDisappearingView
 * catch any Exception, while onLayoutChildren catches only IndexOutOfBoundsException. Predictive
 * item animations are turned off.
 */
package com.quavotia.guigui.component.adapter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    // when false, scrolling is disabled in both directions
    private boolean scrollEnabled = true;

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        // With scrolling enabled this returns what the parent reports for the orientation; with it
        // disabled it is always false.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void addView(View child, int index) {
        try {
            // Catches every Exception, not only IllegalStateException, so any failure while
            // attaching a child is printed and that child is not added.
            super.addView(child, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDisappearingView(View child, int index) {
        try {
            super.addDisappearingView(child, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            // An index error during layout is printed and swallowed, so that layout pass stops
            // early instead of crashing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
