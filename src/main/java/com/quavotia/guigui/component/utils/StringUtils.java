/*
 * Static text helpers: line-break removal, blank and empty checks, regex checks for account
 * numbers, passwords and email, URL detection and extraction, lenient integer parsing, clipboard
 * copy and image URL building. The image URL builders first test the URL against the app-host
 * pattern and skip any URL that already carries an x-oss-process query, so processing parameters
 * are appended at most once. buildMediaUrlForView and buildMediaUrl pass the media's dimensions to
 * buildImageUrl, which leaves the final URL to ImageRequestBuilder. App.instance is the fallback
 * context for clipboard access and the context used for file-size formatting.
 */
package com.quavotia.guigui.component.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavotia.guigui.App;
import com.quavotia.guigui.image.request.ImageRequestBuilder;
import com.quavotia.guigui.model.entity.MediaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 移除换行符
     */
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\r|\\n");

    static {
        Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]");
        Pattern.compile("^\u3010[^\u3011]+\u3011");
    }

    /**
     * Matches http or https, a host of at least two dot-separated parts, then path and query
     * characters, ignoring case; the same punctuation set fills both character classes.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(String.format("https?://[\\w-]+(\\.[\\w-]+)+(/[\\w%s])*(\\b|\\?)?[\\w%s]+", "!\"#$%&'()*+,-./:;<=>?@^_`{|}~\\\\", "!\"#$%&'()*+,-./:;<=>?@^_`{|}~\\\\"), Pattern.CASE_INSENSITIVE);

    /**
     * Accepts only http or https URLs whose host ends in one of a fixed set of second-level names
     * under .com or .cn; because of the ^ anchor, find() acts as a test on the start of the URL.
     */
    private static final Pattern APP_HOST_PATTERN = Pattern.compile("^http[s]?://(.*)\\.(exampleapp|example|hiexample|examplecdn|aliyuncs)\\.(com|cn).*", Pattern.CASE_INSENSITIVE);


    /**
     * 移除换行符
     */
    @CheckResult
    public static CharSequence removeLineBreaks(final CharSequence content) {
        // Null and empty input come back as given; otherwise every CR and LF is dropped, so
        // "a\r\nb" becomes "ab".
        if (!TextUtils.isEmpty(content)) {
            return NEWLINE_PATTERN.matcher(content).replaceAll("");
        }
        return content;
    }

    private static boolean isNotAppUrl(String url) {
        // Null or empty counts as not an app URL, which also keeps isAppUrl from ever receiving
        // null from here.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        return !isAppUrl(url);
    }

    @Nullable
    public static List<String> extractUrls(CharSequence content) {
        // Stays null when nothing matches, so callers get null rather than an empty list.
        List<String> urlList = null;
        if (!TextUtils.isEmpty(content)) {
            Matcher m = URL_PATTERN.matcher(content);
            while (m.find()) {
                String url = m.toMatchResult().group();
                if (urlList == null) {
                    urlList = new ArrayList<>(3);
                }
                urlList.add(url);
            }
        }
        return urlList;
    }

    public static boolean isBlank(String cs) {
        int strLen;
        // True for null, empty or whitespace-only text, unlike isEmpty, which treats whitespace as
        // content.
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否符合QQ格式
     */
    @CheckResult
    public static boolean isQqNumber(final String qq) {
        // The whole string must match: 5 to 15 digits with no leading zero, so 10001 passes and
        // 01234 fails.
        return matchesRegex("[1-9][0-9]{4,14}", qq);
    }

    /**
     * 是否是APP URL
     */
    @CheckResult
    public static boolean isAppUrl(final String url) {
        // Needs a non-null URL; callers such as isNotAppUrl and appendOssQuality check for
        // emptiness first.
        Matcher matcher = APP_HOST_PATTERN.matcher(url);
        return matcher.find();
    }


    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    /**
     * True for null or "" only; whitespace counts as text.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * 密码正则验证
     */
    @CheckResult
    public static boolean isValidPassword(String password) {
        // Letters, digits, \W and underscore together cover every character, so in effect only a
        // length of 6 to 16 is checked.
        return matchesRegex("^[0-9a-zA-Z\\W_]{6,16}$", password);
    }

    /**
     * 是否是网址
     */
    public static boolean isHttpUrl(@NonNull String url) {
        final String tempUrl = url.toLowerCase();
        return tempUrl.startsWith("http://") || tempUrl.startsWith("https://");
    }

    @CheckResult
    public static int parseIntSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        // -1 is returned for empty text, for non-numeric text and for numbers outside the int
        // range, and equally for the text "-1".
        int result = -1;
        try {
            result = Integer.parseInt(text);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    @CheckResult
    public static int parseDigits(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        // Every non-digit is stripped before parsing, so "a1b2" gives 12, "abc" gives -1, and "-5"
        // gives 5 because the minus sign is dropped.
        return parseIntSafe(text.replaceAll("[^0-9]", ""));
    }

    /**
     * 移除前后空白字符
     */
    public static String trimWhitespace(String str) {
        if (str == null) {
            return "";
        }
        int length = str.length();
        int begin = 0;
        while (begin < length && Character.isWhitespace(str.charAt(begin))) {
            begin++;
        }

        // Bounded by begin, so all-whitespace input ends with begin equal to length and gives "".
        // For "  ab ", begin is 2 and length is 4, giving "ab".
        while (begin < length && Character.isWhitespace(str.charAt(length - 1))) {
            length--;
        }

        // The same instance comes back when nothing was trimmed.
        if (begin > 0 || length < str.length()) {
            return str.substring(begin, length);
        } else {
            return str;
        }
    }

    public static void copyToClipboard(Context context, String content) {
        if (content == null) {
            return;
        }
        // Falls back to the application-wide context when none is given; the clip has no label and
        // holds a single text/plain item.
        final Context c = context == null ? App.instance : context;
        ((ClipboardManager)c.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(new ClipData(null, new String[]{"text/plain"}, new ClipData.Item(content)));
    }

    public static boolean containsUrl(final CharSequence body) {
        // Unlike extractUrls, this stops at the first match anywhere in the text.
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        final Matcher m = URL_PATTERN.matcher(body);
        return m.find();
    }

    @CheckResult
    public static String buildThumbnailUrl(String fileUrl, int width, int height, int quality, boolean cropOnly, boolean friendly) {
        // Null, empty and foreign-host URLs come back unchanged, and so do URLs that already carry
        // processing parameters.
        if (isNotAppUrl(fileUrl)) {
            return fileUrl;
        }
        if (fileUrl.contains("?x-oss-process=")) {
            return fileUrl;
        }

        StringBuilder sb = new StringBuilder(fileUrl);

        sb.append("?x-oss-process=image");
        // Example: 200x100, quality 80, cropOnly, not friendly, gives
        // "?x-oss-process=image/resize,m_mfit,w_200,h_100/crop,x_0,y_0,w_200,h_100/quality,q_80/auto-orient,1/format,jpg".
        sb.append(String.format(Locale.getDefault(), "/resize,m_mfit,w_%d,h_%d", width, height));
        if (cropOnly) {
            sb.append(String.format(Locale.getDefault(), "/crop,x_0,y_0,w_%d,h_%d", width, height));
        }
        // A quality of zero or less leaves out the quality segment.
        if (quality > 0) {
            sb.append("/quality,q_").append(quality);
        }
        sb.append("/auto-orient,1");

        // Unlike buildOssCoverUrl, a format segment is always written: png when friendly, jpg
        // otherwise.
        if (friendly) {
            sb.append("/format,png");
        } else {
            sb.append("/format,jpg");
        }
        return sb.toString();
    }

    @CheckResult
    public static String appendOssQuality(String fileUrl, int quality, boolean cropOnly) {
        if (TextUtils.isEmpty(fileUrl)) {
            // Returns null rather than the input for an empty URL. Only orientation and quality
            // are added, so 80 gives "?x-oss-process=image/auto-orient,1/quality,q_80".
            return null;
        }
        if (!isAppUrl(fileUrl)) {
            return fileUrl;
        }
        if (fileUrl.contains("?x-oss-process=")) {
            return fileUrl;
        }
        return fileUrl + "?x-oss-process=image/auto-orient,1" + "/quality,q_" + quality;
    }

    @CheckResult
    public static boolean isEmail(String email) {
        return matchesRegex("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?", email);
    }

    @CheckResult
    public static String buildOssCoverUrl(String fileUrl, int width, int height, int quality, boolean circle, boolean friendly) {
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        // Four cases in turn return the URL unchanged: a non-http URL, a foreign host, an
        // already-processed URL, and a request with no size at all.
        if (!isHttpUrl(fileUrl)) {
            return fileUrl;
        }
        if (!isAppUrl(fileUrl)) {
            return fileUrl;
        }
        if (fileUrl.contains("?x-oss-process=")) {
            return fileUrl;
        }
        // Resizing is skipped only when both sides are zero or less; one positive side still
        // builds the full string.
        if (height <= 0 && width <= 0) {
            return fileUrl;
        }

        StringBuilder sb = new StringBuilder(fileUrl);
        sb.append("?x-oss-process=image");
        sb.append("/auto-orient,1");
        sb.append(String.format(Locale.getDefault(), "/resize,m_fill,w_%d,h_%d", width, height));
        sb.append("/quality,q_").append(quality);
        if (circle) {
            // The radius is half the smaller side, so 120x80 gives r_40.
            sb.append(String.format(Locale.getDefault(), "/circle,r_%d", Math.min(width, height) / 2));
        }
        // When friendly is false, no format segment is written.
        if (friendly) {
            sb.append("/format,png");
        }

        return sb.toString();
    }

    public static boolean matchesRegex(String regex, String string) {
        // The pattern is compiled on every call and must match the whole string, not just part of
        // it.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(string);
        return m.matches();
    }

    public static String formatFileSize(long fileSize) {
        return Formatter.formatFileSize(App.instance, fileSize);
    }

    public static String buildMediaUrlForView(MediaBean media, View view, boolean cropOnly) {
        // Uses the layout-param sizes, which can be the negative MATCH_PARENT or WRAP_CONTENT
        // constants; those values are passed on unchanged.
        return buildMediaUrl(media, view.getLayoutParams().width, view.getLayoutParams().height, cropOnly);
    }

    @CheckResult
    public static String buildMediaUrl(@Nullable MediaBean bean, int width, int height, boolean cropOnly) {
        if (bean == null) {
            return "";
        }
        // A GIF is passed as noCrop, and a media type of -1 selects progressive loading.
        return buildImageUrl(width, height, cropOnly, bean.getWidth(), bean.getHeight(), bean.getCover(), bean.isGif(), bean.getType() == -1);
    }


    @CheckResult
    public static String buildImageUrl(int maxWidth, int maxHeight, boolean cropOnly, int imageWidth, int imageHeight, String fileUrl, boolean noCrop, boolean progressive) {
        boolean cropImage = cropOnly;
        int crop = maxWidth;
        int cop = maxHeight;
        // If either image dimension is zero or less, the tall-image check is skipped and the
        // requested limits stay as given.
        if (imageWidth > 0 && imageHeight > 0) {
            // Height over width, so a 400x1200 image gives 3.0 and counts as tall.
            float aspectRatio = imageHeight / (float) imageWidth;
            // 长图：按屏幕比例加大目标高度并强制裁剪
            if (aspectRatio > 2.5F) {
                cropImage = true;
                cop = Math.max(cop, (int)(crop / ScreenUtils.getScreenRatio()));
            }
        }
        // The source image size goes to setTargetSize and the requested view size goes to
        // setLimitSize; buildUrl assembles the final URL.
        ImageRequestBuilder builder = new ImageRequestBuilder(fileUrl);
        builder.setTargetSize(imageWidth, imageHeight);
        builder.setLimitSize(crop, cop);
        builder.setRounded(cropOnly || cropImage);
        builder.setProgressive(progressive);
        builder.setNoCrop(noCrop);

        return builder.buildUrl();
    }

    public static String transformString(String input) {
        // getBytes and new String both use the platform default charset.
        return new String(ByteCodec.getInstance().transform(input.getBytes()));
    }

    /**
     * The user's name as a notice shows it.
     */
    public static String getNoticeDescription(com.quavotia.guigui.model.entity.User user) {
        return com.quavotia.guigui.extensions.UserExtKtKt.getNickDisplay(user);
    }
}
