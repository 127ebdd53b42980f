/*
 * Downloads a URL into a file with caller-supplied headers and parameters: newInstance first folds
 * the parameters into the URL through HttpUtils.buildUrl, and the constructor keeps both maps so
 * getParams and getHeaders hand them back unchanged to the request pipeline.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.AuthFailureError;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class FileExRequest extends FileRequest {
	private Map<String, String> headers;
	private Map<String, String> params;
    private String paramsEncoding;
	/**
	 * Creates a new request with the given method.
	 *  @param url 请求地址
	 */
	public FileExRequest(int method, String url,final File outFile, Map<String, String> headers,
			Map<String, String> params, String paramsEncoding) {
		super(method, url, outFile, null, null);
		this.headers = headers;
		this.params = params;
		this.paramsEncoding = paramsEncoding;
	}

	public static FileExRequest newInstance(int method, String url, final File outFile, Map<String, String> headers,
			Map<String, String> params,String paramsEncoding)
			throws IOException {
		// Parameters end up in the built URL and are also kept for getParams.
		String newUrl = HttpUtils.buildUrl(url, params,paramsEncoding);
		return new FileExRequest(method, newUrl, outFile, headers,params,paramsEncoding);
	}
	@Override
	public Map<String, String> getParams() {
		return params;
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}
}
