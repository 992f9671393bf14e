// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.r.a: circle shaper, handing
// on to Glide's CircleCrop.
package d.d.a.r;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class a extends CircleCrop {
}
