/*
 * A @Keep no-argument constructor that creates path, rectangle and point objects without storing
 * them.
 */
package com.quavotia.guigui.component.widget.progress;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import androidx.annotation.Keep;

public class ArcProgressDrawHandler {
    @Keep
    public ArcProgressDrawHandler() {
        new Path();
        new Path();
        new RectF();
        new RectF();
        new Point();
    }
}
