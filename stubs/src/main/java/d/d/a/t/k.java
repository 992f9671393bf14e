// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.t.k: download progress
// indicator drawn over an image view; subclasses draw it in a(View, Canvas, Paint, float).
package d.d.a.t;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class k {
    /** Radius of the indicator. */
    protected float a;
    protected final RectF c = new RectF();
    private final Paint paint = new Paint();
    private final e_2 view;
    private float progress = -1;

    public k(e_2 view) {
        this.view = view;
    }

    /** Progress of a download: completed of total; drawn again at once. */
    public void a(int total, int completed) {
        progress = total > 0 ? completed / (float) total : -1;
        view.invalidate();
    }

    /** Whether the indicator stays once the download is complete. */
    protected boolean f() {
        return true;
    }

    protected void a(View view, Canvas canvas, Paint paint, float progress) {
    }

    public void draw(View view, Canvas canvas) {
        if (progress >= 0 && (progress < 1 || f())) {
            a(view, canvas, paint, progress);
        }
    }
}
