/*
 * Sets up image loading on top of the d.d.a classes in two steps. applyDefaultOptions builds one
 * option set per ImageShape and hands each to d.d.a.d_2.a(shape, options). The sets differ mainly
 * in the drawable or color passed to b, c and a, in the value given to d.d.a.r.c_2 or d.d.a.r.a,
 * and in which displayer field is used. setupLoader configures the loader obtained from the
 * context. It adds the image cache, an HTTP stack that tags app URLs and rewrites retry URLs, a
 * worker count taken from the CPU count, and a path encoder. It also adds temporary download files
 * for larger app images and ratio checks on image and view sizes.
 */
package com.quavotia.guigui.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyge.image.util.RetryableException;
import com.quavotia.guigui.App;
import com.quavotia.guigui.R;
import com.quavotia.guigui.cache.CacheFiles;
import com.quavotia.guigui.cache.ImageCache;
import com.quavotia.guigui.image.request.video.PathEncoder;
import com.quavotia.guigui.image.params.ImageOptions;
import com.quavotia.guigui.image.params.ImageUrlParser;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.utils.AppInfo;

import d.d.a.q.h;
import d.d.a.q.h0;
import d.d.a.q.o;
import d.d.a.q.p;

import java.io.File;
import java.net.HttpURLConnection;

public class ImageLoaderConfig {
    /**
     * Shared by most shapes below. It is built once from the gray color resource when the class
     * loads, so App.instance must already exist by then.
     */
    public static final d.d.a.s.a placeholderColor = new d.d.a.s.a(App.instance.getResources().getColor(R.color.gray));
    public static final d.d.a.k.c_2 defaultDisplayer;
    public static final d.d.a.k.c_2 transitionDisplayer;
    /** Shapers the list items put on their options: circle avatars and 6dp-rounded pictures. */
    public static final d.d.a.r.a circleTransform = new d.d.a.r.a();
    public static final d.d.a.r.c_2 roundTransform = new d.d.a.r.c_2(AppInfo.dpToPx(6f));
    /** The disk cache and load priority the avatar options name: the receiver list's, the poster's. */
    public static final DiskCacheStrategy CACHE_STRATEGY = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy defaultStrategy = DiskCacheStrategy.AUTOMATIC;
    public static final Priority LOAD_PRIORITY = Priority.NORMAL;

    static {
        new d.d.a.s.c_2(placeholderColor);
        defaultDisplayer = new d.d.a.k.a();
        transitionDisplayer = new d.d.a.k.d_2(500, false);
        new d.d.a.k.b(300);
    }

    public static void initialize() {
    }

    public void applyDefaultOptions() {
        ImageShape shape = ImageShape.TOP_ROUND_RECT_BLUR;
        // The TOP_ROUND_RECT_BLUR and TOP_ROUND_RECT sets differ only in d.d.a.p.b.i() on this
        // first one. Both pass 6dp for two values and 0 for the other two.
        h options = new h().a(d.d.a.p.b.i());

        options.b(placeholderColor);
        options.c(placeholderColor);
        options.a(placeholderColor);
        options.a(new d.d.a.r.c_2(AppInfo.dpToPx(6f), AppInfo.dpToPx(6f), 0.0F, 0.0F));
        options = options.a_10(true);
        options.h(true);
        options.a(defaultDisplayer);
        options = options.a_9(Bitmap.Config.ARGB_8888).c(true);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.TOP_ROUND_RECT;
        options = new h();
        options.b(placeholderColor);
        options.c(placeholderColor);
        options.a(placeholderColor);
        options.a(new d.d.a.r.c_2(AppInfo.dpToPx(6f), AppInfo.dpToPx(6f), 0.0F, 0.0F));
        options = options.a_10(true);
        options.h(true);
        options.a(defaultDisplayer);
        options = options.a_9(Bitmap.Config.ARGB_8888).c(true);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.ROUND_RECT;
        options = new h();
        // The rounded-rect shapes pass a matching shape drawable to b, c and a in place of the
        // shared gray color.
        options.b(R.drawable.shape_round_image_loading);
        options.c(R.drawable.shape_round_image_loading);
        options.a(R.drawable.shape_round_image_loading);
        options.a(new d.d.a.r.c_2(AppInfo.dpToPx(6f)));
        options = options.a_10(true);
        options.h(true);
        options.a(defaultDisplayer);
        options = options.a_9(Bitmap.Config.ARGB_8888).c(true);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.ROUND_RECT_12;
        options = new h();
        options.b(R.drawable.shape_round_image_loading_12);
        options.c(R.drawable.shape_round_image_loading_12);
        options.a(R.drawable.shape_round_image_loading_12);
        options.a(new d.d.a.r.c_2(AppInfo.dpToPx(12f)));
        options = options.a_10(true);
        options.h(true);
        options.a(defaultDisplayer);
        options = options.a_9(Bitmap.Config.ARGB_8888).c(true);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.ROUND_RECT_10;
        options = new h();
        options.b(R.drawable.shape_round_image_loading_10);
        options.c(R.drawable.shape_round_image_loading_10);
        options.a(R.drawable.shape_round_image_loading_10);
        options.a(new d.d.a.r.c_2(AppInfo.dpToPx(12f)));
        options = options.a_10(true);
        options.h(true);
        options.a(defaultDisplayer);
        options = options.a_9(Bitmap.Config.ARGB_8888).c(true);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.ROUND_MINI_RECT;
        options = new h();
        options.b(R.drawable.shape_round_mini_image_loading);
        options.c(R.drawable.shape_round_mini_image_loading);
        options.a(R.drawable.shape_round_mini_image_loading);
        options.a(new d.d.a.r.c_2(AppInfo.dpToPx(3f)));
        options = options.a_10(true);
        options.h(true);
        // ROUND_MINI_RECT, CIRCLE and AVATAR use transitionDisplayer, built with 500. The other
        // rounded shapes use defaultDisplayer.
        options.a(transitionDisplayer);
        options = options.a_9(Bitmap.Config.ARGB_8888).c(true);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.CIRCLE;
        options = new h();
        options.b(R.drawable.shape_gray_circle);
        options.c(R.drawable.shape_gray_circle);
        options.a(R.drawable.shape_gray_circle);
        options.c(placeholderColor);
        options.a(new d.d.a.r.a());
        options = options.a_10(true);
        options.h(true);
        options.a(transitionDisplayer);
        options = options.a_9(Bitmap.Config.ARGB_8888).c(true);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.AVATAR;
        options = new h();
        options.b(R.drawable.avatar);
        options.c(R.drawable.avatar);
        options.a(R.drawable.avatar);
        options.c(placeholderColor);
        options.a(new d.d.a.r.a());
        options = options.a_10(true);
        options.h(true);
        options.a(transitionDisplayer);
        options = options.a_9(Bitmap.Config.ARGB_8888).c(true);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.RECT;
        // RECT gets no shape transform, no h(true) call and no displayer; it keeps only the fill
        // value, the bitmap config and the flags.
        options = new h();
        options.b(placeholderColor);
        options.c(placeholderColor);
        options.a(placeholderColor);
        options = options.a_10(true).a_9(Bitmap.Config.ARGB_8888).c(true);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.RECT_BLUR;
        options = new h().a(d.d.a.p.b.i());
        options.b(placeholderColor);
        options.c(placeholderColor);
        options.a(placeholderColor);
        options = options.a_10(true);
        options.h(true);
        // RECT_BLUR gets its own d_2 instance built with 300 and true, and skips the .c(true) call
        // the other sets make.
        options.a(new d.d.a.k.d_2(300, true));
        options = options.a_9(Bitmap.Config.ARGB_8888);
        options.f(true);
        d.d.a.d_2.a(shape, options);

        shape = ImageShape.WINDOW_BACKGROUND;
        options = new h();
        // The fill values here are fixed dark colors rather than the shared gray.
        options.b(new d.d.a.s.c_2(new d.d.a.s.a(0xFF0E0E0E)));
        options = options.a(d.d.a.p.b.b(0xE00E0E0E)).a_10(true);
        options.h(true);
        // Passes a quarter of the app screen size, for example 270 by 585 on a 1080 by 2340
        // screen.
        options = options.a_7(ScreenUtils.getAppScreenWidth() / 4, ScreenUtils.getAppScreenHeight() / 4);
        options.a(new d.d.a.k.d_2(true));
        d.d.a.d_2.a(shape, options.a_9(Bitmap.Config.ARGB_8888));
    }

    /**
     * Every component built below is handed to the same loader instance from
     * d.d.a.d_2.a(context).a(), so all of these settings apply to that one loader.
     */
    public void setupLoader(Context context) {
        initialize();

        d.d.a.e_2 loader = d.d.a.d_2.a(context).a();
        loader.a(ImageCache.getImageCache(context));

        String refer = "Referer";
        d.d.a.n.c_2 httpStack = new d.d.a.n.c_2() {
            @Override
            protected void a(String s, HttpURLConnection connection) {
                // The super call runs first. The Referer header is then set only for URLs that
                // StringUtils.isAppUrl accepts; other hosts get no extra header.
                super.a(s, connection);
                if (StringUtils.isAppUrl(s)) {
                    connection.setRequestProperty(refer, "http://sampleapp.example");
                }
            }

            @Override
            public boolean a(Throwable e) {
                // RetryableException is accepted in addition to whatever the base check accepts.
                return super.a(e) || e instanceof RetryableException;
            }
        };
        httpStack.b(1);
        // Tags each retry with its count, appending with & when a query is already present. For
        // example, "a.jpg?w=1" on retry 2 becomes "a.jpg?w=1&retryCount=2", and "a.jpg" becomes
        // "a.jpg?retryCount=2".
        httpStack.a((s, retryCount) -> {
            if (s.contains("?")) {
                return s + "&retryCount=" + retryCount;
            }

            return s + "?retryCount=" + retryCount;
        });
        loader.a(httpStack);

        int cores = Runtime.getRuntime().availableProcessors();
        // Uses half the cores but never fewer than 3. For example, 8 cores give 4 and 6, while 4
        // cores give 3 and 5.
        int threadCount = Math.max(3, cores / 2);
        loader.a(new h0(threadCount, threadCount + 2));

        loader.k().a(new PathEncoder());
        loader.a(new d.d.a.n.d_2() {
            @Override
            public p a(o o) {
                return super.a(o);
            }

            @Override
            protected void a(File file, String s) {
                // After the base handling, the file is deleted so it does not stay in the temp
                // directory; a failed delete is only printed.
                super.a(file, s);
                if (file != null) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected File a(String url, int retryCount) {
                // A temporary file is offered only on the first attempt and only for app URLs; any
                // retry or any other URL gets null.
                if (retryCount != 0 || !StringUtils.isAppUrl(url)) {
                    return null;
                }

                ImageOptions options = ImageUrlParser.parseWithFlags(url, 4);
                // To skip the file, getScale divided by 1024 must be positive and under 500, and
                // the format must be jpg. For example, 307200 gives 300 and returns null, while
                // 1048576 gives 1024 and gets a file.
                float size = options.getScale() / 1024f;
                if (size > 0 && TextUtils.equals("jpg", options.getFormat()) && size < 500) {
                    return null;
                }

                // Naming the file by the md5 of "bridgeFile:" plus the URL gives each URL one
                // fixed temp path, so repeated requests reuse the same name.
                return new File(CacheFiles.getTempDir(App.instance), CacheFiles.md5("bridgeFile:" + url) + ".imageDownload");
            }
        });
        loader.a(new d.d.a.j.f_2() {
            // True when the height is more than 2.5 times the width. For a width of 400, a height
            // of 1001 is true and a height of 1000 is false.
            @Override
            public boolean a(int imageWidth, int imageHeight) {
                //如果是很长的图片
                return imageHeight > imageWidth * 2.5;
            }

            // Returns false when the bitmap is larger than the view in both width and height.
            // Otherwise it returns true when one aspect ratio is more than 2.5 times the other.
            // Example: a 100 by 400 bitmap (ratio 0.25) in a 300 by 300 view (ratio 1.0) gives 1.0
            // > 0.625, so true.
            @Override
            public boolean a(int ivWidth, int ivHeight, int bitmapWidth, int bitmapHeight) {
                // 假如图片宽高比ImageView的宽高比大于image的宽高比的一定倍数
                if (bitmapWidth > ivWidth && bitmapHeight > ivHeight) {
                    return false;
                }
                float sourceRatio = bitmapWidth / (float) bitmapHeight;
                float targetRatio = ivWidth / (float) ivHeight;
                float max = Math.max(sourceRatio, targetRatio);
                float min = Math.min(sourceRatio, targetRatio);
                return max > 2.5f * min;
            }

            @Override
            public boolean b(int imageWidth, int imageHeight) {
                return false;
            }

            @Override
            public int a(int imageWidth, int imageHeight, int ivWidth, int ivHeight, boolean isAlbum) {
                return super.a(imageWidth, imageHeight, ivWidth, ivHeight, isAlbum);
            }
        });
    }

}
