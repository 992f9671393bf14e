// Stand-in for the image library (Sketch-like, not served) under its readable name
// lib.image.loader.widget.zoom.ImageZoomer (d.d.a.t.s.d_2 under the obfuscated name): a Matrix zoom of an
// image view, by pinch, double tap and drag, on top of the base fit.
package lib.image.loader.widget.zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import d.d.a.t.s.d_2;

public class ImageZoomer extends d_2 {
    private final lib.image.loader.LoaderImageView view;
    /** Fits the drawable into the view (or fills its width in read mode). */
    private final Matrix baseMatrix = new Matrix();
    /** The zoom and move on top of the base. */
    private final Matrix supportMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private int zoomDuration = 200;
    private Interpolator zoomInterpolator = new AccelerateDecelerateInterpolator();
    private boolean readMode;
    private boolean allowParentInterceptOnEdge = true;
    private f_2 tapListener;
    private e_2 longPressListener;
    private ValueAnimator animator;

    public ImageZoomer(lib.image.loader.LoaderImageView view) {
        this.view = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.a(view, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.a(view, e.getX(), e.getY());
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomAt(isZoomed() ? getMinZoomScale() : getMidZoomScale(), e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags here, and pinches at 943, change the image matrix with no bounds: the
                // image can be moved off the view and scaled to any size. The library's zoomer
                // limits the zoom scale and keeps the image within the view's edges.
                supportMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                supportMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public boolean onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && view.getParent() != null) {
            // The parent is kept from intercepting whenever the image is zoomed, whether or not it
            // has reached an edge. The parent gets the touch only when the image is unzoomed and
            // allowParentInterceptOnEdge is set. The library's zoomer hands the touch to the
            // parent once a zoomed image is dragged to its edge.
            view.getParent().requestDisallowInterceptTouchEvent(!allowParentInterceptOnEdge || isZoomed());
        }
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(supportMatrix);
        view.setImageMatrix(drawMatrix);
    }

    private static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void z() {
        if (animator != null) {
            animator.cancel();
        }
        baseMatrix.reset();
        supportMatrix.reset();
        Drawable drawable = view.getDrawable();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (drawable != null && viewWidth > 0 && viewHeight > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            d.d.a.j.f_2 calculator = d.d.a.d_2.a(view.getContext()).a().sizeCalculator();
            if (readMode && calculator.a(width, height)) {
                float scale = viewWidth / (float) width;
                baseMatrix.setScale(scale, scale);
            } else if (readMode && calculator.b(width, height)) {
                float scale = viewHeight / (float) height;
                baseMatrix.setScale(scale, scale);
            } else {
                baseMatrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
            }
        }
        apply();
    }

    @Override
    public void a(boolean readMode) {
        this.readMode = readMode;
        z();
    }

    @Override
    public void b(boolean allowParentInterceptOnEdge) {
        this.allowParentInterceptOnEdge = allowParentInterceptOnEdge;
    }

    @Override
    public void a(f_2 listener) {
        this.tapListener = listener;
    }

    @Override
    public void a(e_2 listener) {
        this.longPressListener = listener;
    }

    public void setZoomDuration(int duration) {
        this.zoomDuration = duration;
    }

    public void setZoomInterpolator(Interpolator interpolator) {
        this.zoomInterpolator = interpolator;
    }

    public boolean isZoomed() {
        return Math.abs(scaleOf(supportMatrix) - 1f) > 0.001f;
    }

    public float getZoomScale() {
        return scaleOf(baseMatrix) * scaleOf(supportMatrix);
    }

    /** The scale that fits the whole image into the view. */
    public float getMinZoomScale() {
        Drawable drawable = view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 1f;
        }
        return Math.min(view.getWidth() / (float) drawable.getIntrinsicWidth(), view.getHeight() / (float) drawable.getIntrinsicHeight());
    }

    /** The scale that fills the view, at least twice the fit. */
    public float getMidZoomScale() {
        Drawable drawable = view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 2f;
        }
        float fill = Math.max(view.getWidth() / (float) drawable.getIntrinsicWidth(), view.getHeight() / (float) drawable.getIntrinsicHeight());
        return Math.max(fill, getMinZoomScale() * 2);
    }

    /** How many view heights the image is when it fills the view's width. */
    public float getHeightScale() {
        Drawable drawable = view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || view.getHeight() <= 0) {
            return 0f;
        }
        return drawable.getIntrinsicHeight() * (view.getWidth() / (float) drawable.getIntrinsicWidth()) / view.getHeight();
    }

    public void zoom(float scale, boolean animate) {
        zoomAt(scale, view.getWidth() / 2f, view.getHeight() / 2f, animate);
    }

    public void zoomAt(float scale, float x, float y, boolean animate) {
        Matrix target = new Matrix(supportMatrix);
        float factor = scale / getZoomScale();
        target.postScale(factor, factor, x, y);
        animateMatrix(target, animate ? zoomDuration : 0);
    }

    /** Moves the image so that its point (x, y), in drawn pixels, is at the view's top-left. */
    public void moveTo(float x, float y, boolean animate) {
        RectF rect = new RectF();
        getDrawRect(rect);
        Matrix target = new Matrix(supportMatrix);
        target.postTranslate(-x - rect.left, -y - rect.top);
        animateMatrix(target, animate ? zoomDuration : 0);
    }

    public void getDrawRect(RectF rect) {
        Drawable drawable = view.getDrawable();
        rect.set(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(), drawable == null ? 0 : drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
    }

    /** Animates the zoom on top of the base fit to target over duration milliseconds. */
    public void animateMatrix(Matrix target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        if (duration <= 0) {
            supportMatrix.set(target);
            apply();
            return;
        }
        float[] from = new float[9];
        float[] to = new float[9];
        supportMatrix.getValues(from);
        target.getValues(to);
        float[] now = new float[9];
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.setInterpolator(zoomInterpolator);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            for (int index = 0; index < 9; index++) {
                now[index] = from[index] + (to[index] - from[index]) * fraction;
            }
            supportMatrix.setValues(now);
            apply();
        });
        animator.start();
    }
}
