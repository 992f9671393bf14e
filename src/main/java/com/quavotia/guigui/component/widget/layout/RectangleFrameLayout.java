/*
 * Frame layout whose height follows its width. When the width spec is exact, the height spec is
 * replaced by an exact height of width times aspectRatio; otherwise measuring is left to
 * FrameLayout.
 */
package com.quavotia.guigui.component.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quavotia.guigui.StyleableIds;

/**
 * 按照宽度和比例确定高度的FrameLayout
 */
public class RectangleFrameLayout extends FrameLayout {

    /**
     * Height-to-width ratio; the default of 1 yields a square.
     */
    private float aspectRatio = 1f;


    public RectangleFrameLayout(Context context) {
        this(context, null);
    }

    public RectangleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.RectangleFrameLayout);
        // Index 0 of the styleable array supplies the ratio, falling back to 1.0 when the
        // attribute is absent or attrs is null.
        aspectRatio = typedArray.getFloat(0, 1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        if (widthSpecMode == View.MeasureSpec.EXACTLY) {
            // Uses the exact width from the current width spec; a width of 0 keeps the
            // original height spec. Example: width 301 and ratio 0.5 give 150.5, truncated to
            // exactly 150.
            int measedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            if (measedWidth > 0) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (measedWidth * aspectRatio), View.MeasureSpec.EXACTLY);
            }
        }
        // For AT_MOST or UNSPECIFIED widths, both specs reach FrameLayout unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
