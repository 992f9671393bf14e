// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.w: the view a state
// image is drawn for.
package d.d.a.q;

import android.graphics.drawable.Drawable;

public interface w {
    Drawable getDrawable();
}
