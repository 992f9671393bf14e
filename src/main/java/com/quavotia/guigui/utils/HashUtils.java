/*
 * Hashes a string with SHA-256 and spells the 32-byte digest out as hex text.
 */
package com.quavotia.guigui.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes: 64 characters.
     */
    public static String sha256(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a negative byte as its unsigned value and keeps a leading zero: -1
                // gives "ff" and 10 gives "0a", so each byte is exactly two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this checked exception is only rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
