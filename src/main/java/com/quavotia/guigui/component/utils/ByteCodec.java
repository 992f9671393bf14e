/*
 * Wraps the JDK's standard Base64 encoder and decoder behind static getters and one shared
 * instance. On that instance, encode and transform both return the standard Base64 encoding of
 * their input.
 */
package com.quavotia.guigui.component.utils;

import java.util.Base64;

/**
 * The Base64 codec of the crypto classes, Md5Utils and StringUtils.
 */
public class ByteCodec {

    private static final ByteCodec INSTANCE = new ByteCodec();

    public static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }

    public static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }

    public static ByteCodec getInstance() {
        return INSTANCE;
    }

    public byte[] encode(byte[] input) {
        return getEncoder().encode(input);
    }

    /**
     * Gives the same result as encode, under a second name.
     */
    public byte[] transform(byte[] input) {
        return encode(input);
    }
}
