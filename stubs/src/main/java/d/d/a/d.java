// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.d: the loader
// facade, one per process (d.d.a.d_2 is the same).
package d.d.a;

import android.content.Context;

public class d extends d_2 {
    private static d instance;

    private d(Context context) {
        super(context);
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context);
        }
        return instance;
    }
}
