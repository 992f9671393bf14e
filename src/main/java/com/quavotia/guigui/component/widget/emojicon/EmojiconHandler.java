/*
 * Rewrites the spans of a text so that each emoji with a drawable from EmojiconManager is drawn as
 * an EmojiconSpan image. When the system default is chosen, it only removes the earlier spans.
 */
package com.quavotia.guigui.component.widget.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Puts an EmojiconSpan on each emoji that EmojiconManager has a drawable for.
 */
final class EmojiconHandler {

    private EmojiconHandler() {
    }

    /**
     * Scans from startIndex and replaces at most maxEmojis emoji (all when negative); spans from an
     * earlier pass are dropped first. useSystemDefault leaves the text to the system font.
     */
    static void addEmojis(Context context, SpannableStringBuilder text, int emojiSize, int textSize,
                          int startIndex, int maxEmojis, boolean useSystemDefault) {
        for (EmojiconSpan span : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            text.removeSpan(span);
        }
        if (useSystemDefault) {
            return;
        }
        EmojiconManager manager = EmojiconManager.getInstance();
        int added = 0;
        // A negative start index is treated as 0.
        int index = Math.max(startIndex, 0);
        // Walks by code point rather than by char, so a surrogate pair is tested and spanned as
        // one emoji. An emoji outside the BMP covers two chars and advances the index by two.
        while (index < text.length() && (maxEmojis < 0 || added < maxEmojis)) {
            int codePoint = Character.codePointAt(text, index);
            int charCount = Character.charCount(codePoint);
            // maybeEmoji screens the code point before the resource lookup. A resource id of 0
            // means there is no drawable, and those characters stay as plain text.
            int resourceId = manager.maybeEmoji(codePoint) ? manager.getEmojiResource(codePoint) : 0;
            if (resourceId != 0) {
                text.setSpan(new EmojiconSpan(context, resourceId, emojiSize, textSize), index,
                        index + charCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                added++;
            }
            index += charCount;
        }
    }
}
