/*
 * Reads the debug host saved in the "DebugConfig" preferences. An unset or empty value means the
 * release API, and ApiService builds its base URL from the same value.
 */
package com.quavotia.guigui.core.config;

import android.text.TextUtils;

import com.quavotia.guigui.component.utils.PrefsUtils;

/**
 * The "DebugConfig" preferences: localDebugHost ("host:port") points the API at another server.
 */
public class DebugConfig {

    public static String getLocalDebugHost() {
        return PrefsUtils.getString("DebugConfig", "localDebugHost", null);
    }

    /**
     * True unless a local debug host is set.
     */
    public static boolean isReleaseApi() {
        return TextUtils.isEmpty(getLocalDebugHost());
    }
}
