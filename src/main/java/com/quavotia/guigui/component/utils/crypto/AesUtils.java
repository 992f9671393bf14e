/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. aesEncrypt encrypts the
 * UTF-8 bytes and returns the ciphertext as text through ByteCodec, and aesDecrypt reverses this.
 * The key's default-charset bytes must be 16, 24 or 32 long and the IV's must be 16. encrypt and
 * decrypt use a built-in key and IV.
 */
package com.quavotia.guigui.component.utils.crypto;

import com.quavotia.guigui.component.utils.ByteCodec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * description Aes工具
 */
public class AesUtils {
    /**
     * Pair this with decrypt, which uses the same built-in key and IV.
     */
    public static String encrypt(String content) {
        return aesEncrypt(content, "AES_KEY_16_BYTES", "AES_IV_16_BYTES_");
    }

    public static String decrypt(String content) {
        return aesDecrypt(content, "AES_KEY_16_BYTES", "AES_IV_16_BYTES_");
    }

    public static String aesDecrypt(String content, String sKey, String iv) {
        try {
            byte[] data = content.getBytes();
            // Converts the text form back to raw ciphertext bytes before decryption.
            data = ByteCodec.getDecoder().decode(data);
            IvParameterSpec iv2 = new IvParameterSpec(iv.getBytes());
            /*转化成JAVA的密钥格式*/
            SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            /* 初始化cipher */
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            /* 用密钥初始化Cipher对象 */
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv2);
            /* 执行解密操作 */
            byte[] encrypted = cipher.doFinal(data);
            return new String(encrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a wrong key, bad padding or malformed input, is caught and
            // printed before this fallback is returned.
            return "";
        }
    }

    public static String aesEncrypt(String input, String sKey, String iv) {
        try {
            IvParameterSpec iv2 = new IvParameterSpec(iv.getBytes());
            /*转化成JAVA的密钥格式*/
            SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            /* 初始化cipher */
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            /* 用密钥初始化Cipher对象 */
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv2);
            /* 执行加密操作 */
            byte[] encrypted = cipher.doFinal(input.getBytes("UTF-8"));
            byte[] encodedBytes = ByteCodec.getEncoder().encode(encrypted);
            return new String(encodedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached only when encryption throws, so callers must handle null.
        return null;
    }
}
