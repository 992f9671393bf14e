// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.p.b: blur processor, optionally
// covered by a layer colour; blurs by scaling down and back up with filtering.
package d.d.a.p;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class b extends BitmapTransformation {
    private final int layerColor;

    private b(int layerColor) {
        this.layerColor = layerColor;
    }

    public static b i() {
        return new b(0);
    }

    public static b b(int layerColor) {
        return new b(layerColor);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // This stub blurs by shrinking the bitmap to a sixteenth and scaling it back up with
        // filtering, with no radius, where the library's blur processor runs a true blur.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, width / 16), Math.max(1, height / 16), true);
        Bitmap blurred = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(layerColor);
        return blurred;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b && ((b) other).layerColor == layerColor;
    }

    @Override
    public int hashCode() {
        return layerColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("blur" + layerColor).getBytes(StandardCharsets.UTF_8));
    }
}
