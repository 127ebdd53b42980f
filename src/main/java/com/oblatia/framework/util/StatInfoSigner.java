package com.oblatia.framework.util;

import com.oblatia.framework.http.sig.HmacSigner;
import com.oblatia.sdk.core.StringUtils;

import app.FrameworkClient;

/**
 * Signs the statinfo payload sent to the stats host: the payload goes out Base64 encoded with the
 * hex HMAC-SHA1 of the plain payload appended, keyed by the current user's token.
 */
public class StatInfoSigner {

    private static final StatInfoSigner INSTANCE = new StatInfoSigner();

    public static StatInfoSigner getInstance() {
        return INSTANCE;
    }

    private StatInfoSigner() {
    }

    /**
     * Returns "base64(payload).hexsign".
     */
    public String sign(String payload) {
        String data = payload == null ? "" : payload;
        String token = FrameworkClient.getInstance().getToken();
        byte[] digest = HmacSigner.hmacSha1(data, StringUtils.isEmpty(token) ? "" : token);
        StringBuilder sb = new StringBuilder(new String(Base64Util2.encode(data.getBytes())));
        sb.append('.');
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
