// Stand-in for the image library (Sketch-like, not served) under its readable name lib.image.loader.ImageLoader:
// the loader facade (d.d.a.d_2 and d.d.a.d are its obfuscated subtypes).
package lib.image.loader;

import android.content.Context;

import d.d.a.q.l;
import d.d.a.q.z;
import lib.image.loader.request.DisplayHelper;
import lib.image.loader.request.DownloadHelper;

public abstract class ImageLoader {
    protected final d.d.a.e_2 configuration;

    protected ImageLoader(Context context) {
        this.configuration = new d.d.a.e_2(context.getApplicationContext());
    }

    public static ImageLoader with(Context context) {
        return d.d.a.d.a(context);
    }

    public DownloadHelper download(String uri, l listener) {
        return new DownloadHelper(configuration, uri, listener);
    }

    /** Decodes uri and hands the bitmap to target. */
    public DisplayHelper display(String uri, z target) {
        return new DisplayHelper(configuration, uri, target);
    }
}
