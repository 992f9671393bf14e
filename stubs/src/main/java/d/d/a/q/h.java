// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.h: display options
// (state images, processor, shaper, displayer, sizes, flags, disk cache, priority), turned into Glide request
// options.
package d.d.a.q;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import d.d.a.s.d_2;

public class h {
    private d_2 errorImage;
    private d_2 loadingImage;
    private d_2 pauseDownloadImage;
    private Transformation<Bitmap> processor;
    private Transformation<Bitmap> shaper;
    private d.d.a.k.c_2 displayer;
    private int maxWidth, maxHeight, resizeWidth, resizeHeight;
    private Bitmap.Config bitmapConfig;
    /**
     * The pause-download image and the flags for quality, thumbnail mode, orientation correction
     * and bitmap reuse are only stored and copied in this stub, since toGlide reads none of them;
     * the library acts on them while loading or displaying.
     */
    private boolean decodeGif = true, lowQuality, cacheProcessedInDisk, preferQuality, thumbnailMode;
    private boolean correctOrientationDisabled, reuseBitmapDisabled;
    private DiskCacheStrategy diskCacheStrategy;
    private Priority loadPriority;

    public h() {
    }

    /** A copy of options, so a view's changes stay its own. */
    public h(h options) {
        errorImage = options.errorImage;
        loadingImage = options.loadingImage;
        pauseDownloadImage = options.pauseDownloadImage;
        processor = options.processor;
        shaper = options.shaper;
        displayer = options.displayer;
        maxWidth = options.maxWidth;
        maxHeight = options.maxHeight;
        resizeWidth = options.resizeWidth;
        resizeHeight = options.resizeHeight;
        bitmapConfig = options.bitmapConfig;
        decodeGif = options.decodeGif;
        lowQuality = options.lowQuality;
        cacheProcessedInDisk = options.cacheProcessedInDisk;
        preferQuality = options.preferQuality;
        thumbnailMode = options.thumbnailMode;
        correctOrientationDisabled = options.correctOrientationDisabled;
        reuseBitmapDisabled = options.reuseBitmapDisabled;
        diskCacheStrategy = options.diskCacheStrategy;
        loadPriority = options.loadPriority;
    }

    private static d_2 resource(int drawableResId) {
        return (context, view, options) -> context.getResources().getDrawable(drawableResId, context.getTheme());
    }

    public h a(d_2 image) {
        errorImage = image;
        return this;
    }

    public h a(int drawableResId) {
        return a(resource(drawableResId));
    }

    public h b(d_2 image) {
        loadingImage = image;
        return this;
    }

    public h b(int drawableResId) {
        return b(resource(drawableResId));
    }

    public h c(d_2 image) {
        pauseDownloadImage = image;
        return this;
    }

    public h c(int drawableResId) {
        return c(resource(drawableResId));
    }

    public d_2 q() {
        return errorImage;
    }

    public d_2 loadingImage() {
        return loadingImage;
    }

    public h a(d.d.a.p.a processor) {
        this.processor = processor;
        return this;
    }

    public h a(d.d.a.p.b processor) {
        this.processor = processor;
        return this;
    }

    public Transformation<Bitmap> f() {
        return processor;
    }

    public h a(d.d.a.r.a shaper) {
        this.shaper = shaper;
        return this;
    }

    public h a(d.d.a.r.c_2 shaper) {
        this.shaper = shaper;
        return this;
    }

    public Transformation<Bitmap> s() {
        return shaper;
    }

    /** Off drops the shaper set so far; on keeps it. */
    public h setTransformEnabled(boolean enabled) {
        if (!enabled) {
            shaper = null;
        }
        return this;
    }

    public h setTransform(d.d.a.r.c_2 shaper) {
        return a(shaper);
    }

    public h a(d.d.a.k.c_2 displayer) {
        this.displayer = displayer;
        return this;
    }

    public d.d.a.k.c_2 displayer() {
        return displayer;
    }

    public h a_7(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    public h c(int resizeWidth, int resizeHeight) {
        this.resizeWidth = resizeWidth;
        this.resizeHeight = resizeHeight;
        return this;
    }

    public h a(m0 resize) {
        return c(resize.a, resize.b);
    }

    public h b_4(int shapeWidth, int shapeHeight) {
        return c(shapeWidth, shapeHeight);
    }

    public h a_9(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public h a(Bitmap.Config config) {
        return a_9(config);
    }

    public h a(boolean decodeGif) {
        return a_10(decodeGif);
    }

    public h a_10(boolean decodeGif) {
        this.decodeGif = decodeGif;
        return this;
    }

    public h e_5(boolean lowQuality) {
        this.lowQuality = lowQuality;
        return this;
    }

    public h h(boolean cacheProcessedInDisk) {
        this.cacheProcessedInDisk = cacheProcessedInDisk;
        return this;
    }

    public h c(boolean preferQuality) {
        this.preferQuality = preferQuality;
        return this;
    }

    public h f(boolean thumbnailMode) {
        this.thumbnailMode = thumbnailMode;
        return this;
    }

    public h b_5(boolean correctOrientationDisabled) {
        this.correctOrientationDisabled = correctOrientationDisabled;
        return this;
    }

    public h g(boolean reuseBitmapDisabled) {
        this.reuseBitmapDisabled = reuseBitmapDisabled;
        return this;
    }

    /** Glide's disk-cache strategy, in place of the one h(boolean) gives. */
    public h c(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    /** Glide's priority, in place of the request's. */
    public h a(Priority priority) {
        loadPriority = priority;
        return this;
    }

    /** The Glide options these stand for; the full size when originalSize is set. */
    public RequestOptions toGlide(boolean originalSize, Priority priority) {
        RequestOptions options = new RequestOptions().priority(loadPriority != null ? loadPriority : priority);
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        // A resize here always centre-crops to exactly the given size, where the library's resize
        // can also keep the aspect ratio.
        if (resizeWidth > 0 && resizeHeight > 0) {
            options = options.override(resizeWidth, resizeHeight);
            transformations.add(new CenterCrop());
        } else if (originalSize) {
            options = options.override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
        } else if (maxWidth > 0 && maxHeight > 0) {
            options = options.override(maxWidth, maxHeight);
        }
        if (processor != null) {
            transformations.add(processor);
        }
        if (shaper != null) {
            transformations.add(shaper);
        }
        if (!transformations.isEmpty()) {
            options = options.transform(new MultiTransformation<>(transformations));
        }
        // Only RGB_565, directly or through lowQuality, changes the decode format here; any other
        // config falls back to ARGB_8888, where the library decodes into the config it is given.
        boolean rgb565 = lowQuality || bitmapConfig == Bitmap.Config.RGB_565;
        options = options.format(rgb565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        if (!decodeGif) {
            options = options.dontAnimate();
        }
        if (diskCacheStrategy != null) {
            return options.diskCacheStrategy(diskCacheStrategy);
        }
        return options.diskCacheStrategy(cacheProcessedInDisk ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE);
    }
}
