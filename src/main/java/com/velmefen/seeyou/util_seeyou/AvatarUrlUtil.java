package com.velmefen.seeyou.util_seeyou;

import android.text.TextUtils;

/**
 * Normalizes avatar image URLs before they are loaded.
 */
public class AvatarUrlUtil {

    /**
     * A scheme-relative URL ("//host/path") gets "https:" in front; null, empty and full URLs
     * come back unchanged.
     */
    public static String transformUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
