/*
 * Shows one of two children by visibility and animates a change as a rotation about the Y axis in
 * two halves. setFlipped records the target face. showFace makes that face visible; it runs after
 * inflation and again at the edge-on midpoint of a flip.
 */
package com.quavotia.guigui.component.widget.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two-face layout: the first child is the front, the second the back. Flipping turns the layout
 * edge-on, swaps the faces and turns it back.
 */
public class FlipLayout extends FrameLayout {

    private static final long HALF_FLIP_DURATION = 150L;

    private boolean flipped = false;

    public FlipLayout(Context context) {
        this(context, null);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showFace();
    }

    public void flip(boolean toBack, boolean animate) {
        setFlipped(toBack, animate);
    }

    /**
     * Shows the back face when flipped is true. Only a change of face is animated.
     */
    public void setFlipped(boolean flipped, boolean animate) {
        boolean changed = this.flipped != flipped;
        this.flipped = flipped;
        // Cancelling first stops a half-finished flip from running its end action, which would
        // otherwise swap faces again after the new state is set.
        animate().cancel();
        // With no animation, or when the face is unchanged, the rotation is reset and the face is
        // shown at once.
        if (!animate || !changed) {
            setRotationY(0f);
            showFace();
            return;
        }
        animate().rotationY(90f).setDuration(HALF_FLIP_DURATION).withEndAction(() -> {
            showFace();
            // Jumping to -90 puts the layout edge-on from the other side. The second half then
            // turns from -90 to 0, so the new face comes in unmirrored.
            setRotationY(-90f);
            animate().rotationY(0f).setDuration(HALF_FLIP_DURATION).withEndAction(null);
        });
    }

    private void showFace() {
        int shown = flipped ? 1 : 0;
        for (int i = 0; i < getChildCount(); i++) {
            // INVISIBLE rather than GONE keeps the hidden face in measurement, so the layout keeps
            // its size across flips. Any child after the second is always hidden.
            getChildAt(i).setVisibility(i == shown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
