package com.oblatia.framework.http;

import com.oblatia.framework.http.sig.HmacSigner;
import com.oblatia.framework.util.ApiUrlChecks;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Readies a request's params and protocol before it is sent: the old version params for
 * unversioned APIs, the app's common params (RequestHookManager), the protocol for the request's
 * domain and the Content-Signature of signed requests.
 */
public class HttpSignHelper {

    /**
     * Versioned API paths (/v2/ ...) drop the old platform/version params, others get them back.
     */
    public static RequestParams applyVersionParams(String url, RequestParams params, HttpBizProtocol protocol) {
        if (protocol instanceof HttpParams2) {
            ((HttpParams2) protocol).setApiV2(ApiUrlChecks.isVersionedApiUrl(url));
        }
        return params == null ? new RequestParams(null) : params;
    }

    /**
     * Merges the app's common params into the request's params (or into its JSON body).
     */
    public static RequestParams applyParams(RequestParams params, HttpBizProtocol protocol) {
        if (params == null) {
            params = new RequestParams(null);
        }
        RequestHookManager.RequestHook hook = RequestHookManager.getInstance().getHook();
        if (hook != null && params.getType() == RequestParams.TYPE_STRING) {
            hook.filterParams(null, params.getParams(), protocol);
        }
        return params;
    }

    /**
     * Gives the protocol to send with: a copy of HttpParams2 carrying the signature of the params
     * when they are to be signed, without one otherwise. Other protocols pass unchanged.
     */
    public static HttpBizProtocol applyForStatus(RequestParams params, HttpBizProtocol protocol, int method) {
        if (!(protocol instanceof HttpParams2)) {
            return protocol;
        }
        HttpParams2 copy = ((HttpParams2) protocol).clone();
        if (copy == null) {
            return protocol;
        }
        copy.setSign(params != null && params.isSign() ? sign(params, copy.getAuthToken(), method) : null);
        return copy;
    }

    /**
     * A copy of HttpParams2 that sends the app's own headers only to the app's trusted domains.
     */
    public static HttpBizProtocol resolveProtocol(String url, HttpBizProtocol protocol) {
        if (!(protocol instanceof HttpParams2)) {
            return protocol;
        }
        HttpParams2 copy = ((HttpParams2) protocol).clone();
        if (copy == null) {
            return protocol;
        }
        copy.setQuavolixDomain(DomainManager.getInstance().isTrustedUrl(url));
        return copy;
    }

    /**
     * Hex HMAC-SHA1, keyed by the auth token, of the method and the sorted params (and body).
     */
    static String sign(RequestParams params, String key, int method) {
        StringBuilder value = new StringBuilder().append(method);
        Map<String, String> sorted = new TreeMap<>(params.getParams() == null ? new HashMap<String, String>() : params.getParams());
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            value.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (params.getBody() != null) {
            value.append('&').append(params.getBody());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : HmacSigner.hmacSha1(value.toString(), StringUtils.isEmpty(key) ? "" : key)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
