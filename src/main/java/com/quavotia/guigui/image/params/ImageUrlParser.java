/*
 * Reads size, colour, density and scale markers such as 100x200_ or _ac0xffffff_ from the path of
 * an image URL into an ImageOptions. parseWithFlags strips the query string, lets parseParams run
 * one regex for each enabled flag bit, then stores the full URL and the text after the last dot in
 * the path as the format. Each marker uses its first match in the path. A bad colour yields 0,
 * while an overlong size number throws out of parse, since that parseInt is not caught.
 */
package com.quavotia.guigui.image.params;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析图片 URL 中的尺寸、颜色、密度、缩放参数以及图片格式。
 *
 */
public class ImageUrlParser {

    private static final Pattern SIZE_PATTERN = Pattern.compile("\\d+x\\d+_");
    private static final Pattern COLOR_PATTERN = Pattern.compile("_ac0x[\\da-z]{6,8}_", Pattern.CASE_INSENSITIVE);
    private static final Pattern DENSITY_PATTERN = Pattern.compile("_d\\d+_");
    private static final Pattern SCALE_PATTERN = Pattern.compile("_s\\d+_");
    /**
     * Sets every low bit, so all four markers are parsed.
     */
    private static  int DEFAULT_FLAGS = 0xff;

    @NonNull
    public static ImageOptions parse(String url) {
        return parseWithFlags(url, DEFAULT_FLAGS);
    }

    @NonNull
    public static ImageOptions parseWithFlags(String url, int flags) {
        // A null URL or non-positive flags give an empty ImageOptions whose url stays "".
        if (url == null || flags <= 0) {
            return new ImageOptions();
        }
        int index = url.indexOf("?");
        // The query is removed, so markers or dots inside it are not matched; for example,
        // "a_200x100_.jpg?v=1" gives width 200, height 100 and format "jpg".
        String resizeUrl = url.substring(0, index < 0 ? url.length() : index);
        ImageOptions result = parseParams(resizeUrl, flags);
        result.setUrl(url);
        int i = resizeUrl.lastIndexOf(".");
        if (i != -1) {
            result.setFormat(resizeUrl.substring(i + 1, resizeUrl.length()));
        }
        return result;
    }

    // flags: 1 尺寸, 2 颜色, 4 缩放, 8 密度
    @NonNull
    public static ImageOptions parseParams(String url, int flags) {
        ImageOptions result = new ImageOptions();
        int index = url.indexOf("?");
        // Stripped again here, so direct callers may pass a URL that still has its query.
        String resizeUrl = url.substring(0, index < 0 ? url.length() : index);
        if (hasFlag(flags, 1)) {
            // The size pattern has no leading underscore, so it can match inside other digits:
            // "a1200x100_" gives width 1200.
            String widthHeight = findMatch(SIZE_PATTERN, resizeUrl);
            if (widthHeight != null) {
                // The trailing "_" is dropped before splitting on "x": "200x100_" becomes ["200",
                // "100"].
                String[] r = widthHeight.substring(0, widthHeight.length() - 1).split("x");
                result.setWidth(Integer.parseInt(r[0]));
                result.setHeight(Integer.parseInt(r[1]));
            }
        }
        if (hasFlag(flags, 2)) {
            String matched = findMatch(COLOR_PATTERN, resizeUrl);
            if (matched != null) {
                try {
                    // The slice removes "_ac0x" and the closing "_". Letters past f pass the regex
                    // but make parseLong throw, and a 7-character value throws in parseColor; both
                    // cases fall back to 0.
                    result.setColor(parseColor(matched.substring(5, matched.length() - 1)));
                } catch (Exception ignore) {
                    result.setColor(0);
                }
            }
        }
        if (hasFlag(flags, 8)) {
            String matched = findMatch(DENSITY_PATTERN, resizeUrl);
            if (matched != null) {
                try {
                    // "_d3_" yields 3, which is handed to setReserved.
                    result.setReserved(Integer.parseInt(matched.substring(2, matched.length() - 1)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (hasFlag(flags, 4)) {
            String scale = findMatch(SCALE_PATTERN, resizeUrl);
            if (scale != null) {
                try {
                    result.setScale(Integer.parseInt(scale.substring(2, scale.length() - 1)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private static int parseColor(String color) {
        // Parsed as a long so that 8 hex digits above 7FFFFFFF do not overflow. Six digits get an
        // opaque alpha, for example "00ffff" becomes 0xFF00FFFF, and the cast then keeps the low
        // 32 bits as a possibly negative int.
        long l = Long.parseLong(color, 16);
        if (color.length() == 6) {
            l = l | 0xFF000000L;
        } else if (color.length() != 8) {
            throw new IllegalArgumentException("Unknown color");
        }
        return (int) l;
    }

    private static String findMatch(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        String result = null;
        // Only the first match is used; later markers of the same kind are ignored.
        if (m.find()) {
            result = text.substring(m.start(), m.end());
        }
        return result;
    }

    private static boolean hasFlag(int parent, int target) {
        // True only when every bit of target is set in parent.
        return (parent & target) == target;
    }
}
