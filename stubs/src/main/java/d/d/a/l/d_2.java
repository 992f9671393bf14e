// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.l.d_2: an animated image
// (this loader shows GIFs as Glide's GifDrawable, so nothing it returns is one).
package d.d.a.l;

import android.graphics.Bitmap;

public interface d_2 extends c_2 {
    Bitmap g();

    boolean d();

    void b(int loopCount);

    void a(boolean visible, boolean fromStart);

    void a(int positionMillis);
}
