// Stand-in for QMUI 1.x / 2.0.0-alpha's IWindowInsetLayout (not in the served qmui 2.0.1).
package com.qmuiteam.qmui.widget;

import android.graphics.Rect;

public interface IWindowInsetLayout {
    boolean applySystemWindowInsets19(Rect insets);

    boolean applySystemWindowInsets21(Object insets);
}
