/*
 * Thin wrappers that read and write values in named SharedPreferences files opened in private mode
 * from the application context.
 */
package com.quavotia.guigui.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavotia.guigui.App;

public class PrefsUtils {

    public static SharedPreferences getPrefs(String prefsName) {
        return App.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String prefsName, String key, boolean value) {
        SharedPreferences prefs = getPrefs(prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // call does not block.
        editor.apply();
    }

    /**
     * The third argument is the default returned when the key is absent.
     */
    public static String getString(String prefsName, String key, String value) {
        return getPrefs(prefsName).getString(key, value);
    }

    public static boolean getBoolean(String prefsName, String key, boolean value) {
        return getPrefs(prefsName).getBoolean(key, value);
    }


}
