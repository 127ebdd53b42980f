package com.oblatia.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.sdk.common.http.HttpBizProtocol;

import app.FrameworkClient;

/**
 * The account part of the app's request headers: the signed-in user's token ("XDS"), else the
 * virtual account's ("VDS"), and the app mode.
 */
public class RequestHelper {
    private final HttpParams2 protocol;

    public RequestHelper(Context context) {
        protocol = new ContextProtocol(context);
    }

    public HttpParams2 getProtocol() {
        return protocol;
    }

    /**
     * Request params bound to a context.
     */
    public static class ContextProtocol extends HttpParams2 {
        public ContextProtocol(Context context) {
            super(context);
        }
    }

    /**
     * Sets the token, its type and the mode on protocol (on new params when protocol is not
     * HttpParams2) and returns it.
     */
    public static HttpParams2 addAuthParams(Context context, HttpBizProtocol protocol) {
        HttpParams2 params = protocol instanceof HttpParams2 ? (HttpParams2) protocol : new ContextProtocol(context);
        FrameworkClient client = FrameworkClient.getInstance();
        String realToken = client.getRealToken();
        if (!TextUtils.isEmpty(realToken)) {
            params.setAuthToken(realToken);
            params.setType(HttpParams2.TYPE_NORMAL);
        } else {
            params.setAuthToken(client.getVirtualToken());
            params.setType(HttpParams2.TYPE_VIRTUAL);
        }
        params.setMode(String.valueOf(client.getMode()));
        return params;
    }

    public static HttpParams2 createHttpParams(Context context, HttpBizProtocol protocol) {
        return addAuthParams(context, protocol);
    }

    public static HttpParams2 fillProtocol(Context context, HttpBizProtocol protocol) {
        return addAuthParams(context, protocol);
    }
}
