// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.p.a: circle processor, handing
// on to Glide's CircleCrop.
package d.d.a.p;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class a extends CircleCrop {
    private static final a instance = new a();

    public static a i() {
        return instance;
    }
}
