/*
 * Changes how a RecyclerView decides to take a touch gesture from its children once
 * setInterceptEnabled(true) is called; until then it behaves like the base class. With
 * interception on, each down records the active pointer and its start position. On a move before
 * dragging begins, the base class may intercept only after the travel exceeds the touch slop along
 * an axis the layout manager can scroll. For a single-axis manager, that axis must also dominate.
 * touchSlop follows setScrollingTouchSlop so this check uses the same slop as the base class.
 */
package com.quavotia.guigui.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 开启后按滑动方向判断是否拦截触摸事件。
 */
public class FixRecyclerView extends RecyclerView {

    /**
     * Both start at -1. findPointerIndex returns a negative index for an id that is not in the
     * event, and the move branch then declines to intercept.
     */
    private int unusedPointerId = -1, activePointerId = unusedPointerId;
    /**
     * Start point of the active pointer, rounded after adding half a pixel, so 10.2 becomes 11.
     */
    private int initialTouchX = 0, initialTouchY = 0;
    /**
     * Filled from ViewConfiguration in the constructor and refreshed by setScrollingTouchSlop.
     */
    private int touchSlop = 0;
    /**
     * While true, requestDisallowInterceptTouchEvent is forwarded to the base class.
     */
    private boolean allowDisallowIntercept = true;

    public FixRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FixRecyclerView setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
        return this;
    }

    /**
     * false keeps the base class decision for every event.
     */
    private boolean interceptEnabled = false;

    public FixRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!interceptEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        if (ev == null) {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                initialTouchX = Math.round(ev.getX() + 0.5f);
                initialTouchY = Math.round(ev.getY() + 0.5f);
                return super.onInterceptTouchEvent(ev);

            // A second finger becomes the active pointer, and its position becomes the new start
            // point, so slop is measured from where it went down.
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                initialTouchX = Math.round(MotionEventCompat.getX(ev, pointerIndex) + 0.5f);
                initialTouchY = Math.round(MotionEventCompat.getY(ev, pointerIndex) + 0.5f);
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                // The active pointer is not in this event, e.g. after it was lifted, so nothing is
                // intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = Math.round(MotionEventCompat.getX(ev, index) + 0.5f);
                final int y = Math.round(MotionEventCompat.getY(ev, index) + 0.5f);
                // The direction test applies only before dragging starts; once the base class is
                // dragging, its own decision stands.
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    final int dx = x - initialTouchX;
                    final int dy = y - initialTouchY;
                    boolean startScroll = false;
                    // Example for a vertical-only manager with slop 8: dx 40 and dy 10 fail the
                    // horizontal test because the manager cannot scroll sideways. They also fail
                    // the vertical test because 10 is not greater than 40, so the horizontal swipe
                    // is left to the child. With dx 5 and dy 20, the vertical test passes.
                    if (getLayoutManager().canScrollHorizontally()
                            && Math.abs(dx) > touchSlop
                            && (getLayoutManager().canScrollVertically()
                            || (Math.abs(dx) > Math.abs(dy)))) {
                        startScroll = true;
                    }
                    if (getLayoutManager().canScrollVertically()
                            && Math.abs(dy) > touchSlop
                            && (getLayoutManager().canScrollHorizontally()
                            || (Math.abs(dy) > Math.abs(dx)))) {
                        startScroll = true;
                    }
                    // Even when the direction test passes, the base class must still agree. When
                    // the test fails, the base class is not called for this move at all.
                    return startScroll && super.onInterceptTouchEvent(ev);
                }
                return super.onInterceptTouchEvent(ev);

            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (allowDisallowIntercept) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any other slop constant leaves touchSlop as it was.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }
}
