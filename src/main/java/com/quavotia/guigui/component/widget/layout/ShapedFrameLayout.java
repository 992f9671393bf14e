/*
 * Frame layout that clips its content to a rounded rectangle inside its padding and can draw a
 * border along that outline. onSizeChanged builds a RoundRectShape sized to the padded area, with
 * the rounded corners picked by cornerMode. dispatchDraw draws the children, strokes the shape,
 * then masks the whole view with a DST_IN layer holding the filled shape, so pixels outside the
 * shape become transparent. The shape exists only after a size change to a nonzero size.
 */
package com.quavotia.guigui.component.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavotia.guigui.StyleableIds;
import com.quavotia.guigui.utils.AppInfo;

import java.util.Arrays;

/**
 * 使用PorterDuffXfermode给布局生成圆角的FrameLayout
 */
public class ShapedFrameLayout extends FrameLayout {

    private Paint strokePaint;
    private Paint maskPaint;
    /**
     * Default opaque black; only its alpha matters, marking the area the mask keeps.
     */
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Shape shape;

    private float radius;
    /**
     * 描边样式
     */
    private float strokeWidth;
    private int strokeColor;

    /**
     * Modes 1 and 10 round all corners, 2 the top pair and 3 the bottom pair; 10 also sets the
     * radius to half the smaller padded side. Other values leave square corners and skip the mask.
     */
    private int cornerMode = 1;

    public ShapedFrameLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public ShapedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        //硬件图层
        setLayerType(LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.ShapedLayout);
            cornerMode = typedArray.getInt(3, cornerMode);
            radius = typedArray.getDimension(2, AppInfo.dpToPx(getContext(), 6f));
            // The stroke is centered on the outline, and its outer half falls outside the mask, so
            // doubling leaves the attribute's width visible. Example: 2px becomes a 4px stroke, of
            // which 2px remains.
            strokeWidth = typedArray.getDimension(1, 0) * 2;
            strokeColor = typedArray.getColor(0, Color.WHITE);
            typedArray.recycle();
        } else {
            radius = AppInfo.dpToPx(getContext(), 6f);
            strokeWidth = 0;
            strokeColor = Color.WHITE;
        }

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(0xFF000000);
        // DST_IN keeps existing pixels only where the layer composited with this paint is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    private void buildShape(){
        float[] radii = new float[8];
        switch (cornerMode){
            case 3:
                // RoundRectShape radii come in x,y pairs ordered top-left, top-right,
                // bottom-right, bottom-left. Indices 4 to 7 are therefore the two bottom corners,
                // and 0 to 3 the two top ones.
                Arrays.fill(radii, 4, 8 , radius);
                break;
            case 2:
                Arrays.fill(radii , 0, 4, radius);
                break;
            case 10:
                Arrays.fill(radii, radius);
                break;
            case 1:
                Arrays.fill(radii, radius);
                break;
        }
        shape = new RoundRectShape(radii, null, null);
        // Sized to the padded area; dispatchDraw translates by the left and top padding to match.
        shape.resize(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save();
        super.dispatchDraw(canvas);
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (strokeWidth > 0) {
            if (strokePaint == null) {
                initStrokePaint();
            }
            shape.draw(canvas, strokePaint);
        }
        switch (cornerMode){
            case 1:
            case 2:
            case 3:
            case 10:
                if (shape != null) {
                    // The layer bounds undo the translation, so the mask covers the full view, and
                    // content drawn in the padding is cleared as well.
                    canvas.saveLayer(-getPaddingLeft(), -getPaddingTop(), getWidth() - getPaddingLeft(), getHeight() - getPaddingTop(), maskPaint);
                    shape.draw(canvas, shapePaint);
                }
                break;
        }
        // Undoes the translation and the layer together; restoring the layer composites the mask
        // over the drawn content.
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 尺寸变化时会调用，重建形状
     *
     * @param w    当前宽度
     * @param h    当前高度
     * @param oldw 过去宽度
     * @param oldh 过去高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        if (cornerMode == 10){
            // Example: 200 by 80 with no padding gives a radius of 40, turning the shape into a
            // capsule.
            radius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2.0f;
        }
        buildShape();
    }

    public void setRadius(float radius) {
        // Only stored; the shape keeps its old radius until the next onSizeChanged rebuilds it,
        // and mode 10 overwrites this value there.
        this.radius = radius;
    }

    private void initStrokePaint() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        // Uses the already doubled width.
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
    }
}
