// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.r.c_2: rounded-corner shaper
// (one radius, or top-left, top-right, bottom-right, bottom-left), handing on to Glide.
package d.d.a.r;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class c_2 extends BitmapTransformation {
    private final float[] radii;

    public c_2(float radius) {
        this(radius, radius, radius, radius);
    }

    public c_2(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.radii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radii[0], radii[1], radii[2], radii[3]);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && Arrays.equals(radii, ((c_2) other).radii);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(radii);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("round" + Arrays.toString(radii)).getBytes(StandardCharsets.UTF_8));
    }
}
