// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.s.c_2: keeps what the view
// already shows, else falls back to another state image.
package d.d.a.s;

import android.content.Context;
import android.graphics.drawable.Drawable;

import d.d.a.q.h;
import d.d.a.q.w;

public class c_2 implements d_2 {
    private final d_2 whenEmpty;

    public c_2() {
        this(null);
    }

    public c_2(d_2 whenEmpty) {
        this.whenEmpty = whenEmpty;
    }

    @Override
    public Drawable a(Context context, w view, h options) {
        Drawable old = view.getDrawable();
        if (old != null || whenEmpty == null) {
            return old;
        }
        return whenEmpty.a(context, view, options);
    }
}
