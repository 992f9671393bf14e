/*
 * Relative layout that passes its width spec as the height spec too, so the height gets the same
 * mode and size as the width.
 */
package com.quavotia.guigui.component.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectangleMatchRelativeLayout extends RelativeLayout {

    public RectangleMatchRelativeLayout(Context context) {
        this(context, null);
    }

    public RectangleMatchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleMatchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width spec of EXACTLY 300 measures as 300 by 300, and the parent's height
        // spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
