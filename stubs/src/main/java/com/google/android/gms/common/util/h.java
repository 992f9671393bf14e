// Stand-in for Google Play services' obfuscated common.util.Hex: a(bytes) is the bytes as upper-case hex.
package com.google.android.gms.common.util;

public class h {
    public static String a(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            hex.append(String.format("%02X", value & 0xff));
        }
        return hex.toString();
    }
}
