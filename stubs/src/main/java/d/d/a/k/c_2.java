// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.k.c_2: a displayer, which
// puts a loaded drawable into the view.
package d.d.a.k;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface c_2 {
    void a(ImageView view, Drawable drawable, d.d.a.l.a loadedFrom);
}
