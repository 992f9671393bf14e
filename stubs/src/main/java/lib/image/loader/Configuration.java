// Stand-in for the image library (Sketch-like, not served) under its readable name: the loader's
// configuration (disk cache, HTTP stack, download threads, downloader, size calculator, uri kinds). Its
// members carry the obfuscated names the callers use through d.d.a.e_2, which is this class (in package
// d.d.a the class d.d.a.d hides the package d, so the work is written here).
package lib.image.loader;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import d.d.a.q.h0;
import lib.image.loader.uri.UriModelManager;

public class Configuration {
    private final Context context;
    private d.d.a.i.e_2 diskCache;
    private d.d.a.n.c_2 httpStack = new d.d.a.n.c_2();
    private h0 executor = new h0(3, 5);
    private d.d.a.n.d_2 downloader = new d.d.a.n.d_2();
    private d.d.a.j.f_2 sizeCalculator;
    private DownsampleStrategy downsample;
    private final UriModelManager uriModels = new UriModelManager();

    public Configuration(Context context) {
        this.context = context;
        a(new d.d.a.j.f_2());
    }

    public Context context() {
        return context;
    }

    public void a(d.d.a.i.e_2 diskCache) {
        this.diskCache = diskCache;
    }

    public synchronized d.d.a.i.e_2 d() {
        if (diskCache == null) {
            diskCache = new d.d.a.i.e_2(context, this, 1, 100 * 1024 * 1024);
        }
        return diskCache;
    }

    public void a(d.d.a.n.c_2 httpStack) {
        this.httpStack = httpStack;
    }

    public d.d.a.n.c_2 httpStack() {
        return httpStack;
    }

    public void a(h0 executor) {
        this.executor.shutdown();
        this.executor = executor;
    }

    public h0 executor() {
        return executor;
    }

    public void a(d.d.a.n.d_2 downloader) {
        this.downloader = downloader;
    }

    public d.d.a.n.d_2 downloader() {
        return downloader;
    }

    /** Images are decoded at the sample size the calculator gives. */
    public void a(d.d.a.j.f_2 sizeCalculator) {
        this.sizeCalculator = sizeCalculator;
        downsample = new DownsampleStrategy() {
            @Override
            public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
                return 1f / sizeCalculator.a(sourceWidth, sourceHeight, requestedWidth, requestedHeight, false);
            }

            @Override
            public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
                return SampleSizeRounding.QUALITY;
            }
        };
    }

    public d.d.a.j.f_2 sizeCalculator() {
        return sizeCalculator;
    }

    public DownsampleStrategy downsample() {
        return downsample;
    }

    public UriModelManager k() {
        return uriModels;
    }
}
