/*
 * Holds one eagerly created instance and returns it from getInstance to every caller. All lookups
 * are inherited unchanged from QMUINoQQFaceManager.
 */
package com.quavotia.guigui.component.widget.emojicon;

import com.qmuiteam.qmui.qqface.QMUINoQQFaceManager;

/**
 * The app's emoji face manager, registered with the QQFace compiler at start-up and asked by
 * EmojiconHandler for an emoji's drawable. The app ships no emoji or QQ-face drawables, so it
 * answers as QMUI's manager without faces does and the system font draws emoji.
 */
public class EmojiconManager extends QMUINoQQFaceManager {

    private static final EmojiconManager instance = new EmojiconManager();

    public static EmojiconManager getInstance() {
        return instance;
    }
}
