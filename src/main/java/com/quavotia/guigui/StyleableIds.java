/*
 * Republishes the R.styleable arrays under a separate holder, so widget code names StyleableIds
 * instead of R. Every field points at the same array object that R holds.
 */
package com.quavotia.guigui;

/**
 * The attribute arrays that custom widgets read through this holder; each is R.styleable of that
 * name, so the indices the widgets read follow the order declared in values/attrs.xml.
 */
public final class StyleableIds {
    public static final int[] CommonStatusView = R.styleable.CommonStatusView;
    public static final int[] NineGridView = R.styleable.NineGridView;
    public static final int[] PagerSlidingTab = R.styleable.PagerSlidingTab;
    public static final int[] PullToFlingLayout = R.styleable.PullToFlingLayout;
    public static final int[] RectangleFrameLayout = R.styleable.RectangleFrameLayout;
    public static final int[] RoundAngleFrameLayout = R.styleable.RoundAngleFrameLayout;
    public static final int[] ShapedLayout = R.styleable.ShapedLayout;

    /**
     * No instances are made; the class only carries static fields.
     */
    private StyleableIds() {
    }
}
