/*
 * Pulses by animating its own alpha and scale back and forth without end, centred on its middle.
 * breathing records that pulsing was requested, and animator holds the running animation. Hiding
 * the window cancels only the animation, so it restarts when the window is visible again.
 * stopBreathing and detaching from the window clear the flag.
 */
package com.quavotia.guigui.component.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.quavotia.guigui.component.utils.animator.ViewAnimator;
import com.quavotia.guigui.component.utils.animator.AnimatorBuilder;

public class BreathingView extends View {

    private ViewAnimator animator;
    private boolean breathing = false;

    public BreathingView(Context context) {
        this(context, null);
    }

    public BreathingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BreathingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resetAppearance() {
        setAlpha(1.0f);
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    public void startBreathing() {
        // Returns while an animation runs, so repeated calls never stack animators. The
        // stopBreathing call below therefore sees animator as null and only clears the flag, which
        // is set again at the end.
        if (animator != null) return;
        stopBreathing();
        // Starts each run from full alpha and scale, whatever values a cancelled animation left.
        resetAppearance();

        AnimatorBuilder builder = ViewAnimator.animate(new View[]{this});
        // Alpha goes from 1.0 to 0.6 and scale from 1.0 to 0.96 over 900 ms. REVERSE with INFINITE
        // repeats plays back, giving an 1800 ms cycle.
        builder.alpha(new float[]{1.0f, 0.6f});
        builder.scale(1.0f, 0.96f);
        builder.repeatMode(ValueAnimator.REVERSE);
        builder.repeatCount(ValueAnimator.INFINITE);
        builder.duration(900L);
        animator = builder.start();
        breathing = true;
    }

    public void stopBreathing() {
        breathing = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears breathing, so reattaching does not resume pulsing until startBreathing is called
        // again.
        stopBreathing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 200 by 100 view the pivot is (100, 50), so the scale shrinks evenly toward the
        // centre.
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            if (breathing) {
                startBreathing();
            }
        } else {
            // breathing is left set, so becoming visible again restarts the animation.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }
}
