// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.s.d_2: a state image (what
// a view shows while loading, on error or paused).
package d.d.a.s;

import android.content.Context;
import android.graphics.drawable.Drawable;

import d.d.a.q.h;
import d.d.a.q.w;

public interface d_2 {
    Drawable a(Context context, w view, h options);
}
