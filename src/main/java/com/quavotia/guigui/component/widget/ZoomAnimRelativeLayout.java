/*
 * A `RelativeLayout` that clips and transforms its children to play a zoom or reveal animation
 * between two rectangles. `startAnimation` either snaps `mask` to a rectangle or starts a
 * `ZoomAnimator`. On each frame the animator interpolates `mask`, an optional `innerMask` grown
 * from `baseRect`, and `drawMatrix` from a computed start matrix toward identity. `dispatchDraw`
 * then clips to `mask`, as a rectangle or a growing circle, and concatenates `drawMatrix` before
 * drawing the children. `progress` is shared state: -1 after a snap, otherwise the last animated
 * fraction, which lets a new animation resume from mid-way with a proportionally shorter duration.
 */
package com.quavotia.guigui.component.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.material.animation.MatrixEvaluator;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.utils.rect.RectEvaluator;
import com.quavotia.guigui.utils.ViewUtils2;

public class ZoomAnimRelativeLayout extends RelativeLayout {

    public ZoomAnimRelativeLayout(Context context) {
        super(context);
    }

    public ZoomAnimRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomAnimRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @hide
     * @Description 内部mask
     */
    private RectF innerMask;
    /**
     * Handed to each new animator as its inner rect; replacing it through `setBaseRect` drops any
     * existing `innerMask`.
     */
    private RectF baseRect;

    /**
     * @hide
     * @Description 内部扩展矩阵
     */
    private Matrix drawMatrix = new Matrix();
    /**
     * @hide
     * @Description 圆形mask
     */
    private Path clipPath;

    private Paint paint;

    /**
     * @hide
     * @Description 指定了最终显示区域
     */
    private RectF mask;

    /**
     * @hide
     * @Description 进度
     */
    private float progress;
    /**
     * Holds the current animation; it is cancelled and cleared whenever a new one starts and when
     * the view is detached.
     */
    private ZoomAnimator animator;

    /**
     * @hide
     * @Description 动画开始时是否居中显示
     */
    private boolean centered = true;
    /**
     * @hide
     * @Description 是否开启圆形
     */
    private boolean circularReveal = false;

    private ValueAnimator.AnimatorUpdateListener updateListener;
    private Animator.AnimatorListener animatorListener;

    /**
     * Chooses which start-matrix branch the animator uses; a value of 5 or more also cuts the
     * forward duration to 70%.
     */
    private float zoomRatio = 1.0f;


    private class ZoomAnimator extends ValueAnimator implements AnimatorUpdateListener {

        private final RectF startRect;
        private final RectF endRect;

        private final Matrix startMatrix;
        private final Matrix endMatrix;

        private final RectEvaluator rectEvaluator;
        private final MatrixEvaluator matrixEvaluator;

        private RectF innerRect;

        /**
         * Duration scales with the distance left to travel. Reverse example: progress 0.4 and
         * duration 500 run from 0.4 to 0 over 200 ms. Forward example: the same values run 0.4 to
         * 1 over 300 ms, or 210 ms when `zoomRatio` is at least 5. A progress of -1 stands for the
         * full range.
         */
        public ZoomAnimator(RectF startRect, RectF endRect, long duration, boolean reverse) {
            if (reverse) {
                //倒放
                float progress = ZoomAnimRelativeLayout.this.progress == -1 ? 1.0f : ZoomAnimRelativeLayout.this.progress;
                setFloatValues(progress, 0f);
                setDuration((long) (duration * progress));
            } else {

                float progress = ZoomAnimRelativeLayout.this.progress == -1 ? 0f : ZoomAnimRelativeLayout.this.progress;
                setFloatValues(progress, 1f);
                if (zoomRatio < 5f) {
                    // `Math.min(1, progress)` keeps the factor from going negative, so the
                    // duration stays at or above zero.
                    setDuration((long) (duration * ((1 - Math.min(1, progress)))));
                } else {
                    setDuration((long) (duration * ((1 - Math.min(1, progress))) * 0.7));
                }
                // Only forward runs get this interpolator; reverse runs keep the default
                // `ValueAnimator` interpolator.
                setInterpolator(ViewUtils2.anticipateInterpolator);
            }
            // This animator's own listener is added first, so `mask` and `drawMatrix` are already
            // updated when the external `updateListener` runs.
            addUpdateListener(this);
            if (updateListener != null) {
                addUpdateListener(updateListener);
            }
            if (animatorListener != null) {
                addListener(animatorListener);
            }

            this.startRect = startRect;
            this.endRect = endRect;
            this.rectEvaluator = new RectEvaluator(new RectF());
            this.startMatrix = new Matrix();

            // Builds a start matrix that maps the children's full-size layout into `startRect`,
            // while the end matrix stays identity so the children draw unscaled at progress 1.
            try {
                if ((float) zoomRatio <= 1.0f) {
                    if ((float) zoomRatio > 0.4f && (float) zoomRatio < ScreenUtils.getScreenRatio() - 0.001) {
                        if (startRect.height() < endRect.height() || startRect.width() < endRect.width()) {

                            // Example: start width 300 with `zoomRatio` 0.5 against end height
                            // 2000 gives a scale of 0.3; an end width of 1200 then scales to 360,
                            // so pivot X sits 30 left of `startRect.left` to centre it
                            // horizontally.
                            final float vScale = startRect.width() / zoomRatio / endRect.height();
                            float height = endRect.height() * vScale;
                            float startLeft = endRect.width() * vScale;
                            float startTop = startRect.top - (centered ? 0 : (height - startRect.height()) / 2);
                            float startPivotX = startRect.left - (startLeft - startRect.width()) / 2;

                            startMatrix.setScale(vScale, vScale);
                            startMatrix.postTranslate(startPivotX, startTop);
                        } else {
                            // Scales by the height ratio about `startRect.centerX()` at y 0, then
                            // shifts by `startRect`'s left and top.
                            final float vScale = startRect.height() / endRect.height();

                            float startPivotY = startRect.top;
                            float startPivotX = startRect.left;

                            startMatrix.setScale(vScale, vScale, startRect.centerX(), 0);
                            startMatrix.postTranslate(startPivotX, startPivotY);
                        }
                    } else {
                        // Example: start width 200 against end width 1000 gives 0.2 and a scaled
                        // height of 400. When `centered` is false and the start height is 200, the
                        // top moves up by 100 so the scaled content's vertical centre meets
                        // `startRect`'s.
                        final float vScale = startRect.width() / endRect.width();
                        float height = endRect.height() * vScale;

                        float startTop = startRect.top - (centered ? 0 : (height - startRect.height()) / 2);
                        float startLeft = startRect.left;

                        startMatrix.setScale(vScale, vScale);
                        startMatrix.postTranslate(startLeft, startTop);
                    }


                } else {

                    final float vScale = startRect.width() / endRect.width();
                    float height = endRect.height() * vScale;

                    float startTop = startRect.top - (centered ? 0 : (height - startRect.height()) / 2);
                    float startLeft = startRect.left;

                    // This extra scale, never below 1, enlarges about `startRect`'s centre.
                    // Example: width 200 with `zoomRatio` 2 gives 100, and height 150 gives 1.5.
                    float vImageScale = Math.max((startRect.height() / (startRect.width() / zoomRatio)), 1);
                    startMatrix.setScale(vScale, vScale);
                    startMatrix.postTranslate(startLeft, startTop);
                    startMatrix.postScale(vImageScale, vImageScale, startRect.centerX(), startRect.centerY());
                }
            } catch (Exception e) {
                // On any exception the start matrix falls back to identity, so only the clip
                // rectangles animate.
                e.printStackTrace();
                startMatrix.reset();
            }

            this.endMatrix = new Matrix();
            this.matrixEvaluator = new MatrixEvaluator();
        }

        public ZoomAnimator setInnerRect(RectF innerRect) {
            // A null inner rect switches off `innerMask` interpolation for this animation.
            this.innerRect = innerRect;
            return this;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (float) animation.getAnimatedValue();
            // `mask` is non-null here, because `startAnimation` sets it before creating an
            // animator.
            mask.set(rectEvaluator.evaluate(progress, startRect, endRect));
            if (innerRect != null) {
                if (innerMask == null) {
                    innerMask = new RectF();
                }
                innerMask.set(rectEvaluator.evaluate(progress, innerRect, endRect));
            }
            drawMatrix.set(matrixEvaluator.evaluate(progress, startMatrix, endMatrix));
            // Storing the fraction lets a later `startAnimation` or the circular clip use it.
            ZoomAnimRelativeLayout.this.progress = progress;
            ZoomAnimRelativeLayout.this.postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Scroll queries go to the first child; with no children the answer is false.
        return (getChildCount() == 0) ? false : getChildAt(0).canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return (getChildCount() == 0) ? false : getChildAt(0).canScrollHorizontally(direction);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
        }
        // A null `mask` means no animation or snap has happened yet, so children draw without
        // clipping.
        if (mask != null) {
            if (this.circularReveal) {
                dispatchCircularClip(canvas);
            } else {
                dispatchRectClip(canvas);
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * @hide
     * @Description 裁剪为矩形
     */
    private void dispatchRectClip(Canvas canvas) {
        canvas.save();
        // Both clips are applied before the matrix concatenation, so they stay in this view's
        // coordinates and the matrix moves only the children.
        canvas.clipRect(mask);
        if (innerMask != null) {
            canvas.clipRect(innerMask);
        }
        if (drawMatrix != null) {
            canvas.concat(drawMatrix);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * @hide
     * @Description 裁剪为圆形
     */
    private void dispatchCircularClip(Canvas canvas) {
        canvas.save();
        // A snapped or finished state clips to the plain rectangle; any other progress clips to a
        // circle.
        if (progress == -1 || progress == 1.0f) {
            canvas.clipRect(mask);
        } else {
            if (clipPath == null) {
                clipPath = new Path();
            }
            clipPath.reset();
            float minRadius = Math.max(mask.width(), mask.height()) / 2.0f;
            float maxRadius = Math.max(mask.width(), mask.height());
            // 从内切圆半径过渡到外接圆半径
            float radius = ((float) (Math.sqrt(2.0f * maxRadius * maxRadius) / 2.0) - minRadius) * progress + minRadius;
            clipPath.addCircle(mask.centerX(), mask.centerY(), radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        if (innerMask != null) {
            canvas.clipRect(innerMask);
        }
        if (drawMatrix != null) {
            canvas.concat(drawMatrix);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public ZoomAnimRelativeLayout setCentered(boolean state) {
        this.centered = state;
        return this;
    }

    public ZoomAnimRelativeLayout setCircularReveal(boolean isopen) {
        this.circularReveal = isopen;
        return this;
    }

    public ZoomAnimRelativeLayout setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
        return this;
    }

    public ZoomAnimRelativeLayout setUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        this.updateListener = listener;
        return this;
    }

    public ZoomAnimRelativeLayout setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
        return this;
    }

    public ZoomAnimRelativeLayout setBaseRect(RectF baseRect) {
        this.baseRect = baseRect;
        // Clearing `innerMask` stops a stale inner clip from applying; the next animation update
        // rebuilds it if `baseRect` is non-null.
        this.innerMask = null;
        return this;
    }

    public ZoomAnimRelativeLayout setAccelerationHint(boolean flag) {
        return this;
    }

    public ZoomAnimRelativeLayout setHardwareHint(boolean flag) {
        return this;
    }

    public boolean animateTo(RectF endRect, long duration) {
        // Starting from a null rect means the animation begins at the current `mask`.
        return startAnimation(null, endRect, duration, false, 0);
    }

    public boolean animateFromTo(RectF startRect, RectF endRect, long duration, boolean reverse) {
        return startAnimation(startRect, endRect, duration, reverse, 0);
    }
    /**
     * @Description 开始动画
     */
    public boolean startAnimation(RectF startRect, RectF endRect, long duration, boolean reverse, long delay) {
        if (endRect == null) {
            return false;
        }
        // Cancelling leaves `progress` at its last value, so the new animation picks up where the
        // old one stopped.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With zero duration or no mask yet, the mask jumps straight to the end rect (or to
        // `startRect` when reversing), `progress` becomes -1, and false reports that nothing was
        // animated.
        if (duration <= 0 || mask == null) {
            if (mask == null) {
                mask = new RectF(endRect);
            }
            if (!reverse) {
                mask.set(endRect);
            } else if (startRect != null) {
                mask.set(startRect);
            }
            this.progress = -1;
            postInvalidateOnAnimation();
            return false;
        }
        if (startRect != null) {
            mask.set(startRect);
        }
        // The mask is copied so the animation's start rect stays fixed while `mask` changes on
        // every frame.
        animator = new ZoomAnimator(new RectF(mask), endRect, duration, reverse);
        animator.setInnerRect(baseRect);
        animator.setStartDelay(delay);
        animator.start();
        return true;
    }



    /**
     * @Description 获取目标区域
     */
    public RectF getMask() {
        // Returns a copy, so callers cannot change the live clip rectangle.
        return mask != null ? new RectF(mask) : null;
    }

    /**
     * @Description 动画中
     */
    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public Matrix getDrawMatrix() {
        // Returns the live matrix, which the animator overwrites on every frame.
        return drawMatrix;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the animation, but `mask` and `progress` keep their last values.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

}
