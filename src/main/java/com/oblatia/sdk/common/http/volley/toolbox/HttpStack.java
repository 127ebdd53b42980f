package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.AuthFailureError;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.core.Availability;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack extends Availability {
	/**
	 * Redeclared so every stack has to state whether it can be used; HttpClientStack returns
	 * false.
	 */
	@Override
	boolean isAvailable();

	/**
	 * 根据提供的参数执行指定的请求。
	 * 
	 * @param request 正在执行的请求
	 * @param additionalHeaders Additional headers to be sent together with {@link Request#getHeaders()}
	 * @return The HTTP response.
	 */
	public HttpResponse performRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException,
			AuthFailureError;

}
