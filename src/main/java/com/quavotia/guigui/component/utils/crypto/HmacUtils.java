/*
 * Signs strings with HMAC-SHA256 under a key that changes every minute. buildTimeKey floors the
 * TimeManager clock to the start of its minute and MD5-hashes a fixed prefix, secretSalt and that
 * millisecond value. sign passes this key and the content to hmacSha256, which returns the
 * ByteCodec encoding of the MAC.
 */
package com.quavotia.guigui.component.utils.crypto;

import com.quavotia.guigui.time.TimeManager;
import com.quavotia.guigui.component.utils.ByteCodec;
import com.quavotia.guigui.component.utils.Md5Utils;

import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {
    private static String algorithm = "HmacSHA256";
    /**
     * This field is public and mutable, so changing it alters every key built afterwards.
     */
    public static String secretSalt = "YOUR_SALT";


    public static String buildTimeKey() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getCurrentTime());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Zeroing seconds and milliseconds gives every call within the same minute the same key.
        return Md5Utils.md5("YOUR_SIGN_SECRET" + secretSalt + calendar.getTimeInMillis());
    }

    public static String sign(String content) {
        try {
            return hmacSha256(buildTimeKey(), algorithm, content);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String hmacSha256(String sKey, String algorithm, String eValue) {
        String ret = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes(), algorithm);
            Mac mac = Mac.getInstance(keySpec.getAlgorithm());
            mac.init(keySpec);
            byte[] result = mac.doFinal(eValue.getBytes());

            ret = ByteCodec.getEncoder().encodeToString(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the MAC cannot be computed, for example with an unknown algorithm
        // name.
        return ret;
    }

}
