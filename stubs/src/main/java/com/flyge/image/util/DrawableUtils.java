// Stand-in for the image library's com.flyge.image.util.DrawableUtils (not served): unwraps drawables.
package com.flyge.image.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableUtils {
    /** The drawable inside a wrapper, or the last layer of a transition; others are returned as they are. */
    public static Drawable unwrap(Drawable drawable) {
        if (drawable instanceof DrawableWrapper) {
            return unwrap(((DrawableWrapper) drawable).getDrawable());
        }
        if (drawable instanceof TransitionDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            return unwrap(layers.getDrawable(layers.getNumberOfLayers() - 1));
        }
        return drawable;
    }
}
