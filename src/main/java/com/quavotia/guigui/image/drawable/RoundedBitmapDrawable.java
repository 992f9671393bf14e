/*
 * Paints an optional coloured background shape and then a bitmap centred at its own pixel size.
 * onBoundsChange works out roundRect from the bounds and the aspect size. draw fills that rect,
 * with rounded corners when cornerRadius is at least 0, or fills the whole canvas when no rect
 * exists. Both layers share one Paint, so alpha and colour filter settings apply to the background
 * and the bitmap alike.
 */
package com.quavotia.guigui.image.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class RoundedBitmapDrawable extends Drawable {

    /**
     * Stays null until the bounds are first non-empty, and is reset to null when they become
     * empty.
     */
    private RectF roundRect;

    @ColorInt
    private int backgroundColor = Color.WHITE;

    private final BitmapDrawable bitmapDrawable;

    private final float cornerRadius;

    /**
     * Together with aspectHeight this gives the ratio used to shape the background. Either value
     * being 0 or less makes the background cover the full bounds.
     */
    private final int aspectWidth;

    private final int aspectHeight;

    /***
     * Paint to draw the background and bitmap.
     */
    protected Paint paint;

    public RoundedBitmapDrawable(
            Context context,
            BitmapDrawable drawable,
            @ColorInt int backgroundColor,
            int aspectWidth,
            int aspectHeight,
            float radiusDp) {
        this.backgroundColor = backgroundColor;
        this.bitmapDrawable = drawable;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
        this.cornerRadius = radiusDp;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A white background colour acts as "no background": neither the shape nor the canvas fill
        // is drawn.
        if (backgroundColor != Color.WHITE) {
            if (roundRect != null) {
                int alpha = paint.getAlpha();
                paint.setColor(backgroundColor);
                // The colour's own alpha is scaled by the drawable alpha. For example, colour
                // alpha 128 with paint alpha 128 gives 128*128/255 = 64. setColor has already
                // overwritten the paint alpha, which is why it was saved first.
                paint.setAlpha(Color.alpha(backgroundColor) * alpha / 255);
                // A radius of exactly 0 still goes through drawRoundRect and gives square corners.
                // Only a negative radius takes drawRect.
                if (cornerRadius >= 0) {
                    canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
                } else {
                    canvas.drawRect(roundRect, paint);
                }
                paint.setAlpha(alpha);
            } else {
                // With no rect (before any non-empty bounds), drawColor fills the entire clip of
                // the canvas, not just this drawable's bounds.
                canvas.drawColor(backgroundColor);
            }
        }
        Rect bounds = getBounds();
        if (null != bitmapDrawable && !bounds.isEmpty()) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                // The offsets are measured from the canvas origin, not from bounds.left and
                // bounds.top. A bitmap larger than the bounds gets negative offsets. For example,
                // bounds 300 wide with a 100-wide bitmap gives l = 100, and a 400-wide bitmap
                // gives l = -50.
                int l = (bounds.width() - bitmap.getWidth()) / 2;
                int t = (bounds.height() - bitmap.getHeight()) / 2;
                int alpha = paint.getAlpha();
                // This clears the background colour left on the paint. The saved alpha is then put
                // back, because setColor(WHITE) forces it to 255.
                paint.setColor(Color.WHITE);
                paint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, l, t, paint);
            }
        }
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public ColorFilter getColorFilter() {
        return paint.getColorFilter();
    }

    @Override
    public int getOpacity() {
        if (null == bitmapDrawable) {
            return PixelFormat.TRANSLUCENT;
        }
        // The background colour is not considered. The result is OPAQUE only when the bitmap has
        // no alpha channel and the paint alpha is 255.
        return bitmapDrawable.getBitmap().hasAlpha()
                || paint.getAlpha() < 255 ?
                PixelFormat.TRANSLUCENT :
                PixelFormat.OPAQUE;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {

        // Without a usable aspect size, the rect is the full bounds, or null when the bounds are
        // empty.
        if (aspectWidth <= 0 || aspectHeight <= 0 || bounds.isEmpty()) {
            roundRect = null;
            if (!bounds.isEmpty()) {
                roundRect = new RectF(bounds.left,
                        bounds.top, bounds.right, bounds.bottom);
            }
            return;
        }

        int roundH = 0;
        int roundW = 0;
        int top = 0;
        // The band is narrowed only when the aspect is wider than the bounds and the ratio is
        // below 3.5. For example, aspect 300x100 (ratio 3.0) in bounds 200x200 gives roundW 200,
        // roundH 200/300*100 = 66 and top (200-66)/2 = 67. An aspect of 4:1 fails the 3.5 test and
        // uses the full bounds.
        if (aspectWidth / (float) aspectHeight
                > bounds.width() / (float) bounds.height()
                && aspectWidth / (float) aspectHeight < 3.5) {
            roundW = bounds.width();
            roundH = (int) (roundW / (float) aspectWidth * aspectHeight);
            top = (bounds.height() - roundH) / 2;
        }

        //长图的圆角矩形
        if (roundH > 0 && roundW > 0) {
            // x starts at 0 and top is measured from 0, so bounds.left and bounds.top are not
            // added here, unlike the full-bounds case.
            roundRect = new RectF(0, top,
                    0 + roundW, roundH + top);
        } else if (!bounds.isEmpty()) {
            roundRect = new RectF(bounds.left, bounds.top,
                    bounds.right, bounds.bottom);
        }

    }

    @Override
    public void setAlpha(int alpha) {
        // Invalidating only on an actual change avoids redraws when the same alpha is set
        // repeatedly.
        if (alpha != paint.getAlpha()) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        // The base class stores the bounds and calls onBoundsChange when they differ, which is
        // what rebuilds roundRect.
        super.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Each paint setter invalidates so that the next draw uses the new paint state for both
        // layers.
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }

}
