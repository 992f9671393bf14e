// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.e_2: the
// loader's configuration (lib.image.loader.Configuration does the work).
package d.d.a;

import android.content.Context;

import lib.image.loader.Configuration;

public class e_2 extends Configuration {
    public e_2(Context context) {
        super(context);
    }
}
