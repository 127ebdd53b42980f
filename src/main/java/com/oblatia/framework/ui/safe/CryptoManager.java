/*
 * A lazily created singleton that forwards to AesCbcUtils, either with a caller's key or with an
 * app AES key fetched from SecuritySDK, and masks numbers with an int key from the same source.
 * Both keys are read once, when the single instance is built. All public instance methods are
 * synchronized on that instance, so calls from different threads run one at a time.
 */
package com.oblatia.framework.ui.safe;

import com.velmefen.securitysdk.SecuritySDK;
import com.oblatia.sdk.core.StringUtils;

public class CryptoManager {
    /**
     * This is passed to AesCbcUtils without any check; if the secret is not 16, 24 or 32
     * characters, every *WithAesKey call fails with a wrapped exception.
     */
    private String aesKey = SecuritySDK.getInstance().getSecret("KEY_APP_AES_KEY");
    private static final String ENCODING_NAME = "utf-8";
    private static CryptoManager instance = null;
    private int intKey = StringUtils.toInt(SecuritySDK.getInstance().getSecret("KEY_APP_INT_KEY"));

    public static CryptoManager getInstance() {
        if (instance == null) {
            instance = new CryptoManager();
        }
        return instance;
    }

    /**
     * AesCbcUtils already wraps failures and this wraps them again, so the original cause is two
     * getCause levels down; the same holds for every crypto method here.
     */
    public synchronized String decryptWithAesKey(String text) throws Exception {
        try {
            return AesCbcUtils.decryptString(this.aesKey, text);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized String decryptString(String key, String text) throws Exception {
        try {
            return AesCbcUtils.decryptString(key, text);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] decryptBytes(String key, byte[] data) throws Exception {
        try {
            return AesCbcUtils.decryptBytes(key, data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] decryptBytesWithAesKey(byte[] data) throws Exception {
        try {
            return AesCbcUtils.decryptBytes(this.aesKey, data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] decryptBase64Bytes(String key, byte[] data) throws Exception {
        try {
            return AesCbcUtils.decryptBase64Bytes(key, data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Expects the text form of encryptBase64Bytes output: its UTF-8 bytes are Base64-decoded,
     * gunzipped and decrypted, and the plaintext is read as UTF-8.
     */
    public synchronized String decryptBase64String(String key, String text) throws Exception {
        try {
            return new String(AesCbcUtils.decryptBase64Bytes(key, text.getBytes("UTF-8")), "UTF-8");
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Takes encryptBytes output as a string and returns the raw decrypted bytes.
     */
    public synchronized byte[] decryptBytesFromString(String key, String text) throws Exception {
        try {
            return AesCbcUtils.decryptBytes(key, text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized String encryptWithAesKey(String text) throws Exception {
        try {
            return AesCbcUtils.encryptString(this.aesKey, text);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized String encryptString(String key, String text) throws Exception {
        try {
            return AesCbcUtils.encryptString(key, text);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] encryptBytes(String key, byte[] data) throws Exception {
        try {
            return AesCbcUtils.encryptBytes(key, data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] encryptBytesWithAesKey(byte[] data) throws Exception {
        try {
            return AesCbcUtils.encryptBytes(this.aesKey, data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] encryptBase64Bytes(String key, byte[] data) throws Exception {
        try {
            return AesCbcUtils.encryptBase64Bytes(key, data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * XOR is its own inverse, so unmaskInt undoes this: with intKey 5, 12 ^ 5 = 9 and 9 ^ 5 = 12.
     */
    public synchronized int xorWithKeyInt(int i) {
        return i ^ this.intKey;
    }

    /**
     * The int key is sign-extended, so a negative key also flips the upper 32 bits; with intKey
     * -1, every bit of j is flipped.
     */
    public synchronized long xorWithKeyLong(long j) {
        return j ^ ((long)this.intKey);
    }

    /**
     * subtractKeyFromFloat undoes this up to float rounding: with intKey 5, 2.5f becomes 7.5f and
     * returns to 2.5f, but large values can lose low bits.
     */
    public synchronized float addKeyToFloat(float f) {
        return f + ((float)this.intKey);
    }

    public synchronized double addKeyToDouble(double d) {
        return d + ((double)this.intKey);
    }

    public synchronized int unmaskInt(int value) {
        return value ^ ((int)this.intKey);
    }

    public synchronized long unmaskLong(long value) {
        return value ^ ((long)this.intKey);
    }

    public synchronized float subtractKeyFromFloat(float value) {
        return value - ((float)this.intKey);
    }

    public synchronized double subtractKeyFromDouble(double value) {
        return value - ((double)this.intKey);
    }

    /**
     * Delegates to AesCbcUtils.randomKey, so an invalid length gives null.
     */
    public synchronized String randomKey(int length) {
        return AesCbcUtils.randomKey(length);
    }
}
