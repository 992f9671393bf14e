package com.quavotia.guigui.component.adapter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Same scroll switch and exception handling as the grid variant; only the attribute-based
 * constructor is offered.
 */
public class StaggeredGridLayoutManager extends androidx.recyclerview.widget.StaggeredGridLayoutManager {
    // when false, scrolling is disabled in both directions
    private boolean scrollEnabled = true;

    public StaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * An IllegalStateException from the superclass call is printed and swallowed.
     */
    @Override
    public void a(View child, int index) {
        try {
            super.a(child, index);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(View child, int index) {
        try {
            super.b(child, index);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false whenever scrollEnabled is false; otherwise the superclass decides.
     */
    @Override
    public boolean b() {
        return scrollEnabled && super.b();
    }

    @Override
    public boolean c() {
        return scrollEnabled && super.c();
    }

    @Override
    public boolean C() {
        return false;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
