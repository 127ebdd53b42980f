/*
 * Decrypts a byte array and trims the result to a given length, returning raw bytes or UTF-8 text,
 * and encrypts bytes to a Base64 string; each method builds its key from a string. Any failure,
 * from cipher lookup to padding, reaches the caller as an IOException that wraps the cause.
 */
package util.crypto;

import android.util.Base64;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    public static String decryptString(String key, byte[] data, int length) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Mode 2 is Cipher.DECRYPT_MODE; the key is the raw UTF-8 bytes of the string, with no
            // derivation step.
            cipher.init(2, new SecretKeySpec(key.getBytes("utf-8"), "DES"));
            byte[] decrypted = cipher.doFinal(data);
            byte[] contentBuffer = new byte[length];
            // Keeps only the first length bytes; length must not exceed the decrypted size, or
            // arraycopy throws and the caller gets an IOException.
            System.arraycopy(decrypted, 0, contentBuffer, 0, length);
            String content = new String(contentBuffer, "utf-8");
            return content;
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    public static byte[] decryptBytes(String key, byte[] data, int length) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(2, new SecretKeySpec(key.getBytes("utf-8"), "DES"));
            byte[] decrypted = cipher.doFinal(data);
            byte[] contentBuffer = new byte[length];
            System.arraycopy(decrypted, 0, contentBuffer, 0, length);
            return contentBuffer;
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    public static String encryptToBase64(String key, byte[] data) throws IOException {
        Cipher cipher;
        try {
            // Here the key goes through DESKeySpec, which needs at least 8 bytes in the platform
            // charset, and SecretKeyFactory; mode 1 is Cipher.ENCRYPT_MODE.
            DESKeySpec e = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(e);
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(1, secretKey);
            // Flag 0 is Base64.DEFAULT.
            String encoded = Base64.encodeToString(cipher.doFinal(data), 0);
            return encoded;
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }
}
