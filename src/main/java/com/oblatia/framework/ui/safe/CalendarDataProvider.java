package com.oblatia.framework.ui.safe;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of a request's AES key with the server's public key (AesRequestInterceptor):
 * the key text is encrypted with RSA/PKCS#1 and returned as Base64.
 */
public class CalendarDataProvider {

    /**
     * data encrypted with the Base64 (X.509) public key, as Base64 text; null when the key or the
     * encryption fails.
     */
    public static String encrypt(String data, String publicKey) {
        if (data == null || publicKey == null) {
            return null;
        }
        try {
            String pem = publicKey.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").replaceAll("\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
