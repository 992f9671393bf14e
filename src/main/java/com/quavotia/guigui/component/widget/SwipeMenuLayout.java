/*
 * Lays out its first child at the row's full width and places the remaining children side by side
 * past the right edge. It reveals them by scrolling its own content horizontally.
 * onInterceptTouchEvent records the down point and decides when a horizontal drag begins.
 * onTouchEvent follows the finger, clamped to the menu width, and on release snaps open or shut
 * through smoothScrollTo. The static openedMenu is shared by every instance, so both
 * smoothScrollTo and the down handler close whichever other row is open.
 */
package com.quavotia.guigui.component.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children are a menu laid out to its
 * right; swiping left reveals the menu. Only one menu is open at a time: opening one closes the
 * menu opened before.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Shared by all rows. It is set when a row animates open and cleared when that row animates
     * shut, so it points to at most one row.
     */
    private static SwipeMenuLayout openedMenu;

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Holds the scroll offset at the down event, so a drag that starts on an already open row
     * continues from the open position.
     */
    private int downScrollX;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Closes the open menu, if any.
     */
    public static void closeOpenedMenu() {
        if (openedMenu != null) {
            openedMenu.smoothScrollTo(0);
        }
    }

    /**
     * Forgets the open menu without closing it.
     */
    public static void clearOpenedMenu() {
        openedMenu = null;
    }

    // Other names the callers use for closeOpenedMenu and clearOpenedMenu.
    public static void closeOpenMenus() { closeOpenedMenu(); }
    public static void closeAllMenus() { closeOpenedMenu(); }
    public static void closeMenu() { closeOpenedMenu(); }
    public static void resetOpenedMenu() { clearOpenedMenu(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Menu children are measured with an UNSPECIFIED width, so they take their natural
            // width whatever room the row has. Only the content child is bound by the parent's
            // width spec.
            measureChild(child, i == 0 ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            if (i == 0) {
                width = child.getMeasuredWidth();
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The row's width comes from the content child alone, so the menu stays outside the
        // visible bounds until it is scrolled in.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child gets the full row height. The content spans the measured width, and each
            // menu child starts where the previous one ended.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, getMeasuredHeight());
            left += width;
        }
    }

    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                // A touch on any other row closes the open one before this row can be dragged.
                if (openedMenu != null && openedMenu != this) {
                    closeOpenedMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only when horizontal travel exceeds both the touch slop and the
                // vertical travel, which leaves vertical list scrolling to the parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Once dragging starts, the parent is told not to intercept, so the list
                    // cannot take the gesture over midway.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN arrives here when no child consumed it. Reusing the intercept logic
                // records the same start values, and returning true keeps later events coming to
                // this view.
                onInterceptTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                onInterceptTouchEvent(ev);
                if (dragging) {
                    // Moving left raises the offset. For example, a down at x 300 on a closed row,
                    // with the finger now at 220, gives 80, clamped between 0 and the menu width.
                    int x = (int) (downScrollX + downX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snaps open when more than half the menu shows. With a 200 px menu, offset
                    // 120 animates to 200, and offset 90 or exactly 100 animates to 0.
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Updates openedMenu before animating. A row that opens closes the previous one first, and a
     * row that closes frees the slot only if it held it.
     */
    private void smoothScrollTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        if (x > 0) {
            if (openedMenu != null && openedMenu != this) {
                closeOpenedMenu();
            }
            openedMenu = this;
        } else if (openedMenu == this) {
            openedMenu = null;
        }
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        animator.start();
    }
}
