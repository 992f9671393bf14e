/*
 * Shrinks a target view while it is pressed and animates it back to full size when the touch ends.
 * ACTION_DOWN records the raw touch point and animates both scales to pressedScale. A large enough
 * move, or an up, cancel, outside or scroll event, calls release() to animate back to 1. Every
 * branch returns false, so the view's own handlers, such as click, still receive the events.
 */
package com.quavotia.guigui.component.utils.animation;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.FloatRange;

import com.quavotia.guigui.utils.ViewUtils2;

/**
 * description:触摸缩放作用
 *
 */
public class TouchScaleListener implements View.OnTouchListener {
    private View target;
    /**
     * The default scale while pressed; 0.98 shrinks the view by 2%.
     */
    private float pressedScale = 0.98f;
    private boolean pressed;
    private float startX;
    private float startY;
    private long duration = 250;

    public TouchScaleListener(View target) {
        this.target = target;
    }

    /**
     * 控制缩放的大小：1为不变，小于一表示缩小
     */
    public TouchScaleListener setPressedScale(@FloatRange(from = 0.1, to = 1.0) float pressedScale) {
        this.pressedScale = pressedScale;
        return this;
    }

    @Override
    @SuppressLint("ObsoleteSdkInt")
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    // Only positive deltas count: moving 25px down or right releases the press,
                    // but moving 25px up or left never does, because those differences are
                    // negative.
                    if (event.getRawY() - startY > 20 || event.getRawX() - startX > 20) {
                        release();
                        pressed = false;
                    }
                }
                return false;
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                startX = event.getRawX();
                // Cancels any running release animation first so that two animators do not drive
                // the scale at once.
                target.animate().cancel();
                ViewPropertyAnimator animator = target.animate().scaleX(pressedScale).scaleY(pressedScale)
                        .setInterpolator(ViewUtils2.bounceInterpolator).setDuration(duration)
                        ;
                if (Build.VERSION.SDK_INT >= 16) {
                    // Renders through a hardware layer while the animation runs; the SDK check
                    // guards this API-16 method.
                    animator.withLayer();
                }
                animator.start()
                ;
                pressed = true;
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_SCROLL:
                release();
                return false;

        }
        return false;
    }

    /**
     * Sets the duration in ms for both the press and release animations.
     */
    public TouchScaleListener setDuration2(long duration) {
        this.duration = duration;
        return this;
    }

    @SuppressLint("ObsoleteSdkInt")
    private void release() {
        target.animate().cancel();
        // Only scaleX is checked because both axes are always animated together here; a view
        // already at 1 gets no animation.
        if (target.getScaleX() != 1.0f) {
            ViewPropertyAnimator animator = target.animate().scaleX(1).scaleY(1)
                    .setInterpolator(ViewUtils2.bounceInterpolator).setDuration(duration)
                    ;
            if (Build.VERSION.SDK_INT >= 16) {
                animator.withLayer();
            }
            animator.start();
        }
    }
}
