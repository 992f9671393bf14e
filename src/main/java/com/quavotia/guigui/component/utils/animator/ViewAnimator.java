/*
 * Holds the AnimatorSet that AnimatorBuilder.start has already started, so a caller can cancel
 * every view's animation at once. The static animate method is the entry point that creates the
 * builder.
 */
package com.quavotia.guigui.component.utils.animator;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * A started animation of one or more views, built with {@link #animate(View...)}.
 */
public class ViewAnimator {

    private final AnimatorSet animatorSet;

    ViewAnimator(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public static AnimatorBuilder animate(View... views) {
        return new AnimatorBuilder(views);
    }

    public void cancel() {
        animatorSet.cancel();
    }
}
