/*
 * Draws an emoji drawable inline in text, scaled to a fixed pixel height and centered on the
 * line's font box. The first getSize or draw call loads a private copy through getDrawable, which
 * fixes its bounds and offsets once. getSize reports the scaled width as the span's advance.
 */
package com.quavotia.guigui.component.widget.emojicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

class EmojiconSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resId;
    private final int emojiSize;
    private final int lineHeight;
    private Drawable drawable;
    private WeakReference<Drawable> drawableRef;
    private int extraOffset = 0;
    private int baseOffset;
    private int drawHeight;
    private int drawWidth;

    public EmojiconSpan(Context context, int resourceId, int smileyRes, int lineHeight) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        this.resId = resourceId;
        this.emojiSize = smileyRes;
        this.drawHeight = smileyRes;
        this.drawWidth = smileyRes;
        this.lineHeight = lineHeight;
    }

    public Drawable getCachedDrawable() {
        // getDrawable keeps the loaded object in the drawable field, so this weak reference stays
        // set while the span lives; a null load makes each call try again.
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<>(getDrawable());
        }
        return drawableRef.get();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        int transY = canvas.save();

        // Vertical center of the font box on this baseline
        int targetCenterY = y + paint.getFontMetricsInt().top + (paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top) / 2;
        int drawableHeight = b.getBounds().bottom - b.getBounds().top;

        // Bounds start at baseOffset, so subtracting it puts the top at center minus half height:
        // y=100, top=-40, bottom=10 gives center 85, and a 48px drawable with baseOffset 6
        // translates to 55, top at 61. Positive extraOffset moves it down.
        canvas.translate(x, targetCenterY - drawableHeight / 2 - baseOffset + extraOffset);
        b.draw(canvas);
        canvas.restoreToCount(transY);
    }

    @Override
    public Drawable getDrawable() {
        if (null == drawable) {
            try {
                drawable = EmojiDrawableCache.getInstance().getDrawable(context, resId);
                if (null != drawable && null != drawable.getConstantState()) {
                    // Copying from the constant state keeps the bounds set below off the shared
                    // instance held by the cache.
                    drawable = drawable.getConstantState().newDrawable(context.getResources());
                }
                if (null != drawable) {
                    drawHeight = emojiSize;
                    // E.g. emojiSize 48 with a 72x64 image gives width 48*72/64 = 54, and
                    // lineHeight 60 gives baseOffset 6 and bounds (0,6,54,54).
                    drawWidth = drawHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                    baseOffset = (lineHeight - drawHeight) / 2;
                    drawable.setBounds(0, baseOffset, drawWidth, drawHeight + baseOffset);

                }
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        if (metrics != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Line metrics come from the text paint, so the emoji never changes line height.
            metrics.ascent = fm.ascent;
            metrics.descent = fm.descent;
            metrics.top = fm.top;
            metrics.bottom = fm.bottom;
        }
        return rect.right;
    }

    public void setExtraOffset(int offset) {
        this.extraOffset = offset;
    }
}
