// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.k.a: shows the drawable at once.
package d.d.a.k;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class a implements c_2 {
    @Override
    public void a(ImageView view, Drawable drawable, d.d.a.l.a loadedFrom) {
        view.clearAnimation();
        view.setImageDrawable(drawable);
    }
}
