// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.t.s.d_2: an image view's
// zoomer (lib.image.loader.widget.zoom.ImageZoomer is it, under the readable name).
package d.d.a.t.s;

import android.view.View;

public abstract class d_2 {
    /** Back to the unzoomed state. */
    public abstract void z();

    /** Read mode: long images start filling the width, from the top. */
    public abstract void a(boolean readMode);

    /** Lets the parent (a pager) take the touch when the image is at its edge. */
    public abstract void b(boolean allowParentInterceptOnEdge);

    public abstract void a(f_2 listener);

    public abstract void a(e_2 listener);

    public interface f_2 {
        void a(View view, float x, float y);
    }

    public interface e_2 {
        boolean a(View view, float x, float y);
    }
}
