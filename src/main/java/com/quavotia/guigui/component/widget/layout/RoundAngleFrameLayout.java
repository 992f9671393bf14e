/*
 * Frame layout that rounds chosen corners by erasing them after its children are drawn.
 * dispatchDraw draws the children into an offscreen layer, then fills one small path for each
 * corner whose radius is positive, using a DST_OUT paint that clears the pixels the path covers.
 * Restoring the layer composites what is left. Each path spans the area between a corner point and
 * its quarter arc. The paths are built from the current width and height and rebuilt on size
 * change, and the radii come from attributes or setRadius.
 */
package com.quavotia.guigui.component.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavotia.guigui.StyleableIds;

/**
 * 使用PorterDuffXfermode给布局生成圆角的FrameLayout
 */
public class RoundAngleFrameLayout extends FrameLayout {

    /**
     * Each path is built on first draw or by setRadius. onSizeChanged refreshes only the paths
     * that already exist.
     */
    private Path topLeftPath, topRightPath, bottomLeftPath, bottomRightPath;
    private Paint fillPaint, clearPaint;

    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RoundAngleFrameLayout);
            // Index 2 is a shared radius, default 0, used as the fallback for each corner at
            // indices 3, 4, 0 and 1. Without attrs all radii stay 0 and nothing is cut.
            float radius = typedArray.getDimension(2, 0);
            topLeftRadius = typedArray.getDimension(3, radius);
            topRightRadius = typedArray.getDimension(4, radius);
            bottomLeftRadius = typedArray.getDimension(0, radius);
            bottomRightRadius = typedArray.getDimension(1, radius);
            typedArray.recycle();
        }

        fillPaint = new Paint();
        // Color has no effect under DST_OUT: only the source alpha counts, and each fully covered
        // destination pixel is cleared to transparent.
        fillPaint.setColor(Color.RED);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        // No transfer mode on the layer paint, so restore composites the layer normally.
        clearPaint.setXfermode(null);
    }

    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            // This corner's path is rebuilt on every draw; the other three are built once and then
            // reused.
            buildBottomLeftPath();
            canvas.drawPath(bottomLeftPath, fillPaint);
        }
    }

    private void buildBottomLeftPath() {
        int height = getHeight();
        bottomLeftPath = new Path();
        bottomLeftPath.moveTo(0, height - bottomLeftRadius);
        bottomLeftPath.lineTo(0, height);
        bottomLeftPath.lineTo(bottomLeftRadius, height);
        // Example with radius 10 and height 100: the path runs (0,90) to (0,100) to (10,100), then
        // arcs from the bottom point of the oval in (0,80,20,100) back up to (0,90). This outlines
        // the sliver outside the rounded edge.
        bottomLeftPath.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
        bottomLeftPath.close();
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            if (bottomRightPath == null) {
                buildBottomRightPath();
            }
            canvas.drawPath(bottomRightPath, fillPaint);
        }
    }

    private void buildBottomRightPath() {
        int height = getHeight();
        int width = getWidth();
        bottomRightPath = new Path();
        bottomRightPath.moveTo(width - bottomRightRadius, height);
        bottomRightPath.lineTo(width, height);
        bottomRightPath.lineTo(width, height - bottomRightRadius);
        bottomRightPath.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
        bottomRightPath.close();
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            if (topLeftPath == null) {
                buildTopLeftPath();
            }
            canvas.drawPath(topLeftPath, fillPaint);
        }
    }

    private void buildTopLeftPath() {
        topLeftPath = new Path();
        topLeftPath.moveTo(0, topLeftRadius);
        topLeftPath.lineTo(0, 0);
        topLeftPath.lineTo(topLeftRadius, 0);
        // Starts at -90 degrees, the top point (r,0), and sweeps -90 counterclockwise to the left
        // point (0,r), so the arc joins both straight edges.
        topLeftPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
        topLeftPath.close();
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            if (topRightPath == null) {
                buildTopRightPath();
            }
            canvas.drawPath(topRightPath, fillPaint);
        }
    }

    private void buildTopRightPath() {
        int width = getWidth();
        topRightPath = new Path();
        topRightPath.moveTo(width - topRightRadius, 0);
        topRightPath.lineTo(width, 0);
        topRightPath.lineTo(width, topRightRadius);
        // Start 0 is the right point (w,r); sweeping -90 ends at the top point (w-r,0).
        topRightPath.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
        topRightPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // The layer covers the whole view, so DST_OUT clears pixels only in the children's layer
        // and not what lies behind this view.
        canvas.saveLayer(new RectF(0, 0, width, height), clearPaint, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);

        // Pairs with saveLayer and composites the cut layer.
        canvas.restore();
    }

    /**
     * 尺寸变化时会调用，重建已生成的圆角路径
     *
     * @param w    当前宽度
     * @param h    当前高度
     * @param oldw 过去宽度
     * @param oldh 过去高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size is skipped. Paths first built at zero size, as setRadius can do before
        // layout, are rebuilt here once a real size arrives.
        if (w == 0 || h == 0) {
            return;
        }
        if (bottomLeftPath != null) {
            buildBottomLeftPath();
        }
        if (bottomRightPath != null) {
            buildBottomRightPath();
        }
        if (topLeftPath != null) {
            buildTopLeftPath();
        }
        if (topRightPath != null) {
            buildTopRightPath();
        }
    }

    /**
     * Sets every corner to one radius, rebuilding only the corners whose radius changed. Nothing
     * requests a redraw, so the new paths show on the next draw. A radius of 0 still builds paths,
     * but the draw methods skip them.
     */
    public void setRadius(float radius) {
        if (topLeftRadius != radius) {
            topLeftRadius = radius;
            buildTopLeftPath();
        }
        if (topRightRadius != radius) {
            topRightRadius = radius;
            buildTopRightPath();
        }
        if (bottomLeftRadius != radius) {
            bottomLeftRadius = radius;
            buildBottomLeftPath();
        }
        if (bottomRightRadius != radius) {
            bottomRightRadius = radius;
            buildBottomRightPath();
        }
    }
}
