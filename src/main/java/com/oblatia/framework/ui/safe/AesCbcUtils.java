/*
 * AES-CBC with PKCS5 padding over URL-safe Base64, keyed by a 16, 24 or 32 character string. Each
 * cipher is set up from the key alone, so decrypting needs only the key used to encrypt. Each
 * encrypt method has a decrypt that undoes its steps in reverse: encryptBytes/decryptBytes and
 * encryptString/decryptString use Base64 only, while encryptBase64Bytes/decryptBase64Bytes add a
 * gzip layer between cipher and Base64. Every encrypt and decrypt method checks the key first and
 * rethrows any failure wrapped in a new Exception.
 */
package com.oblatia.framework.ui.safe;

import com.oblatia.sdk.core.RandomUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcUtils {
    /**
     * All six cipher methods use this, and both sides must agree on it; PKCS5 pads to whole
     * 16-byte blocks, so 5 plaintext bytes encrypt to 16 and 16 bytes encrypt to 32.
     */
    private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Inverse of encryptBase64Bytes: it Base64-decodes, gunzips and then decrypts, in that order.
     * Any failure, including an invalid key, is printed and rethrown wrapped, so the original
     * cause is one getCause level down.
     */
    public static byte[] decryptBase64Bytes(String key, byte[] data) throws Exception {
        try {
            if (!AesCbcUtils.checkKeyLength(key)) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(CBC_TRANSFORMATION);
            // Mode 2 is Cipher.DECRYPT_MODE; the encrypt methods pass 1, Cipher.ENCRYPT_MODE.
            instance.init(2, secretKeySpec, new IvParameterSpec(keyBytes));
            byte[] decoded = Base64Utils.decodeUrlSafeBytes(data);
            byte[] decompressed = GzipUtils.gzipDecompress(decoded);
            return instance.doFinal(decompressed);
        } catch (Exception e) {
            System.out.println(e.toString());
            throw new Exception(e);
        }
    }

    /**
     * Inverse of encryptBytes: data is URL-safe Base64 text as bytes, with no gzip step.
     */
    public static byte[] decryptBytes(String key, byte[] data) throws Exception {
        try {
            if (!AesCbcUtils.checkKeyLength(key)) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(CBC_TRANSFORMATION);
            instance.init(2, secretKeySpec, new IvParameterSpec(keyBytes));
            return instance.doFinal(Base64Utils.decodeUrlSafeBytes(data));
        } catch (Exception e) {
            System.out.println(e.toString());
            throw new Exception(e);
        }
    }

    /**
     * Inverse of encryptString: it decodes the Base64 text, decrypts it and reads the plaintext as
     * UTF-8.
     */
    public static String decryptString(String key, String text) throws Exception {
        try {
            boolean checkKeyLength = AesCbcUtils.checkKeyLength(key);
            if (!checkKeyLength) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(CBC_TRANSFORMATION);
            instance.init(2, secretKeySpec, new IvParameterSpec(keyBytes));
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
     * Encrypts first, then gzips the ciphertext, then Base64-encodes it; decryptBase64Bytes relies
     * on this exact order.
     */
    public static byte[] encryptBase64Bytes(String key, byte[] data) throws Exception {
        try {
            boolean checkKeyLength = AesCbcUtils.checkKeyLength(key);
            if (!checkKeyLength) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(CBC_TRANSFORMATION);
            instance.init(1, secretKeySpec, new IvParameterSpec(keyBytes));
            byte[] encrypted = instance.doFinal(data);
            byte[] compressed = GzipUtils.gzipCompress(encrypted);
            byte[] encoded = Base64Utils.encodeUrlSafeBytes(compressed);
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * The output is URL-safe Base64 bytes of the ciphertext, the input format decryptBytes
     * expects.
     */
    public static byte[] encryptBytes(String key, byte[] data) throws Exception {
        try {
            boolean checkKeyLength = AesCbcUtils.checkKeyLength(key);
            if (!checkKeyLength) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(CBC_TRANSFORMATION);
            instance.init(1, secretKeySpec, new IvParameterSpec(keyBytes));
            byte[] encrypted = instance.doFinal(data);
            byte[] encoded = Base64Utils.encodeUrlSafeBytes(encrypted);
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * The plaintext is taken as UTF-8 bytes, so decryptString with the same key returns the same
     * string.
     */
    public static String encryptString(String key, String text) throws Exception {
        try {
            boolean checkKeyLength = AesCbcUtils.checkKeyLength(key);
            if (!checkKeyLength) {
                throw new Exception("aes key is invalide");
            }
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance(CBC_TRANSFORMATION);
            instance.init(1, secretKeySpec, new IvParameterSpec(keyBytes));
            byte[] textBytes = text.getBytes("UTF-8");
            byte[] encrypted = instance.doFinal(textBytes);
            String result = Base64Utils.encodeUrlSafeString(encrypted);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Counts chars, not bytes: a key passes only at length 16, 24 or 32, so a 20-char key logs the
     * length message and returns false. Because the key bytes are UTF-8, only an all-ASCII key
     * makes the byte count equal the char count. A null key throws here, and the callers catch
     * that and wrap it.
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
                System.out.println("长度必须为16/24/32");
                valid = false;
                break;
        }
        return valid;
    }

    /**
     * Builds a key from the 62 letters and digits, one RandomUtils.nextInt pick per character, so
     * any key it returns passes checkKeyLength; any other length, such as 20, logs the message and
     * returns null.
     */
    public static String randomKey(int length) {
        String key = null;
        boolean validLength = length == 16 || length == 24 || length == 32;
        if (!validLength) {
            System.out.println("长度必须为16/24/32");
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
}
