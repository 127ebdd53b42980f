/*
 * A VolleyError built from either a network response or a causing throwable.
 */
package com.oblatia.sdk.common.http.volley;

/**
 * 响应解析失败
 */
public class ParseError extends VolleyError {

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
