// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.s.a: a plain colour state image.
package d.d.a.s;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import d.d.a.q.h;
import d.d.a.q.w;

public class a implements d_2 {
    private final int color;

    public a(int color) {
        this.color = color;
    }

    @Override
    public Drawable a(Context context, w view, h options) {
        return new ColorDrawable(color);
    }
}
