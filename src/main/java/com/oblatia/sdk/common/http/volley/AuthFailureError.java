package com.oblatia.sdk.common.http.volley;

/**
 * 鉴权失败
 */
public class AuthFailureError extends VolleyError {
}
