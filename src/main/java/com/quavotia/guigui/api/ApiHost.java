/*
 * Picks the API base address for an environment number. Environment 0 counts as production, and
 * getEnvironment always yields 0 here. getBaseUrl gives a per-environment host only when isFirst
 * is true; otherwise it falls back to getDefaultUrl, which returns a different host for each value
 * of isFirst.
 */
package com.quavotia.guigui.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavotia.guigui.component.utils.PrefsUtils;

public class ApiHost {
    public static boolean isProduction() {
        return getEnvironment() == 0;
    }

    @NonNull
    public static String getBaseUrl(boolean isFirst) {
        int environment = getEnvironment();
        if (isFirst) {
            if (environment == 0) {
                return "https://api.sampleapp.example";
            } else if (environment == 1) {
                return "https://api02.sampleapp.example";
            } else if (environment == 2) {
                // Environment 2 reads a host from the DebugConfig preferences and prefixes it with
                // plain http; an empty stored value drops through to the default below.
                String host = PrefsUtils.getString("DebugConfig", "localDebugHost", getDefaultUrl(true));

                if (!TextUtils.isEmpty(host)) {
                    return String.format("http://%s", host);
                }
            }

        }

        return getDefaultUrl(isFirst);
    }

    public static int getEnvironment() {
        return 0;
    }

    @NonNull
    private static String getDefaultUrl(boolean isFirst) {
        return isFirst ? "https://api02.sampleapp.example" : "https://api.sampleapp.example";
    }

}
