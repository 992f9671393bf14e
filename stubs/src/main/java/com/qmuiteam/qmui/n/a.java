// Stand-in for QMUI's obfuscated QMUIAlignMiddleImageSpan.
package com.qmuiteam.qmui.n;

import android.graphics.drawable.Drawable;

import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan;

/**
 * Adds nothing to QMUIAlignMiddleImageSpan.
 */
public class a extends QMUIAlignMiddleImageSpan {
    public a(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
