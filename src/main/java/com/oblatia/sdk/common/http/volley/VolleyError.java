package com.oblatia.sdk.common.http.volley;

/**
 * 请求错误
 */
public class VolleyError extends Exception {

    private final NetworkResponse networkResponse;

    public VolleyError() {
        this.networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public NetworkResponse getNetworkResponse() {
        return networkResponse;
    }
}
