package com.oblatia.sdk.core;

/**
 * Hashes text for keys and signs.
 */
public class HashUtils {

    /** The hex MD5 of the text. */
    public static String hash(String text) {
        return DigestUtils.md5Hex(text);
    }
}
