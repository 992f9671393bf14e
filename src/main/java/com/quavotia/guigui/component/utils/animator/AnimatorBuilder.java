/*
 * Builds and starts a property animation over several views. The alpha and scale calls add
 * PropertyValuesHolders in call order, and the repeat and duration calls store settings. start
 * turns these into one ObjectAnimator per view and groups them in an AnimatorSet that plays them
 * together. The builder is reached through ViewAnimator.animate, and start hands back a
 * ViewAnimator that can cancel the whole set.
 */
package com.quavotia.guigui.component.utils.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the properties, repetition and duration of an animation that all the given views play
 * together.
 */
public class AnimatorBuilder {

    private final View[] views;
    private final List<PropertyValuesHolder> values = new ArrayList<>();
    /**
     * Defaults are restart mode, no repeats and 300 ms. The duration is applied to the set rather
     * than to each animator.
     */
    private int repeatMode = ValueAnimator.RESTART;
    private int repeatCount = 0;
    private long duration = 300L;

    AnimatorBuilder(View[] views) {
        this.views = views;
    }

    public AnimatorBuilder alpha(float... alpha) {
        values.add(PropertyValuesHolder.ofFloat(View.ALPHA, alpha));
        return this;
    }

    /**
     * One call adds two holders with the same values, for X and for Y. So scale(0f, 1f) grows a
     * view evenly from nothing to full size.
     */
    public AnimatorBuilder scale(float... scale) {
        values.add(PropertyValuesHolder.ofFloat(View.SCALE_X, scale));
        values.add(PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
        return this;
    }

    public AnimatorBuilder repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public AnimatorBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Each call builds and starts a new set. The holders stay in the builder, so calling start
     * again replays the same properties.
     */
    public ViewAnimator start() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            // A holder keeps per-target state, so each view gets its own copies.
            PropertyValuesHolder[] holders = new PropertyValuesHolder[values.size()];
            for (int i = 0; i < holders.length; i++) {
                holders[i] = values.get(i).clone();
            }
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holders);
            animator.setRepeatMode(repeatMode);
            animator.setRepeatCount(repeatCount);
            animators.add(animator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // The set's duration overrides each child animator's own, so every view runs for the same
        // time.
        animatorSet.setDuration(duration);
        animatorSet.start();
        return new ViewAnimator(animatorSet);
    }
}
