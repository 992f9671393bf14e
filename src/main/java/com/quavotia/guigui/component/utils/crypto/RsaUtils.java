/*
 * Encrypts strings with an RSA public key using PKCS#1 v1.5 padding. parsePublicKey turns
 * ByteCodec text into an X.509-encoded key. encryptRsa splits the input bytes into chunks through
 * encryptBlocks and encodes the joined ciphertext as text. encryptWithTime appends the current
 * minute, in epoch milliseconds from TimeManager, before encrypting with the built-in key.
 */
package com.quavotia.guigui.component.utils.crypto;

import com.quavotia.guigui.time.TimeManager;
import com.quavotia.guigui.component.utils.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * description RSA加密的工具
 */
public class RsaUtils {
    public static PublicKey parsePublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] bytes = ByteCodec.getDecoder().decode(key);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(bytes);
        // Malformed key data surfaces as InvalidKeySpecException from generatePublic.
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    /**
     * 用公钥加密，结果编码为字符串返回
     */
    public static String encryptRsa(String src, PublicKey rsaKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The plaintext bytes use the platform default charset.
        byte[] srcInBytes = src.getBytes();
        byte[] encryptedBytes = encryptBlocks(srcInBytes, rsaKey);
        return ByteCodec.getEncoder().encodeToString(encryptedBytes);
    }

    public static String encryptWithTime(String src, boolean useTest) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getCurrentTime());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Zeroing seconds and milliseconds makes all calls within one minute append the same
        // number.
        src += calendar.getTimeInMillis();
        try {
            return encryptRsa(src, parsePublicKey(getPublicKeyString(useTest)));
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        // On any failure the plaintext with the time appended is returned in place of ciphertext.
        return src;
    }


    public static byte[] encryptBlocks(byte[] data, PublicKey key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] enBytes = null;
        // 117 is the largest PKCS#1 v1.5 chunk for a 128-byte modulus (128 minus 11 bytes of
        // padding); with a 1024-bit key, 300 input bytes become chunks of 117, 117 and 66 and
        // produce 384 output bytes.
        int intLength = 117;
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (inputLen - i > 0) {
            if (inputLen - i > intLength) {
                enBytes = cipher.doFinal(data, i, intLength);
            } else {
                enBytes = cipher.doFinal(data, i, inputLen - i);
            }
            out.write(enBytes, 0, enBytes.length);
            // i advances by the full chunk size even after a partial final chunk, which ends the
            // loop because inputLen - i is then no longer positive.
            i += intLength;
        }
        byte[] en = out.toByteArray();
        out.close();
        return en;
    }


    private static String getPublicKeyString(boolean useTest) {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCguN2gDvW/s604leET9gvE+nLq1QrGiHzuVO5uvSe0oAxgqRkyyp2EqoNrbu6Jbc60mBbzujlY9KVt38NE0YP46OL+n1EcXSlrkbNBB5lbXgIlXBCrW4A2waZE4X0pei8ty87MhhMImCJxZR3lHyvOJljs5s5IU1u6/FO8NYpriwIDAQAB";
    }
}
