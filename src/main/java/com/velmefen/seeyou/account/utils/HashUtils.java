/*
 * Returns the first six characters of the uppercase hex MD5 of message followed by token, or "" if
 * the digest step throws.
 */
package com.velmefen.seeyou.account.utils;

import com.oblatia.sdk.core.DigestUtils;

public class HashUtils {

    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    public static String hashPrefix (String message, String token) {
        String hash = "";
        try {
            // For example, a digest starting "3a7f0c" becomes "3A7F0C".
            hash = DigestUtils.md5Hex(message+token).toUpperCase().substring(0, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

}
