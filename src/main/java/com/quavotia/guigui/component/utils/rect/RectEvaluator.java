/*
 * Interpolates each edge of a RectF linearly for an animator. With a non-null target it writes
 * into that one RectF and returns it; otherwise it returns a new RectF on every call.
 */
package com.quavotia.guigui.component.utils.rect;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

public class RectEvaluator implements TypeEvaluator<RectF> {

    private RectF target;

    public RectEvaluator(RectF target) {
        this.target = target;
    }

    @Override
    public RectF evaluate(float fraction, RectF startValue, RectF endValue) {
        // Left going from 0 to 100 at fraction 0.25 gives 25.
        float l = startValue.left + (endValue.left - startValue.left) * fraction;
        float t = startValue.top + (endValue.top - startValue.top) * fraction;
        float r = startValue.right + (endValue.right - startValue.right) * fraction;
        float b = startValue.bottom + (endValue.bottom - startValue.bottom) * fraction;
        if (target == null) {
            return new RectF(l, t, r, b);
        }
        target.set(l, t, r, b);
        return target;
    }
}
