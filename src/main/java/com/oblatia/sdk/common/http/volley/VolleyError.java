/*
 * Exception for a failed request that may carry the NetworkResponse it came from. getErrorMsg
 * prefers that response's body, decoded as UTF-8 whatever charset the headers declare, over the
 * exception message.
 */
package com.oblatia.sdk.common.http.volley;

import java.nio.charset.StandardCharsets;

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

    public VolleyError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    public NetworkResponse getNetworkResponse() {
        return networkResponse;
    }

    /**
     * 错误描述：有响应体时是响应体文本（后台的错误 JSON），否则是异常信息
     */
    public String getErrorMsg() {
        if (networkResponse != null && networkResponse.data != null) {
            return new String(networkResponse.data, StandardCharsets.UTF_8);
        }
        // For the no-argument constructor this is null; for the Throwable constructor it is the
        // cause's toString.
        return getMessage();
    }
}
