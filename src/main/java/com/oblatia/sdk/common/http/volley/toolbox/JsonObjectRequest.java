/*
 * Object-typed JSON request: the constructors serialize an optional JSONObject body to text and
 * pick the method, and parseNetworkResponse turns the response bytes into a string using the
 * charset named in the response headers, or utf-8 when none is named.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.NetworkResponse;
import com.oblatia.sdk.common.http.volley.ParseError;
import com.oblatia.sdk.common.http.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL,
 * allowing for an optional {@link JSONObject} to be passed in as part of the
 * request body.
 *
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

	public JsonObjectRequest(int method, String url, String requestBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
	}

	public JsonObjectRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// The cast selects the JSONObject overload; with no body this is a GET (0).
		this(0, url,(JSONObject) null, listener, errorListener);
	}

	public JsonObjectRequest(int method, String url,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		this(method,url,(JSONObject)null,listener, errorListener);
	}



	public JsonObjectRequest(String url,JSONObject jsonRequest, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Method 1 (POST) when a body is given, 0 (GET) otherwise.
		this(jsonRequest == null ? 0 : 1, url, jsonRequest,
				listener, errorListener);
	}

	public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> Listener,
							 Response.ErrorListener errorListener) {
		// A null object sends no body; otherwise its toString text is sent.
		super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(),
				Listener, errorListener);
	}
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// An unsupported charset name and any other failure while decoding or reading cache
			// headers are both reported as a ParseError.
			return Response.success(response == null ? 200 :response.statusCode,
				new String(response.data, HttpHeaderParser.parseCharset(response.headers,
					"utf-8")), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

}
