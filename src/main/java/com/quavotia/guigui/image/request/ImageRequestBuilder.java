/*
 * Turns an image URL into the URL actually requested. It returns null as an empty string, and
 * originals or non-http addresses unchanged. Otherwise it adds size and quality parameters through
 * the StringUtils helpers. The limit size is the size requested, and it defaults to the screen
 * size capped at 1440. Target size and scaleType choose between a quality-only URL, a thumbnail
 * and a cover crop. On mobile data with data saving on, the size is lowered to at most 1000 and
 * quality to 51 when the full URL gives no cache hit.
 */
package com.quavotia.guigui.image.request;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.quavotia.guigui.App;
import com.quavotia.guigui.component.utils.NetworkMonitor;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.config.FeatureFlags;

public class ImageRequestBuilder {

    public static final int maxWidth;

    public static final int maxHeight;

    static {
        int screenWidth = ScreenUtils.getAppScreenWidth();
        final int limit = Math.min(screenWidth, 1000);
        // Each dimension is capped at 1440 and floored at 0. For example, a 1080-wide screen gives
        // 1080 and a 1600-wide one gives 1440.
        maxWidth = Math.max(0, Math.min(ScreenUtils.getAppScreenWidth(), 1440));
        maxHeight = Math.max(0, Math.min(ScreenUtils.getAppScreenHeight(), 1440));
    }

    private int targetWidth;

    private int targetHeight;

    private int limitWidth = maxWidth;

    private int limitHeight = maxHeight;

    private boolean progressive = false;

    private boolean skipCompression = false;

    /**
     * 是否强制只返回原图
     */
    private boolean originalOnly = false;

    private String url;

    /**
     * 0 means no resize. Any value above 0 enables the resize branch. 2 and 3 lead to thumbnails,
     * and 4 sets the cover helper's extra flag.
     */
    private int scaleType = 0;

    /**
     * Only consulted by the quality-only shortcut in buildSizedUrl.
     */
    private boolean noCrop;

    public ImageRequestBuilder( @NonNull String url) {
        this.url = url;
    }

    /**
     * 设置如果进行压缩，目标的大小
     */
    public ImageRequestBuilder setTargetSize(
            @IntRange(from = 1L) int targetWidth,
            @IntRange(from = 1L) int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }

    /**
     * 设置限制的大小
     */
    public ImageRequestBuilder setLimitSize(
            @IntRange(from = 1L) int targetWidth,
            @IntRange(from = 1L) int targetHeight) {
        this.limitWidth = targetWidth;
        this.limitHeight = targetHeight;
        return this;
    }

    public ImageRequestBuilder setScaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageRequestBuilder setNoCrop(boolean noCrop) {
        this.noCrop = noCrop;
        return this;
    }

    public ImageRequestBuilder setRounded(boolean round) {
        // Passing false resets the type to 0 even if setScaleType chose another value earlier.
        this.scaleType = round ? 2 : 0;
        return this;
    }

    public ImageRequestBuilder setOriginalOnly(boolean originalOnly) {
        this.originalOnly = originalOnly;
        return this;
    }

    public ImageRequestBuilder setSkipCompression(boolean skipCompression) {
        this.skipCompression = skipCompression;
        return this;
    }

    public ImageRequestBuilder setProgressive(boolean progressive) {
        this.progressive = progressive;
        return this;
    }

    private int getTargetHeight() {
        return targetHeight;
    }

    private int getTargetWidth() {
        return targetWidth;
    }

    private int getLimitWidth() {
        return limitWidth;
    }

    private int getLimitHeight() {
        return limitHeight;
    }

    public String buildUrl() {

        if (this.url == null) {
            return "";
        }

        // The prefix test is case-insensitive and also matches "https", so only other schemes and
        // local paths pass through untouched.
        if (originalOnly || !this.url.toLowerCase().startsWith("http")) {
            return this.url;
        }

        int width = getLimitWidth();
        int height = getLimitHeight();
        int quality = 81;
        if (!skipCompression
                && FeatureFlags.saveMobileData
                && width > 200
                && height > 200
                && NetworkMonitor.getInstance().isMobileConnected()) {
            // The lookup key is the URL that would be built at full limits with quality 81. A
            // non-null result keeps that full size and quality. A null result clamps the size, so
            // a 1440x1440 limit becomes 1000x1000 at quality 51, while an 800 side stays 800.
            String url2x = buildSizedUrl(width, height, 81);
            // 未缓存时降低尺寸和质量
            if (d.d.a.d_2.a(
                    App.instance)
                    .a()
                    .d()
                    .a(url2x) == null) {
                width = clampToLimit(width);
                height = clampToLimit(height);
                quality = 51;
            }
        }
        return buildSizedUrl(width, height, quality);
    }

    private String buildSizedUrl(int width, int height, int quality) {

        int targetWidth = getTargetWidth();
        int targetHeight = getTargetHeight();

        // A limit of 0 or less in either dimension skips sizing and only appends the quality.
        if (width > 0 && height > 0) {

            boolean needResize = scaleType > 0;

            if (targetWidth > 0
                    && targetHeight > 0) {
                // The shortcut returns a quality-only URL when the limit reaches the target in
                // either dimension, noCrop is false and scaleType is not above 0. For example,
                // limit 1080x1440 with target 300x300 qualifies.
                if (targetWidth > 0
                        && targetHeight > 0
                        && (width >= targetWidth || height >= targetHeight)
                        && !noCrop
                        && !needResize) {
                    return StringUtils.appendOssQuality(url, quality, progressive);
                } else if (targetWidth > 0
                        && targetHeight > 0
                        && needResize
                        && targetWidth * targetHeight <= 24999999) {
                    boolean longImage = isLongImage(targetWidth, targetHeight);
                    // Type 3 always uses the thumbnail form. Type 2 does so only for long images.
                    // Every other positive type, and non-long images of type 2, use the cover URL.
                    if ((scaleType == 2 || scaleType == 3)
                            && (longImage
                            || scaleType == 3)) {
                        if (width > targetWidth) {
                            // The height is scaled by the same factor as the width. For example,
                            // width 1080, height 1440 and target width 540 give 540/1080*1440 =
                            // 720.
                            final int finalHeight = (int) ((float) targetWidth / width * height);
                            return StringUtils.buildThumbnailUrl(url, targetWidth, finalHeight, quality, true, progressive);
                        }
                        return StringUtils.buildThumbnailUrl(url, width, height, quality, true, progressive);
                    } else {
                        if (width > targetWidth) {
                            final int finalHeight = (int) ((float) targetWidth / width * height);
                            return StringUtils.buildOssCoverUrl(url, targetWidth, finalHeight,
                                    quality, scaleType == 4, progressive);
                        }
                        return StringUtils.buildOssCoverUrl(url, width, height,
                                quality, scaleType == 4, progressive);
                    }
                }
            }
            // Reached when no target size is set, or when neither target branch applies. It
            // requests a thumbnail at the limit size with the flag false.
            return StringUtils.buildThumbnailUrl(url, width, height,
                    quality, false, progressive);
        } else {
            return StringUtils.appendOssQuality(url, quality, progressive);
        }
    }

    /**
     * Values of 1000 or more become 1000; smaller values are unchanged.
     */
    private static int clampToLimit(int value) {
        if (value >= 1000) {
            return 1000;
        }
        return value;
    }

    /**
     * An image is long when height divided by width exceeds 2.5. 100x300 gives 3.0 and is long,
     * while 100x250 gives exactly 2.5 and is not. Any non-positive side yields false.
     */
    public static boolean isLongImage(int width, int height) {
        if (width > 0
                && height > 0
                && height * 1.f / width > 2.5f) {
            return true;
        }
        return false;
    }

}
