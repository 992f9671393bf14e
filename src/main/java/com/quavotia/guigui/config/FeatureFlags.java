package com.quavotia.guigui.config;

/**
 * The public flags are mutable statics, while defaultEnabled can only be read.
 */
public class FeatureFlags {

    public static boolean enabledFirst = true;

    public static boolean enabledSecond = true;

    /** On a mobile connection, pictures are asked for compressed. */
    public static boolean saveMobileData = true;

    private static boolean defaultEnabled = true;

    public static boolean getDefaultEnabled() {
        return defaultEnabled;
    }
}
