// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.d_2: the loader
// facade (d.d.a.d is the same; ImageLoader under the readable name); options are registered by name.
package d.d.a;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import d.d.a.q.f_2;
import d.d.a.q.h;
import d.d.a.q.l;
import lib.image.loader.ImageLoader;
import lib.image.loader.request.DownloadHelper;

public class d_2 extends ImageLoader {
    private static final Map<Enum<?>, h> optionsByName = new HashMap<>();

    protected d_2(Context context) {
        super(context);
    }

    public static d_2 a(Context context) {
        return d.a(context);
    }

    public static void a(Enum<?> name, h options) {
        optionsByName.put(name, options);
    }

    public static h options(Enum<?> name) {
        return optionsByName.get(name);
    }

    public e_2 a() {
        return configuration;
    }

    /** Low memory: drops the memory cache. */
    public void b() {
        Glide.get(configuration.context()).clearMemory();
    }

    public void a(int level) {
        Glide.get(configuration.context()).trimMemory(level);
    }

    public f_2 a(String uri, b view) {
        return new f_2(configuration, uri, view, null);
    }

    public DownloadHelper a(String uri, l listener) {
        return download(uri, listener);
    }
}
