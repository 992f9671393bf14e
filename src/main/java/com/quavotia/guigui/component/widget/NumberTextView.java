/*
 * Shows an integer as text. The number is either set at once or counted by a ValueAnimator that
 * rewrites the text on every frame.
 */
package com.quavotia.guigui.component.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view showing a count; with animate, the count runs up to the new number.
 */
public class NumberTextView extends AppCompatTextView {

    private ValueAnimator animator;

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number, boolean animate) {
        // Cancelling the running count first stops an earlier animation from overwriting the new
        // number, even when the new number is set without animation.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            setText(String.valueOf(number));
            return;
        }
        // The count always starts at 0, not at the number shown before. For example, setNumber(5,
        // true) shows 0, 1 and so on up to 5, and a negative number counts down from 0.
        animator = ValueAnimator.ofInt(0, number);
        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }
}
