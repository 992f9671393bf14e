/*
 * A horizontal progress bar that sweeps a translucent oval across its filled part while work runs.
 * When the work ends, it fills the whole bar in a success or failure colour, then blinks it and
 * hides. show sets the colours and starts an endless sweep animator. setProgress raises
 * progressWidth, which bounds the sweep, and animates jumps larger than 20 points. success and
 * fail stop the sweep and set finished, so onDraw paints the full bar, then start a reversing
 * alpha blink whose end sets the view GONE. Progress only moves forward, and stays at 0 before
 * show or once finished.
 */
package com.quavotia.guigui.component.widget.progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.quavotia.guigui.utils.AppInfo;

public class PublishLinearProgressBar extends ProgressBar {
    /**
     * highlightPaint is created in initPaint, while the success and failure paints get their
     * colours in show.
     */
    private Paint highlightPaint, successPaint = new Paint(), failurePaint = new Paint();

    private int viewWidth;
    /**
     * Right edge of the sweep oval in pixels, always within 0 to progressWidth.
     */
    private int progressX;
    /**
     * Pixel width matching the current progress percentage, which is the range the sweep covers.
     */
    private int progressWidth;
    private int viewHeight;
    AlphaAnimation fadeAnimation;
    private AlphaAnimation fadeOutAnimation;
    RectF highlightRect = new RectF();
    RectF barRect = new RectF();
    /**
     * animating is true while the sweep runs, finished switches onDraw to the full-bar end state,
     * and success picks the end paint.
     */
    private boolean animating;
    private boolean success;
    private boolean finished;
    /**
     * progressAnimator drives the endless sweep, while progressBarAnimator eases large progress
     * jumps.
     */
    private ValueAnimator progressAnimator;
    private ValueAnimator progressBarAnimator;
    /**
     * Length of one blink pass in ms. repeatCount is the number of reversals after the first pass.
     */
    private int fadeDuration = 400;
    private int repeatCount = 4;
    private long startDelay;
    /**
     * Stays false until show is called, so earlier setProgress calls keep the bar at 0.
     */
    private boolean progressEnabled;

    public PublishLinearProgressBar(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Every constructor calls initPaint, so highlightPaint is set before drawing.
     */
    public PublishLinearProgressBar(Context context, AttributeSet attr) {
        super(context, attr);
        initPaint();
    }

    public PublishLinearProgressBar(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        initPaint();
    }

    /**
     * With the default of 4 reversals the blink makes 5 passes: 1.0→0.3, back, again, back, and
     * finally 1.0→0.3, after which the view is hidden.
     */
    public PublishLinearProgressBar setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public PublishLinearProgressBar setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
        return this;
    }

    /**
     * Same as setFadeDuration; it sets the blink pass length, not the sweep length.
     */
    public PublishLinearProgressBar setAnimDuration(int duration) {
        return setFadeDuration(duration);
    }

    /**
     * The wait before each sweep starts, in ms.
     */
    public PublishLinearProgressBar setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    /**
     * Same as show.
     */
    public void resetProgress(int successColor, int failureColor) {
        show(successColor, failureColor);
    }

    public void showFailed() {
        fail();
    }

    public void showFinished() {
        success();
    }

    private void animateProgress(int from, int to) {
        cancelAnimations();
        // The listener applies only values above the current progress, so this animation never
        // lowers progress.
        progressBarAnimator = ObjectAnimator.ofInt(from, to);
        progressBarAnimator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            if (progress > getProgress()) {
                PublishLinearProgressBar.super.setProgress(progress);
                PublishLinearProgressBar.this.progressWidth =
                        progress * PublishLinearProgressBar.this.viewWidth / 100;
            }
        });
        // Two seconds per 100 points. For example, 30→80 runs 50 / 100 × 2000 = 1000 ms.
        progressBarAnimator.setDuration((long) (Math.abs(to - from) / 100.0F * 2000.0F));
        progressBarAnimator.start();
    }

    private void cancelAnimations() {
        if (progressBarAnimator != null && progressBarAnimator.isRunning()) {
            progressBarAnimator.cancel();
            progressBarAnimator = null;
        }
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
            fadeAnimation = null;
        }
    }

    public void show(int successColor, int failureColor) {
        finished = false;
        success = true;
        animating = false;
        progressEnabled = true;
        setVisibility(VISIBLE);
        // Colour arguments are resource ids. A value of 0 or less picks a built-in translucent
        // default.
        if (successColor > 0) {
            successPaint.setColor(getResources().getColor(successColor));
        } else {
            successPaint.setARGB(0xAA, 0x23, 0x9E, 0x5A);
        }
        if (failureColor > 0) {
            failurePaint.setColor(getResources().getColor(failureColor));
        } else {
            failurePaint.setARGB(0xAA, 0x9E, 0x23, 0x23);
        }
        startProgressAnimation();
    }

    public void reset() {
        // This call goes through the override, which forces 0 only when finished or not enabled.
        // Otherwise a lower value is ignored.
        setProgress(0);
        // Stopping an active sweep also sets finished. Without an active sweep, the flags are left
        // unchanged.
        if (progressAnimator != null && (progressAnimator.isStarted() || progressAnimator.isRunning())) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
            progressX = 0;
            animating = false;
            finished = true;
        }
    }

    public void fail() {
        reset();
        // finished is set here as well, because reset sets it only when a sweep was active.
        finished = true;
        success = false;
        // Redraws the bar so onDraw paints the whole bar in the end colour.
        postInvalidate();
        fadeOut(false);
    }

    public void success() {
        reset();
        finished = true;
        success = true;
        postInvalidate();
        fadeOut(true);
    }

    void startProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
        clearFade();
        cancelAnimations();
        // Only the animated fraction is used. For example, with progressWidth 300 and fraction
        // 0.5, progressX becomes 150. The accelerate interpolator makes the oval speed up along
        // each pass.
        progressAnimator = ValueAnimator.ofInt(viewWidth);
        progressAnimator.addUpdateListener(animation -> {
            // Frames arriving after the end state is reached are ignored.
            if (animating && !finished) {
                progressX = (int) (progressWidth * animation.getAnimatedFraction());
                invalidate();
            }
        });
        progressAnimator.setDuration(1000);
        // The sweep repeats until reset, a visibility change or detaching cancels it.
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.setStartDelay(startDelay);
        progressAnimator.start();
        animating = true;
    }


    void initPaint() {
        highlightPaint = new Paint();
        highlightPaint.setARGB(0x50, 0xFF, 0xFF, 0xFF);
        highlightPaint.setStyle(Paint.Style.FILL);
        AppInfo.dpToPx(10);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops both the sweep and the progress-jump animator, so no listener keeps
        // updating a detached view.
        if (progressAnimator != null && (progressAnimator.isStarted() || progressAnimator.isRunning())) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }

        cancelAnimations();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The end state fills the whole view with 2 px corners. While sweeping, a 20 px wide oval
        // ends at progressX and is inset 1 px top and bottom.
        if (finished) {
            barRect.set(0, 0, viewWidth, viewHeight);
            if (success) {
                canvas.drawRoundRect(barRect, 2, 2, successPaint);
            } else {
                canvas.drawRoundRect(barRect, 2, 2, failurePaint);
            }
        } else if (progressAnimator != null && animating) {
            highlightRect.set(progressX - 20, 1, progressX, viewHeight - 1);
            canvas.drawOval(highlightRect, highlightPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for drawing and for width math. Progress set before the first layout therefore
        // yields a progressWidth of 0.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the bar stops the sweep, drops the blink and jumps any progress animation to its
        // end value.
        if (visibility != VISIBLE) {
            reset();
            clearFade();
            if (progressBarAnimator != null && progressBarAnimator.isRunning()) {
                progressBarAnimator.end();
            }
        }
    }

    @MainThread
    @Override
    public void setProgress(int progress) {
        // Before show, or after success or fail, progress is held at 0 whatever value is passed.
        if (finished || !progressEnabled) {
            super.setProgress(0);
            return;
        }
        int lastProgress = getProgress();
        progress = Math.min(100, progress);
        cancelAnimations();
        // A jump of more than 20 points animates: for example, 10→50 runs over 800 ms. A smaller
        // rise, such as 10→25, is applied at once. A value at or below the current progress is
        // ignored.
        if (progress - lastProgress > 20) {
            animateProgress(lastProgress, progress);
        } else if (progress > lastProgress) {
            super.setProgress(progress);
            // For example, 40 % of a 500 px bar gives a progressWidth of 200.
            progressWidth = progress * viewWidth / 100;
        }
    }

    public void clearFade() {
        if (fadeOutAnimation != null) {
            // The listener is removed first so that clearing and cancelling do not run
            // onAnimationEnd, which would hide the view.
            fadeOutAnimation.setAnimationListener(null);
        }
        clearAnimation();
        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel();
        }
    }

    private void fadeOut(final boolean hide) {
        // Each pass dims from full to 30 % opacity. The REVERSE mode brings it back on alternate
        // passes.
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.3f);
        fadeOutAnimation.setDuration(fadeDuration);
        fadeOutAnimation.setRepeatMode(Animation.REVERSE);
        fadeOutAnimation.setRepeatCount(repeatCount);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE triggers onVisibilityChanged, which resets the bar and clears the
                // blink.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(fadeOutAnimation);
    }
}
