// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.c0: a load result.
package d.d.a.q;

import android.graphics.Bitmap;

public class c0 {
    private final Bitmap bitmap;

    public c0(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap a() {
        return bitmap;
    }

    /** The animated image, when the result is one; this loader decodes bitmaps only. */
    public d.d.a.l.d_2 b() {
        return null;
    }
}
