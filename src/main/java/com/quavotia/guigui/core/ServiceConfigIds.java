/*
 * Holds five int compile-time constants, 2130903040 to 2130903051, that javac inlines into
 * readers, so changing one needs those readers recompiled.
 */
package com.quavotia.guigui.core;

public final class ServiceConfigIds {
    public static final int enc_method_entry = 2130903041;
    public static final int enc_method_value = 2130903042;
    public static final int service_mode_values = 2130903050;
    public static final int service_modes = 2130903051;
    public static final int bypass_private_route = 2130903040;
}
