// Stand-in for the security SDK (a native library, not served): it holds no real secrets. Each
// secret is made from its name on this device, and signs are HMACs with such a secret.
package com.velmefen.securitysdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gives the app's secrets by name and signs request bytes.
 */
public class SecuritySDK {

    private static final SecuritySDK instance = new SecuritySDK();

    public static SecuritySDK getInstance() {
        return instance;
    }

    /** 16 hex characters made from the name (the first half of its MD5), the same on every call. */
    public String getSecret(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            return hex(digest).substring(0, 16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The HMAC-SHA256 of the data under the secret "KEY_APP_SIGN", as hex text in UTF-8 bytes. */
    public byte[] getSign(Context context, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(getSecret("KEY_APP_SIGN").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
