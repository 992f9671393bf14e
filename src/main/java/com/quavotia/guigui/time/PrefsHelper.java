/*
 * Writes one long value into a named private SharedPreferences file, opening a fresh editor for
 * each call and committing it with apply(), which returns before the write reaches disk.
 */
package com.quavotia.guigui.time;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

class PrefsHelper {


    public static SharedPreferences getPrefs(@NonNull Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context,String fileName,String key, long value) {
        SharedPreferences.Editor e = getPrefs(context,fileName).edit();
        e.putLong(key, value);
        e.apply();
    }
}
