/*
 * Lets an implementer see a MotionEvent through dispatchTouchEvent and return a boolean.
 */
package com.quavotia.guigui.base;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean dispatchTouchEvent(MotionEvent ev);
}
