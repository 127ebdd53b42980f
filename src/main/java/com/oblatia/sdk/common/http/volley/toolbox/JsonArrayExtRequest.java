/*
 * Array-typed JSON request that carries caller-given headers, parameters and parameter encoding:
 * newInstance puts the parameters into the URL, and the overrides hand the stored values back to
 * the request pipeline. A Content-Type found in the headers replaces the default body content
 * type.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.AuthFailureError;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Map;

public class JsonArrayExtRequest extends JsonArrayRequest {
	private Map<String, String> headers;
	private Map<String, String> params;	
	private String requestBody;
    private String paramsEncoding;
	public JsonArrayExtRequest(int method, String url,
			Map<String, String> headers, Map<String, String> params,
			String requestBody, String paramsEncoding) {
		super(method, url, requestBody, null, null);
		this.headers = headers;
		this.params = params;		
		this.requestBody = requestBody;	
		this.paramsEncoding = paramsEncoding;
	}

	/**
	 * Takes url before method, unlike the constructor; parameters go into the URL via
	 * HttpUtils.buildUrl and are still kept for getParams.
	 */
	public static JsonArrayExtRequest newInstance(String url, int method,
			Map<String, String> headers, Map<String, String> params,
			String requestBody, String paramsEncoding) throws IOException {
		String newUrl = HttpUtils.buildUrl(url, params, paramsEncoding);
		return new JsonArrayExtRequest(method, newUrl, headers,params, requestBody,paramsEncoding);
	}
	@Override
	public byte[] getBody() {		
		return super.getBody();
	}
	@Override
	public String getBodyContentType() {
		// The inherited hasContentType and getContentType look the type up in the stored headers
		// map.
		if(hasContentType(headers)){
			return getContentType(headers);
		}
		return super.getBodyContentType();
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}
	@Override
	protected String getParamsEncoding() {
		// A null or empty encoding, per StringUtils.isEmpty, falls back to the parent's default.
		return (StringUtils.isEmpty(paramsEncoding))?super.getParamsEncoding():paramsEncoding;
	}
}
