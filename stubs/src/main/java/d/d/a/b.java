// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.b: the image
// view (lib.image.loader.LoaderImageView does the work).
package d.d.a;

import android.content.Context;
import android.util.AttributeSet;

import lib.image.loader.LoaderImageView;

public class b extends LoaderImageView {
    public b(Context context) {
        super(context);
    }

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public b(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
