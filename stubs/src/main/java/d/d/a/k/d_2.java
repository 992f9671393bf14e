// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.k.d_2: cross-fades from the
// view's old drawable; a memory-cache hit is shown at once unless alwaysUse is set.
package d.d.a.k;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class d_2 implements c_2 {
    private final int duration;
    private final boolean alwaysUse;

    public d_2(int duration, boolean alwaysUse) {
        this.duration = duration;
        this.alwaysUse = alwaysUse;
    }

    public d_2(boolean alwaysUse) {
        this(400, alwaysUse);
    }

    @Override
    public void a(ImageView view, Drawable drawable, d.d.a.l.a loadedFrom) {
        Drawable old = view.getDrawable();
        if (old == null || (loadedFrom == d.d.a.l.a.MEMORY_CACHE && !alwaysUse)) {
            view.setImageDrawable(drawable);
            return;
        }
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{old, drawable});
        transition.setCrossFadeEnabled(true);
        view.setImageDrawable(transition);
        transition.startTransition(duration);
    }
}
