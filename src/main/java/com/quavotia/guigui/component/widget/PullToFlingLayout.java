/*
 * Scrolls the whole layout along its orientation when a drag starts that the content view can't
 * take itself, then either flings the content out or animates it back to rest. Touches flow
 * through onInterceptTouchEvent and onTouchEvent, which share the last-touch position, the active
 * pointer and one velocity tracker. Once a drag is claimed, each move goes through scrollByDelta
 * to scrollToWithCallback. On release, onRelease compares the speed with minFlingVelocity and
 * calls settleScroll or startFling. Those run a SmoothScrollAnimator or FlingAnimator that moves
 * the scroll each frame, while setScrollState reports IDLE, DRAGGING, SETTLING and FLING to the
 * listener.
 */
package com.quavotia.guigui.component.widget;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.quavotia.guigui.StyleableIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lets its content view be dragged along one orientation, then flings it away or settles it back.
 * While the content view can still scroll in the dragging direction, the touch is left to it.
 * 当 contentView 能在拖动方向上滚动时，触摸事件交给 contentView 处理。
 * <p>
 * The orientation of this view is {@link LinearLayout#VERTICAL} by default and can be set to
 * {@link LinearLayout#HORIZONTAL} through the orientation attribute.
 * <p>
 * 此 View 方向 orientation 默认为{@link LinearLayout#VERTICAL}。
 */
public class PullToFlingLayout extends FrameLayout {
    /**
     * Upper bound in milliseconds for any settle animation started by smoothScrollToInterpolated,
     * whatever duration the velocity formula yields.
     */
    private static final int MAX_SETTLE_DURATION = 350; // ms
    private int orientation = LinearLayout.VERTICAL;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ LinearLayout.VERTICAL, LinearLayout.HORIZONTAL })
    public @interface OrientationMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING,
            SCROLL_STATE_FLING })
    public @interface ScrollState {
    }

    public int getScrollState() {
        return scrollState;
    }

    public PullToFlingLayout(Context context) {
        this(context, null);
    }

    public PullToFlingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PullToFlingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the styleable attributes by index: 1 is the minimum fling speed, 0 the positive
        // fling floor, 3 the snap threshold and 2 the orientation. A snap threshold left at 0 is
        // filled in later by onSizeChanged.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.PullToFlingLayout, defStyleAttr, 0);
        minFlingVelocity = array.getDimensionPixelOffset(1,
                dpToPx(context, 1500));
        overScrollLimit = array.getDimensionPixelOffset(0,
                dpToPx(context, 1600));
        snapThreshold = array.getDimensionPixelOffset(3, 0);
        orientation = array.getInt(2, orientation);
        array.recycle();

        final ViewConfiguration vc = ViewConfiguration.get(context);
        // Uses the paging touch slop, which the platform scales for the screen density, as the
        // distance a finger must travel before a drag is claimed.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
        // Caps velocities measured in onRelease, so the fling step (velocity / 60 px per update)
        // has a bounded start.
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity() / 2;
    }

    private static int dpToPx(Context context, float dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }

    /**
     * Per-gesture decision flags: once either is set, onInterceptTouchEvent answers at once for
     * every later event until the gesture ends or a new ACTION_DOWN arrives.
     */
    private boolean isBeingDragged;
    private boolean isDragRejected;
    /**
     * Reference point for the next move delta; scrollByDelta also stores the fractional pixel
     * remainder here.
     */
    private float lastTouchX;
    private float lastTouchY;
    private boolean allowMultiTouch = false;
    /**
     * Id of the pointer whose coordinates drive the drag; -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    private int touchSlop;

    /**
     * Where the gesture went down; used to rebase the last-touch point past the touch slop when a
     * drag is claimed.
     */
    private float downX;
    private float downY;

    /**
     * Scroll distance beyond which a slow release snaps the content fully out instead of back to
     * 0.
     */
    private int snapThreshold;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Read by startFling as a floor: a positive fling speed below it is raised to it.
     */
    private int overScrollLimit;

    private ScrollPositionListener scrollPositionListener;
    private ScrollStateListener scrollStateListener;
    private int scrollState;

    private VelocityTracker velocityTracker;
    private View contentView;

    private FlingAnimator flingAnimator;
    private SmoothScrollAnimator scrollAnimator;

    public static final int SCROLL_STATE_IDLE = 0;

    public static final int SCROLL_STATE_DRAGGING = 1;

    public static final int SCROLL_STATE_SETTLING = 2;

    public static final int SCROLL_STATE_FLING = 3;


    /**
     * Receives the previous and the new state; it is called before the field changes, so
     * getScrollState still returns the old value inside the callback.
     */
    public interface ScrollStateListener {
        void onScrollStateChanged(int lastScrollState, int toScrollState);
    }

    /**
     * Receives the scroll offset about to be applied; the view's getScrollX/getScrollY still hold
     * the old values during the call.
     */
    public interface ScrollPositionListener {
        void onScrollPositionChanged(int x, int y);
    }

    private boolean isAnimating() {
        return isFlinging() || isScrolling();
    }

    private boolean isFlinging() {
        return flingAnimator != null && flingAnimator.isRunning();
    }

    private boolean isScrolling() {
        return scrollAnimator != null && scrollAnimator.isRunning();
    }

    private void setDisallowIntercept(boolean intercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(intercept);
        }
    }

    /**
     * Reports this view as scrollable only along its orientation, in either direction.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return orientation == LinearLayout.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return orientation == LinearLayout.VERTICAL;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // A child added at index 0 always becomes the content view; otherwise only the first child
        // added fills an empty slot.
        if (index == 0) contentView = child;
        if (contentView == null) contentView = child;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (snapThreshold <= 0) {
            // Example: with no threshold attribute, a vertical layout 800 px tall gets 200, and a
            // horizontal one 600 px wide also gets 200. Once positive, the value is kept on later
            // size changes.
            snapThreshold = orientation == LinearLayout.VERTICAL ? getHeight() / 4 : getWidth() / 3;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops running animators so they don't keep scrolling the view after it leaves the
        // window.
        cancelAnimations();
    }

    private void setScrollState(@ScrollState int state) {
        // Repeated requests for the same state are dropped, so the listener sees only real
        // transitions.
        if (scrollState == state) return;
        if (scrollStateListener != null) scrollStateListener.onScrollStateChanged(scrollState, state);
        scrollState = state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Always take care of the touch gesture being complete.
        if (!isEnabled() || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP
                // Do not intercept touches for multi-touch zoom.
                || (!allowMultiTouch && action == MotionEvent.ACTION_POINTER_DOWN)) {
            // Release the drag.
            isBeingDragged = false;
            // Clears the drag decision and drops the tracker, so the next ACTION_DOWN starts a
            // fresh gesture.
            isDragRejected = false;
            activePointerId = -1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return false;
        }
        // Nothing more to do here if we have decided whether or not we
        // are dragging.
        if (action != MotionEvent.ACTION_DOWN) {
            // Once dragging is claimed, every later event is stolen so onTouchEvent receives it.
            if (isBeingDragged) return true;
            if (isDragRejected) return false;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) break;
                // yDiff below is measured from the down point while xDiff is measured from the
                // last touch.
                int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = getPointerX(ev, pointerIndex);
                final float xDiff = x - lastTouchX;
                final float absXDiff = Math.abs(xDiff);
                final float y = getPointerY(ev, pointerIndex);
                final float yDiff = y - downY;
                final float absYDiff = Math.abs(yDiff);
                // Leaves the gesture to the content when it can still scroll against the finger.
                // Example: pulling down 40 px asks canScrollVertically(-40); a list already at its
                // top answers false, so the layout may take the drag.
                if ((orientation == LinearLayout.VERTICAL && yDiff != 0 && canScrollVerticallyBy((int) -yDiff))
                        || (orientation == LinearLayout.HORIZONTAL && xDiff != 0 && canScrollHorizontallyBy((int) -xDiff))) {
                    lastTouchX = x;
                    lastTouchY = y;
                    isDragRejected = true;
                    return false;
                }
                // Claims the drag only past the slop and when the main axis is more than twice the
                // cross axis. Example: slop 16, yDiff 30, xDiff 10 gives 15 > 10, so the drag
                // starts; with xDiff 20 it doesn't.
                if ((orientation == LinearLayout.VERTICAL && absYDiff > touchSlop && absYDiff * 0.5f > absXDiff)
                        || (orientation == LinearLayout.HORIZONTAL && absXDiff > touchSlop && absXDiff * 0.5f > absYDiff)) {
                    isBeingDragged = true;
                    setDisallowIntercept(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                    // Rebases the reference to one slop past the down point, so the first scroll
                    // step covers only the travel beyond the slop. Example: downY 100, y 140, slop
                    // 16 gives lastTouchY 116 and a first step of -24.
                    lastTouchX = xDiff > 0 ? downX + touchSlop : downX - touchSlop;
                    lastTouchY = yDiff > 0 ? downY + touchSlop : downY - touchSlop;
                } else if ((orientation == LinearLayout.VERTICAL && absYDiff > touchSlop)
                        || (orientation == LinearLayout.VERTICAL && absXDiff > touchSlop))
                    isDragRejected = true;

                // Applies the move that claimed the drag at once, so the content follows without
                // waiting for the next event.
                if (isBeingDragged)
                    scrollByDelta(x, y);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                /*
                 * Remember location of down touch. ACTION_DOWN always
                 * refers to pointer index 0.
                 */
                downX = lastTouchX = ev.getX();
                downY = lastTouchY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isDragRejected = false;
                // A touch during a settle animation grabs the content where it is.
                // cancelAnimations makes the animator report IDLE before the state moves to
                // DRAGGING.
                if (scrollState == SCROLL_STATE_SETTLING && isAnimating()) {
                    cancelAnimations();

                    // It's possible the child is still smoothly settling after a fling or is
                    // actively being animated. Try to intercept.
                    isBeingDragged = true;
                    setDisallowIntercept(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                } else {
                    isBeingDragged = false;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(ev);
                break;
            }
        }
        // The tracker is fed every intercepted event, so the release velocity also covers moves
        // seen before the drag was claimed.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // An ACTION_DOWN with edge flags set is not consumed, so this view gets no further events
        // for that gesture.
        if (action == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0)
            return false; // Don't handle edge touches.
        if (contentView == null) return false;
        // Returning false leaves a touch that starts during a fling unconsumed, so the fling runs
        // on.
        if (isFlinging()) return false; // Ignore touches while flinging
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        final int actionMasked = action & MotionEvent.ACTION_MASK;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                // A finger landing on a settling layout stops the animation and holds the content
                // in place.
                cancelAnimations();
                /*
                 * Remember where the motion event started. ACTION_DOWN always
                 * refers to pointer index 0.
                 */
                downX = lastTouchX = event.getX();
                downY = lastTouchY = event.getY();
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isBeingDragged) {
                    final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                    final float x = getPointerX(event, pointerIndex);
                    final float xDiff = Math.abs(x - lastTouchX);
                    final float y = getPointerY(event, pointerIndex);
                    final float yDiff = Math.abs(y - lastTouchY);
                    // This path needs only the main axis to beat the cross axis after the slop,
                    // which is less strict than the two-to-one rule in onInterceptTouchEvent.
                    if ((orientation == LinearLayout.VERTICAL && yDiff > touchSlop && yDiff > xDiff)
                            || (orientation == LinearLayout.HORIZONTAL && xDiff > touchSlop && xDiff > yDiff)) {
                        isBeingDragged = true;
                        setDisallowIntercept(true);
                        lastTouchX = x - downX > 0 ? downX + touchSlop : downX - touchSlop;
                        lastTouchY = y - downY > 0 ? downY + touchSlop : downY - touchSlop;
                        setScrollState(SCROLL_STATE_DRAGGING);
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (isBeingDragged) {
                    int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                    scrollByDelta(getPointerX(event, pointerIndex), getPointerY(event, pointerIndex));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                onRelease();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(event);
                // The new pointer takes over and the reference point jumps to it, so its first
                // move isn't read as a jump from the old finger.
                lastTouchY = getPointerY(event, index);
                lastTouchX = getPointerX(event, index);
                activePointerId = MotionEventCompat.getPointerId(event, index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(event);
                // Reloads the reference from whichever pointer is now active, so the next move
                // continues smoothly.
                lastTouchY = getPointerY(event, MotionEventCompat.findPointerIndex(event, activePointerId));
                lastTouchX = getPointerX(event, MotionEventCompat.findPointerIndex(event, activePointerId));
                break;
            }
        }
        return true;
    }

    private void onPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        // If our activePointer leaves, choose a new active pointer and adjust accordingly.
        if (pointerId == activePointerId) {
            // Pick a new pointer to pick up the slack
            final int newIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = getPointerX(event, newIndex);
            lastTouchY = getPointerY(event, newIndex);
            activePointerId = MotionEventCompat.getPointerId(event, newIndex);
            // Clears the tracker so velocities from the lifted finger aren't mixed with the new
            // one.
            if (velocityTracker != null) velocityTracker.clear();
        }
    }

    private void onRelease() {
        cancelAnimations();
        final VelocityTracker velocityTracker = this.velocityTracker;
        velocityTracker.getYVelocity();
        // Velocities are in pixels per second, clamped to maxFlingVelocity.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        // The sign is flipped so a positive value grows the scroll offset. A finger moving up
        // reports negative Y velocity and so flings the content upward.
        int velocityY = orientation == LinearLayout.VERTICAL ? -(int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId) : 0;
        int velocityX = orientation == LinearLayout.HORIZONTAL ? -(int) VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId) : 0;
        // Below minFlingVelocity the release settles by position; at or above it, the content is
        // flung.
        if ((orientation == LinearLayout.VERTICAL && Math.abs(velocityY) < minFlingVelocity)
                || (orientation == LinearLayout.HORIZONTAL && Math.abs(velocityX) < minFlingVelocity)) {
            settleScroll(velocityY, velocityX);
        } else {
            startFling(velocityX, velocityY);
        }

        // Clears the drag decision and drops the tracker so the next gesture starts from scratch.
        isBeingDragged = false;
        isDragRejected = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Applies the finger movement since the last event to the scroll offset in the layout's
     * orientation.
     */
    private void scrollByDelta(float x, float y) {
        if (orientation == LinearLayout.VERTICAL) {
            final float dy = lastTouchY - y;
            lastTouchY = y;
            float scrollY = getScrollY() + dy;
            // keep the fractional part for the next move
            lastTouchY += scrollY - (int) scrollY;
            scrollToWithCallback(getScrollX(), (int) scrollY);
        } else {
            final float dx = lastTouchX - x;
            lastTouchX = x;
            float scrollX = getScrollX() + dx;
            lastTouchX += scrollX - (int) scrollX;
            scrollToWithCallback((int) scrollX, getScrollY());
        }
    }

    private void scrollToWithCallback(int x, int y) {
        // The listener hears only actual position changes, before super.scrollTo applies them.
        if (getScrollX() != x || getScrollY() != y) {
            if (scrollPositionListener != null) scrollPositionListener.onScrollPositionChanged(x, y);
        }
        super.scrollTo(x, y);
    }

    public PullToFlingLayout setScrollPositionListener(ScrollPositionListener scrollPositionListener) {
        this.scrollPositionListener = scrollPositionListener;
        return this;
    }

    // Eases the settle duration with the scrolled distance ratio.
    private float interpolate(float x) {
        // (x - 0.5) * 0.15π spans about ±0.236 rad for x in [0, 1], so the result stays between
        // about -0.233 and 0.233 and rises almost linearly.
        return (float) Math.sin((float) ((x - 0.5f) * (0.3f * Math.PI / 2.0f)));
    }

    /**
     * Initiate a smooth scroll to the specified coordinates. This scroll can be overridden
     * by touch interaction.
     *
     * @param x         x to scroll to
     * @param y         y to scroll to
     * @param xVelocity desired x velocity
     * @param yVelocity desired y velocity
     */

    public void smoothScrollTo(int x, int y, int xVelocity, int yVelocity) {
        smoothScrollToInterpolated(x, y, xVelocity, yVelocity, null);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void smoothScrollToInterpolated(int x, int y, int xVelocity, int yVelocity, TimeInterpolator interpolator) {
        // Cancels any running animator first, so a single animator drives the scroll at a time. A
        // zero distance ends in IDLE without animating.
        cancelAnimations();
        final int sx = getScrollX();
        final int sy = getScrollY();
        final int dx = x - sx;
        final int dy = y - sy;
        if (dx == 0 && dy == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        final int duration;
        float delta = 0;
        if (orientation == LinearLayout.VERTICAL) {
            final int height = getHeight();
            final int halfHeight = height / 2;
            // The scrolled distance as a share of the view size, capped at 1, feeds interpolate so
            // delta runs from about 0.77 to 1.23 times half the size.
            final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dy) / height);
            delta = halfHeight + halfHeight * interpolate(distanceRatio);
        } else {
            final int width = getWidth();
            final int halfWidth = width / 2;
            final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
            delta = halfWidth + halfWidth * interpolate(distanceRatio);
        }
        int velocity = orientation == LinearLayout.VERTICAL ? yVelocity : xVelocity;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // Example: height 800, dy 100 gives ratio 0.125 and delta ≈ 400 - 70 = 330. With
            // velocity 4000 the duration is 4 × round(82.4) = 328 ms. With velocity 0 the duration
            // is 350 ms for an OvershootInterpolator and 200 ms otherwise.
            duration = 4 * Math.round(1000 * Math.abs(delta / velocity));
        } else if (interpolator instanceof OvershootInterpolator) {
            duration = 350;
        } else {
            duration = 200;
        }
        // The start position is captured when the animator is built, from the current scroll.
        scrollAnimator = new SmoothScrollAnimator(x, y, Math.min(duration, MAX_SETTLE_DURATION));
        if (interpolator != null) {
            scrollAnimator.setInterpolator(interpolator);
        }
        scrollAnimator.start();
    }

    // Past the snap threshold the content is scrolled fully out, otherwise back to 0.
    private void settleScroll(int yVelocity, int xVelocity) {
        // Stays true unless the scroll passed the threshold, in which case the content snaps out
        // instead of back to 0.
        boolean notSettle = true;
        if (orientation == LinearLayout.VERTICAL) {
            //根据 scrollY 阈值，计算
            final int scrollY = getScrollY();
            final int absScrollY = Math.abs(scrollY);
            if (absScrollY > snapThreshold) {
                notSettle = false;
                // Scrolls to a full height in the sign of the current offset. Example: height 800,
                // threshold 200, scrollY -250 targets -800; scrollY 150 returns to 0 using the
                // release velocity.
                smoothScrollTo(0, getHeight() * scrollY / absScrollY, 0, 0);
            }
        } else if (orientation == LinearLayout.HORIZONTAL) {
            final int scrollX = getScrollX();
            final int absScrollX = Math.abs(scrollX);
            if (absScrollX > snapThreshold) {
                notSettle = false;
                smoothScrollTo(scrollX * getWidth() / Math.abs(scrollX), 0, 0, 0);
            }
        }
        if (notSettle) smoothScrollTo(0, 0, xVelocity, yVelocity);
    }

    private void startFling(int velocityX, int velocityY) {
        setScrollState(SCROLL_STATE_FLING);
        // Only positive speeds are raised to the floor; negative ones pass unchanged. Example:
        // floor 1600 px/s and velocityY 900 become 1600, a step of about 26.7 px per update after
        // the division by 60.
        if (velocityY > 0 && velocityY < overScrollLimit) velocityY = overScrollLimit;
        if (velocityX > 0 && velocityX < overScrollLimit) velocityX = overScrollLimit;
        flingAnimator = new FlingAnimator(velocityX / 60f, velocityY / 60f);
        flingAnimator.start();
    }

    public void cancelAnimations() {
        // Both checks require the animator to be running, so calling this when idle does nothing.
        if (isFlinging()) flingAnimator.cancel();
        if (isScrolling()) scrollAnimator.cancel();
    }

    /**
     * When reading the pointer index throws, the stack trace is printed and 0 is returned, so
     * callers always get a coordinate.
     */
    private static float getPointerX(MotionEvent ev, int pointerIndex) {
        try {
            return MotionEventCompat.getX(ev, pointerIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    private static float getPointerY(MotionEvent ev, int pointerIndex) {
        try {
            return MotionEventCompat.getY(ev, pointerIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    /**
     * Positive x asks whether the content can scroll toward its end; negative x asks about its
     * start.
     */
    private boolean canScrollHorizontallyBy(int x) {
        return ViewCompat.canScrollHorizontally(contentView, x);
    }

    private boolean canScrollVerticallyBy(int y) {
        return ViewCompat.canScrollVertically(contentView, y);
    }

    // Moves by the remaining velocity each frame and decays it, until it drops below one pixel
    // or the content leaves the bounds.
    private class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private float[] velocity;

        {
            // The animated value isn't read; the 10 s duration is only an upper bound, because
            // onAnimationUpdate cancels once the speed fades or the content leaves the bounds.
            setFloatValues(0, 1f);
            setDuration(10000);
            addUpdateListener(this);
            addListener(this);
        }

        public FlingAnimator(float xFling, float yFling) {
            velocity = new float[]{xFling, yFling};
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // ValueAnimator calls this after cancel() too, so a fling stopped by its own update
            // lands here. Content not fully out settles back or snaps out by threshold; content
            // fully out goes IDLE.
            if ((orientation == LinearLayout.HORIZONTAL && Math.abs(getScrollX()) < getWidth())
                    || (orientation == LinearLayout.VERTICAL && Math.abs(getScrollY()) < getHeight())) {
                settleScroll(0, 0);
            } else setScrollState(SCROLL_STATE_IDLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        /**
         * Applies one step, truncating it to whole pixels, and returns false once the offset
         * passes a full height or width either way.
         */
        private boolean scrollByStep(float dx, float dy) {
            scrollToWithCallback(getScrollX() + (int) dx, getScrollY() + (int) dy);
            final int scrollY = getScrollY();
            final int scrollX = getScrollX();
            if (orientation == LinearLayout.VERTICAL) {
                if (scrollY < -getHeight() || scrollY > getHeight()) return false;
            } else {
                if (scrollX < -getWidth() || scrollX > getWidth()) return false;
            }
            return true;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            boolean result = scrollByStep(velocity[0], velocity[1]);
            // Each update keeps 98% of the speed. Example: a 50 px first step falls below 1 px
            // after about 194 updates, when the loop cancels.
            velocity[0] *= 0.98f;
            velocity[1] *= 0.98f;
            if (!result || distanceBetween(0, 0, velocity[0], velocity[1]) < 1) animation.cancel();
        }

        /**
         * Euclidean distance; here it gives the combined per-update speed.
         */
        public float distanceBetween(float x1, float y1, float x2, float y2) {
            float lx = x1 - x2, ly = y1 - y2;
            return (float) Math.sqrt((lx * lx + ly * ly));
        }
    }

    private class SmoothScrollAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener,
            Animator.AnimatorListener {
        private final float targetX;
        private final float targetY;
        private final float startX;
        private final float startY;

        public SmoothScrollAnimator(float targetX, float targetY, long duration) {
            // Animates from 1 to 0, so the fraction is the share of the distance still left to
            // travel.
            setFloatValues(1f, 0f);
            setDuration(duration);
            addUpdateListener(this);
            addListener(this);
            this.targetX = targetX;
            this.targetY = targetY;
            this.startX = getScrollX();
            this.startY = getScrollY();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Also runs on cancel, so interrupting a settle reports IDLE before the next state.
            setScrollState(SCROLL_STATE_IDLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = (float) animation.getAnimatedValue();
            // Example: start 0 and target -800 at fraction 0.25 gives -800 + 800 × 0.25 = -600.
            scrollToWithCallback((int) (targetX + (startX - targetX) * fraction),
                    (int) (targetY + (startY - targetY) * fraction));
        }
    }
}
