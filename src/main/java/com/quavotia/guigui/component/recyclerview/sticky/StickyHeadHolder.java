/*
 * Hosts the single floating header view: it measures and lays out exactly one child inside its own
 * padding and the child's margins, and shifts that child up or down by an offset. translateChild
 * moves the child directly by the change since the previous call, and onLayout adds the stored
 * offset, so a later layout pass keeps the child where the last translation put it. With zero or
 * several children, layout does nothing and measuring falls back to the default.
 */
package com.quavotia.guigui.component.recyclerview.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * 粘性头部容器
 *
 */
public class StickyHeadHolder extends ViewGroup {

    /**
     * Offset that onLayout adds to the child's top; only translateChild changes it.
     */
    private int offset;
    /**
     * Offset the child currently sits at, relative to its normal position; negative means pushed
     * up.
     */
    private int lastOffset = 0;

    public StickyHeadHolder(Context context) {
        this(context, null);
    }

    public StickyHeadHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeadHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shifts the child by the difference from the previous call, without a layout pass. Example:
     * calls with -20, then -35, then 0 move it up 20, up 15 more, then down 35.
     */
    void translateChild(int offset) {

        final int count = getChildCount();
        if (count != 1) {
            return;
        }

        if (lastOffset != offset) {
            this.offset = offset;
            View child = getChildAt(0);
            ViewCompat.offsetTopAndBottom(child, offset - lastOffset);
        }

        // Runs even when nothing changed, so lastOffset always ends equal to offset.
        lastOffset = this.offset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        if (count != 1) {
            return;
        }

        final View child = getChildAt(0);

        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int childLeft = parentLeft + lp.leftMargin;
        final int childTop = parentTop + lp.topMargin + offset;
        child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                childTop + child.getMeasuredHeight());
    }

    /**
     * Example: a 300x40 child with 8 px margins on every side and no padding asks for 316x56;
     * resolveSize then keeps or replaces that size according to the parent's spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count != 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final View child = getChildAt(0);
        // 测量子控件
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

        final MarginLayoutParams lp =
                (MarginLayoutParams) child.getLayoutParams();
        final int childWidth = child.getMeasuredWidth() + lp.leftMargin
                + lp.rightMargin;
        final int childHeight = child.getMeasuredHeight() + lp.topMargin
                + lp.bottomMargin;

        final int maxWidth = childWidth + getPaddingLeft() + getPaddingRight();
        final int maxHeight = childHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(
                ViewGroup.resolveSize(
                        Math.max(maxWidth, getSuggestedMinimumWidth()),
                        widthMeasureSpec),
                ViewGroup.resolveSize(
                        Math.max(maxHeight, getSuggestedMinimumHeight()),
                        heightMeasureSpec));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Returning false for plain LayoutParams makes addView convert them through
     * generateLayoutParams(LayoutParams), which keeps the MarginLayoutParams casts in onLayout and
     * onMeasure valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    /**
     * Both getters need a child to be present and report its current laid-out size.
     */
    int getChildHeight() {
        return getChildAt(0).getHeight();
    }

    int getChildWidth() {
        return getChildAt(0).getWidth();
    }

    public int getLastOffset() {
        return lastOffset;
    }
}
