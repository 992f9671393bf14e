/*
 * Produces lowercase hex MD5 digests of strings, either full or shortened.
 */
package com.quavotia.guigui.component.utils;

import java.security.MessageDigest;

public class Md5Utils {

    public static String toHex(byte[] buffer) {
        if (buffer == null)
            return null;

        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (byte b : buffer) {
            // Masking with 0xff maps the signed byte to 0..255, and single digits are zero-padded,
            // so 0x0A becomes "0a".
            String b16 = Integer.toString(b & 0xff, 16);
            if (b16.length() == 1) {
                b16 = '0' + b16;
            }
            sb.append(b16);
        }
        return sb.toString();
    }

    public static String md5(String src) {
        return digestMd5(src, 32);
    }

    public static String digestMd5(String input, int bits) {
        // Null or empty input yields "" rather than a digest.
        if (null == input || input.length() <= 0) return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            if (bits == 16) {
                // The 16-character form is the middle of the 32-character hex string, characters 8
                // through 23.
                return toHex(md5.digest(input.getBytes("utf-8"))).substring(8, 24);

            } else {
                return toHex(md5.digest(input.getBytes("utf-8")));
            }
        } catch (Exception e) {
            try {
                // If hashing throws, the UTF-8 bytes go through ByteCodec instead, and "" is
                // returned if that fails too.
                return new String(ByteCodec.getInstance().encode(input.getBytes("utf-8")));
            } catch (Exception ee) {
                return "";
            }
        }
    }
}
