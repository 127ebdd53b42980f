package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.http.sig.HmacSigner;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.core.StringUtils;

/**
 * Builds the request protocol (headers) for the tool module's requests: the account's auth
 * params, the protocol name as a header of its own, and the params signed into
 * Content-Signature the way the account requests sign their content.
 */
public class HttpProtocolHelper2 {

    public static final String KEY_PROTOCOL = "protocol";

    public HttpBizProtocol buildRequest(Context context, String protocolName, String protocolParams) {
        HttpParams2 params = RequestHelper.addAuthParams(context, new RequestHelper.ContextProtocol(context));
        if (StringUtils.isNotEmpty(protocolName)) {
            params.addHead(KEY_PROTOCOL, protocolName);
        }
        if (StringUtils.isNotEmpty(protocolParams)) {
            StringBuilder hex = new StringBuilder();
            String key = params.getAuthToken();
            for (byte b : HmacSigner.hmacSha1(protocolParams, key == null ? "" : key)) {
                hex.append(String.format("%02x", b));
            }
            params.setSign(hex.toString());
        }
        return params;
    }
}
