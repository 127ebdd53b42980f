package com.oblatia.framework.encrypt;

import com.oblatia.framework.ui.safe.CryptoManager;

/**
 * Encrypts and decrypts account text (tokens, phone data) with the app's AES key through
 * {@link CryptoManager}. Both give null when the text is null or cannot be processed.
 */
public class EncryptHelper {

    private static final EncryptHelper INSTANCE = new EncryptHelper();

    public static EncryptHelper getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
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

    public String decrypt(String text) {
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
