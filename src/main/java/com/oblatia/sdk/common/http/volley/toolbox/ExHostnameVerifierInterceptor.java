package com.oblatia.sdk.common.http.volley.toolbox;

import javax.net.ssl.SSLSession;

/**
 * Lets the app name the host that a TLS peer is checked against (e.g. a direct IP request made for a
 * domain): ExHostnameVerifier uses the answer unless it is empty.
 */
public interface ExHostnameVerifierInterceptor {

    String interceptHost(String host, SSLSession session);
}
