package com.oblatia.app.common.util;

import android.content.Context;

import com.oblatia.framework.http.sig.HmacSigner;
import com.oblatia.sdk.core.StringUtils;

import app.FrameworkClient;

/**
 * The "sign" query value some requests carry: the hex HMAC-SHA1 of the signed text, keyed by the
 * current user's token (the real one, else the virtual one), like the Content-Signature of
 * HttpSignHelper.
 */
public class SignHelper {

    public static String sign(String value) {
        String token = FrameworkClient.getInstance().getToken();
        byte[] digest = HmacSigner.hmacSha1(value == null ? "" : value, StringUtils.isEmpty(token) ? "" : token);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String sign(Context context, String value) {
        return sign(value);
    }

    public static String signValue(String value) {
        return sign(value);
    }

    /** Signs the content together with its attachment (an image url, or empty). */
    public static String signWithKey(String content, String key) {
        return sign((content == null ? "" : content) + (key == null ? "" : key));
    }
}
