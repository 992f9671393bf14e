/*
 * Adds a count overlay to the app's image view. setMoreNum stores the count and invalidates only
 * on a change. onDraw paints the image first, then, when the count is above zero, a translucent
 * black wash and centred white text.
 */
package com.quavotia.guigui.component.widget.ninegridimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;

/**
 * The nine-grid's last cell: over its image it shades the picture and writes "+N" for the N items
 * the grid leaves out.
 */
public class MoreNumImageView extends HiGuiGuiImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int moreNum = 0;

    public MoreNumImageView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 20 sp is converted to pixels once, at construction, using the display metrics of that
        // moment.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
    }

    public void setMoreNum(int moreNum) {
        if (this.moreNum != moreNum) {
            this.moreNum = moreNum;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (moreNum > 0) {
            canvas.drawColor(0x66000000);
            // Subtracting half of descent plus ascent centres the glyphs vertically, since ascent
            // is negative. For example, ascent -40 and descent 10 on a 200 px tall view give a
            // baseline of 115.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText("+" + moreNum, getWidth() / 2f, baseline, textPaint);
        }
    }
}
