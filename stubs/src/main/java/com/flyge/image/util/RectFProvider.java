// Stand-in for the image library's com.flyge.image.util.RectFProvider (not served).
package com.flyge.image.util;

import android.graphics.RectF;

public class RectFProvider {
    public static RectF obtain() {
        return new RectF();
    }
}
