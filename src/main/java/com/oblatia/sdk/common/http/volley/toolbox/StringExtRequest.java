/*
 * A StringRequest built from caller-supplied headers, form parameters and an encoding name, with
 * null listeners passed to the parent. getHeaders, getParams and getParamsEncoding hand these
 * values to the parent's body building. When bodyParams maps "not-encode-params" to "true",
 * getBody and getPostBody skip the parent and join the raw pairs themselves.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.AuthFailureError;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

public class StringExtRequest extends StringRequest {
    private Map<String, String> headers;
    private Map<String, String> bodyParams;
    private String contentType;

    public StringExtRequest(int method, String url, Map<String, String> headers, Map<String,
            String> bodyParams, String contentType) {
        super(method, url, null, null);
        this.bodyParams = bodyParams;
        this.headers = headers;
        this.contentType = contentType;
    }

    private boolean isParamsNotEncoded() {
        if (bodyParams != null) {
            String entity = bodyParams.get("not-encode-params");
            // A null map or any value other than exactly "true" keeps the parent's body.
            return StringUtils.isNotEmpty(entity) && entity.equals("true");
        }
        return false;
    }

    private byte[] buildEncodedBody() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
            sb.append('&');
        }
        // Values are not escaped, the flag entry itself is included, and a trailing '&' remains.
        // For example, {a=1, not-encode-params=true} gives "a=1&not-encode-params=true&" in map
        // order, as bytes in the platform's default charset.
        return sb.toString().getBytes();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (isParamsNotEncoded()) {
            return buildEncodedBody();
        }
        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    public byte[] getPostBody() throws AuthFailureError {
        if (isParamsNotEncoded()) {
            return buildEncodedBody();
        }
        return super.getPostBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return bodyParams;
    }

    @Override
    protected String getParamsEncoding() {
        // contentType is used as the parameter encoding name, falling back to the parent's when
        // null or empty.
        return StringUtils.isEmpty(contentType) ? super.getParamsEncoding() : contentType;
    }
}
