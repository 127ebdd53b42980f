package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.NetworkResponse;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.common.http.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Creates a new GET request.
     *
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Method code 0 is used for GET.
        this(0, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        // A null response is reported as status 200 with a null body.
        int statusCode = response == null ? 200 : response.statusCode;
        try {
            // The charset comes from the response headers. If that charset is unsupported, the
            // bytes are decoded with the platform default charset instead.
            parsed = response != null && response.data != null ? new String(response.data, HttpHeaderParser.parseCharset(response.headers)) : null;
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(statusCode, parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
