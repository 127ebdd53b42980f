/*
 * AES-ECB with PKCS5 padding over URL-safe Base64, keyed by a 16, 24 or 32 character string;
 * unlike the CBC class, init takes no parameter spec. encryptString/decryptString round-trip UTF-8
 * text, and the output of encryptBytes is the Base64 input decryptBytes expects. Key-length
 * problems log a message looked up through DynamicLangController.
 */
package com.oblatia.framework.ui.safe;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.RandomUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEcbUtils {
    /**
     * This field is static and not final, so reassigning it changes the transformation for every
     * method of the class at once.
     */
    private static String ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Unlike the other methods, this one catches every Exception, including an invalid or null key
     * or a failed doFinal, prints it and returns null, so callers must check for null rather than
     * catch.
     */
    public static byte[] decryptBytes(String key, byte[] data) throws Exception {
        try {
            boolean checkKeyLength = AesEcbUtils.checkKeyLength(key);
            if (!checkKeyLength) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("utf-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(ECB_TRANSFORMATION);
            instance.init(2, secretKeySpec);
            byte[] decoded = Base64Utils.decodeUrlSafeBytes(data);
            // The inner catch covers only doFinal, for example a wrong key or input whose length
            // is not a whole number of 16-byte blocks; it also returns null.
            try {
                byte[] decrypted = instance.doFinal(decoded);
                return decrypted;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e1) {
            System.out.println(e1.toString());
            return null;
        }
    }

    /**
     * Decodes the Base64 text, decrypts it and reads the result as UTF-8; failures are printed and
     * rethrown wrapped, one getCause level down.
     */
    public static String decryptString(String key, String text) throws Exception {
        try {
            boolean checkKeyLength = AesEcbUtils.checkKeyLength(key);
            if (!checkKeyLength) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("utf-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(ECB_TRANSFORMATION);
            instance.init(2, secretKeySpec);
            byte[] decoded = Base64Utils.decodeUrlSafe(text);
            byte[] decrypted = instance.doFinal(decoded);
            String result = new String(decrypted, "utf-8");
            return result;
        } catch (Exception e) {
            System.out.println(e.toString());
            throw new Exception(e);
        }
    }

    /**
     * Encodes the text as UTF-8 before encrypting, which is what decryptString undoes.
     */
    public static String encryptString(String key, String text) throws Exception {
        try {
            boolean checkKeyLength = AesEcbUtils.checkKeyLength(key);
            if (!checkKeyLength) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("utf-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(ECB_TRANSFORMATION);
            instance.init(1, secretKeySpec);
            byte[] textBytes = text.getBytes("utf-8");
            byte[] encrypted = instance.doFinal(textBytes);
            String result = Base64Utils.encodeUrlSafeString(encrypted);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Same length rule as the CBC class, counted in chars; only the logged message differs, and it
     * comes from the plugin string resource.
     */
    private static boolean checkKeyLength(String key) {
        boolean valid;
        int length = key.length();
        switch (length) {
            case 16:
                valid = true;
                break;
            case 24:
                valid = true;
                break;
            case 32:
                valid = true;
                break;
            default:
                String pluginString = DynamicLangController.getPluginString(R.string.UIKit_AesECBUtils_string_1);
                System.out.println(pluginString);
                valid = false;
                break;
        }
        return valid;
    }

    /**
     * Returns null for any length other than 16, 24 or 32; otherwise it draws each character from
     * the 62 letters and digits through RandomUtils.nextInt.
     */
    public static String randomKey(int length) {
        String key = null;
        boolean validLength = length == 16 || length == 24 || length == 32;
        if (!validLength) {
            String pluginString = DynamicLangController.getPluginString(R.string.UIKit_AesECBUtils_string_1);
            System.out.println(pluginString);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < length; index++) {
                char charAt = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(RandomUtils.nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".length()));
                sb.append(charAt);
            }
            key = sb.toString();
        }
        return key;
    }

    /**
     * Unlike the rest of the class this is an instance method, so callers need an AesEcbUtils
     * object; it encrypts and Base64-encodes with no gzip step, matching decryptBytes.
     */
    public byte[] encryptBytes(String key, byte[] data) throws Exception {
        try {
            boolean checkKeyLength = checkKeyLength(key);
            if (!checkKeyLength) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("utf-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(ECB_TRANSFORMATION);
            instance.init(1, secretKeySpec);
            byte[] encrypted = instance.doFinal(data);
            byte[] encoded = Base64Utils.encodeUrlSafeBytes(encrypted);
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }
}
