/*
 * Something that may report a rectangle as its bounds, or null.
 */
package com.quavotia.guigui.base;

import android.graphics.RectF;

import androidx.annotation.Nullable;

public interface HasBounds {
    @Nullable
    RectF getBounds();
}
