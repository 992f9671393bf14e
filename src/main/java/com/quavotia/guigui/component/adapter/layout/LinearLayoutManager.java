package com.quavotia.guigui.component.adapter.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Same scroll switch as the grid variant, but the two View-index overrides catch every Exception,
 * not only IllegalStateException.
 */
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

    /**
     * Any Exception from the superclass is printed and swallowed, so none escapes this call.
     */
    @Override
    public void a(View child, int index) {
        try {
            super.a(child, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(View child, int index) {
        try {
            super.b(child, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always false, whatever scrollEnabled is.
     */
    @Override
    public boolean C() {
        return false;
    }

    /**
     * No layout is requested here; the new value applies the next time the scroll overrides are
     * queried.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void e(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.e(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
