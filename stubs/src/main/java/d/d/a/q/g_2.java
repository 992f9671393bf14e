// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.g_2: display listener.
package d.d.a.q;

import android.graphics.drawable.Drawable;

public interface g_2 extends x {
    default void a(Drawable drawable, v image, d.d.a.l.a loadedFrom) {
    }
}
