/*
 * Keeps one shared LRU cache of emoji drawables keyed by resource id, so a repeated lookup reuses
 * the first loaded Drawable. getInstance builds it with 32 entries on first use unless initialize
 * ran before, and later initialize calls change nothing.
 */
package com.quavotia.guigui.component.widget.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class EmojiDrawableCache {
    private static EmojiDrawableCache instance;
    private androidx.collection.LruCache<Integer, Drawable> drawableCache;

    public EmojiDrawableCache(int maxSize) {
        drawableCache = new androidx.collection.LruCache<Integer, Drawable>(maxSize) {
            @Override
            protected int sizeOf(Integer key, Drawable value) {
                // Every entry counts as 1, so maxSize is a count of drawables: with 32, adding a
                // 33rd id evicts the least recently used one.
                return 1;
            }
            @Override
            protected void entryRemoved(boolean evicted, Integer key, Drawable oldValue, Drawable newValue) {
            }
        };
    }

    public static void initialize(int maxSize) {
        if (instance == null) {
            instance = new EmojiDrawableCache(maxSize);
        }
    }

    public static EmojiDrawableCache getInstance() {
        if (instance == null) {
            initialize(32);
        }
        return instance;
    }

    public Drawable getDrawable(Context context, int resourceId) {
        Drawable drawable = drawableCache.get(resourceId);
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resourceId);
            drawableCache.put(resourceId, drawable);
        }
        return drawable;
    }
}
