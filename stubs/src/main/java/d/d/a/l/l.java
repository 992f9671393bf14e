// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.l.l: a drawable that wraps
// a bitmap drawable.
package d.d.a.l;

import android.graphics.drawable.BitmapDrawable;

public interface l {
    BitmapDrawable j();
}
