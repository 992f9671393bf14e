// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.k.b: fades the drawable in.
package d.d.a.k;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class b implements c_2 {
    private final int duration;

    public b(int duration) {
        this.duration = duration;
    }

    @Override
    public void a(ImageView view, Drawable drawable, d.d.a.l.a loadedFrom) {
        view.setImageDrawable(drawable);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(duration);
        view.startAnimation(fadeIn);
    }
}
