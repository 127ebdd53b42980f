package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.sdk.core.DigestUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the parameter sets of the media API: the client-credential set of the token request and
 * the signed set of every other request.
 */
public class SignatureUtils {

    /**
     * Parameters of the token request: the client-credential grant for this app.
     */
    public static Map<String, String> buildClientCredentialParams(Context context) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("grant_type", "client_credentials");
        params.put("client_id", String.valueOf(AppIdResolver.getAppId2()));
        params.put("nonce", String.valueOf(System.nanoTime()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sig", sign(params));
        return params;
    }

    /**
     * The given parameters plus the access token, the app id and a timestamp, signed over the
     * whole sorted set. The given map is left unchanged.
     */
    public static Map<String, String> buildSignedParams(Context context, String accessToken, Map<String, String> params) {
        TreeMap<String, String> signed = new TreeMap<>();
        if (params != null) {
            signed.putAll(params);
        }
        if (!TextUtils.isEmpty(accessToken)) {
            signed.put("access_token", accessToken);
        }
        signed.put("app_key", String.valueOf(AppIdResolver.getAppId2()));
        signed.put("timestamp", String.valueOf(System.currentTimeMillis()));
        signed.put("sig", sign(signed));
        return signed;
    }

    /**
     * MD5 of the parameters joined as "k1=v1&k2=v2" in key order, empty values left out.
     */
    private static String sign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (TextUtils.isEmpty(e.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return DigestUtils.md5(sb.toString());
    }
}
