package com.oblatia.sdk.core;

import com.oblatia.framework.ui.safe.CryptoManager;

/**
 * Encrypts text kept on the device (such as the shared login file) with the app's AES key, and
 * decrypts it again. Both give null when the text cannot be processed.
 */
public class CryptoUtils {

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return CryptoManager.getInstance().encryptWithAesKey(text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return CryptoManager.getInstance().decryptWithAesKey(text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
