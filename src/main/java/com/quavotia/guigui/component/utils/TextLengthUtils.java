/*
 * Counts the visible characters of a text and cuts it to a length limit without splitting
 * surrogate pairs or emoji sequences. The text is first split into code points, each keeping its
 * original chars. measure then walks them, giving every character weight 1 and letting an emoji
 * absorb its joiners, variation selectors and skin-tone modifiers. When the running weight first
 * passes the limit, the code points before the current character become the truncated text, while
 * the returned length still counts the whole input.
 */
package com.quavotia.guigui.component.utils;

import java.util.ArrayList;
import java.util.List;

public class TextLengthUtils {

    /**
     * 计算文案长度，并在超出限制长度时截断
     * 每个字符（含 emoji 序列）计1
     * @param text 输入文案
     * @param targetLength 限制长度
     */
    public static LengthResult measure(CharSequence text, int targetLength) {
        List<CodePoint> list = splitCodePoints(text);
        int len = list.size();
        List<CodePoint> result = null;
        // weight is the running count over the whole text; firstToneBegin is the list index where
        // the current character starts, which is the end of what has been accepted so far.
        float weight = 0;
        int firstToneBegin = 0;
        for (int i = 0; i < len; i++) {
            CodePoint codePoint = list.get(i);
            int point = codePoint.codePoint;
            if (isEmojiCodePoint(point)) {
                if (point >= 127462 && point <= 127487) {
                    // regional indicator: skip the paired code point
                    i++;
                    weight++;
                    result = truncateAt(targetLength, list, result, weight, firstToneBegin);
                } else {
                    // Moves i onto the last code point of the sequence, so several emoji joined by
                    // ZWJ count as 1.
                    i = getEmojiEndIndex(i, list, len);
                    weight++;
                    result = truncateAt(targetLength, list, result, weight, firstToneBegin);
                }
            } else if (isEastAsianWide(point)) {
                // Wide East Asian characters weigh 1, the same as any other character.
                weight += 1;
                result = truncateAt(targetLength, list, result, weight, firstToneBegin);
            } else {
                weight += 1;
                result = truncateAt(targetLength, list, result, weight, firstToneBegin);
            }
            firstToneBegin = i + 1;
        }

        // A null result means the limit was never passed, so the whole text is returned.
        List<CodePoint> tmp = result;
        if (tmp == null) {
            tmp = list;
        }

        LengthResult result1 = new LengthResult();
        result1.length = weight;
        StringBuilder stringBuilder = new StringBuilder();
        for (CodePoint codePoint1 : tmp) {
            stringBuilder.append(codePoint1.chars);
        }
        result1.result = stringBuilder.toString();
        return result1;
    }

    /**
     * Only the first overflow sets the result: "abc" with limit 2 reaches weight 3 at c with
     * firstToneBegin 2 and keeps "ab", while length stays 3. With firstToneBegin 0 nothing is cut
     * yet, so a limit of 0 still keeps the first character when more follow.
     */
    private static List<CodePoint> truncateAt(int targetLength, List<CodePoint> list, List<CodePoint> result, float weight, int firstToneBegin) {
        if (weight > targetLength && result == null && firstToneBegin > 0) {
            result = list.subList(0, firstToneBegin);
        }
        return result;
    }

    /**
     * A high surrogate followed by a low surrogate becomes one code point holding both chars;
     * other chars become one code point each.
     */
    private static List<CodePoint> splitCodePoints(CharSequence text) {
        int len = text.length();
        List<CodePoint> result = new ArrayList<>();

        int i = 0;
        while (i < len) {
            int j = i + 1;
            char c1 = text.charAt(i);
            if (isHighSurrogate(c1) && j < len) {
                char c2 = text.charAt(j);
                if (isLowSurrogate(c2)) {
                    result.add(new CodePoint(toCodePoint(c1, c2), new char[]{c1, c2}));
                    j++;
                } else {
                    result.add(new CodePoint(c2, new char[]{c2}));
                }
            } else {
                result.add(new CodePoint(c1, new char[]{c1}));
            }
            i = j;
        }
        return result;
    }

    private static int toCodePoint(char high, char low) {
        // UTF-16 surrogate decoding: 0xD83D with 0xDE00 gives 0x1F600.
        return (high << 10) + low - (((0xd800 << 10) + 0xdc00) - 0x10000);
    }

    private static boolean isHighSurrogate(char c1) {
        return c1 >= 0xd800 && c1 < (0xd800 + 1024);
    }

    private static boolean isEastAsianWide(int codePoint) {
        return (codePoint >= 0x2190 && codePoint <= 0x2BFF)
                || (codePoint >= 0x2E80 && codePoint <= 0x9FE0)
                || (codePoint >= 0xA500 && codePoint <= 0xA61F)
                || (codePoint >= 0xA840 && codePoint <= 0xA87F)
                || (codePoint >= 0xF900 && codePoint <= 0xFAFF)
                || (codePoint >= 0xFF00 && codePoint <= 0xFFEF)
                || (codePoint >= 0x20000 && codePoint <= 0x2FFFF);
    }

    private static boolean isLowSurrogate(char c2) {
        return (c2 >= 0xdc00 && c2 < (0xdc00 + 1024));
    }

    private static class CodePoint {
        int codePoint;
        char[] chars;

        CodePoint(int codePoint, char[] chars) {
            this.codePoint = codePoint;
            this.chars = chars;
        }
    }

    /**
     * A code point in these ranges starts the emoji path; '#' is included, so a following
     * variation selector is absorbed with it.
     */
    private static boolean isEmojiCodePoint(int codePoint) {
        return (codePoint >= 0x1F004 && codePoint <= 0x1F9FF)
                || (codePoint >= 0x2122 && codePoint <= 0x3299)
                || (codePoint == 0x00A9)
                || (codePoint == 0x00AE)
                || (codePoint == 0x203C)
                || (codePoint == 0x2049)
                || (codePoint == 0x0023);
    }

    /**
     * 跳过零宽连接符序列、变体选择符和肤色修饰符，返回 emoji 最后一个码点的下标
     */
    private static int getEmojiEndIndex(int index, List<CodePoint> codePoints, int len) {
        // 8205 is the zero-width joiner, skipped together with the code point it joins; 65038 and
        // 65039 are variation selectors and 127995 to 127999 skin-tone modifiers, each skipped
        // alone. Woman, ZWJ, laptop moves the index from 0 to 2.
        while (index + 1 < len) {
            CodePoint codePoint = codePoints.get(index + 1);
            int value = 0;
            if (codePoint.codePoint == 8205) {
                value = 2;
            } else if ((index + 1) < len) {
                codePoint = codePoints.get(index + 1);
                if (codePoint.codePoint == 65039
                        || codePoint.codePoint == 65038
                        || (codePoint.codePoint >= 127995 && codePoint.codePoint <= 127999)) {
                    value = 1;
                }
            }
            if (value > 0) {
                index += value;
            } else {
                break;
            }
        }
        return index;
    }


    /**
     * length is the weight of the whole input, not of result; result is the text, shortened if the
     * limit was passed.
     */
    public static class LengthResult {
        public float length;
        public String result;

        @Override
        public String toString() {
            return "LengthResult{" +
                    "length=" + length +
                    ", result='" + result + '\'' +
                    '}';
        }
    }
}
