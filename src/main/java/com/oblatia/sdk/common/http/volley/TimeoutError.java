package com.oblatia.sdk.common.http.volley;

/**
 * 请求超时
 */
public class TimeoutError extends VolleyError {
}
