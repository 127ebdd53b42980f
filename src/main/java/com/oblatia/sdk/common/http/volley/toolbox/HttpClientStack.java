/*
 * Runs requests through an Apache HttpClient. performRequest maps the request's integer method to
 * an Apache request object, copies the extra headers and then the request's own headers onto it,
 * lets subclasses adjust it in prepareRequest, sets a fixed 10-second connect timeout and the
 * request's own socket timeout, and executes it through the Firebase performance wrapper. POST,
 * PUT and PATCH bodies come from Request.getBody as raw bytes, while method -1 uses getPostBody.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.oblatia.sdk.common.http.volley.AuthFailureError;
import com.oblatia.sdk.common.http.volley.Request;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An HttpStack that performs request over an {@link HttpClient}.
 */
public class HttpClientStack implements HttpStack {
	/**
	 * Supplied by the caller and used for every request this stack performs.
	 */
	protected final HttpClient httpClient;

	private static final String HEADER_CONTENT_TYPE = "Content-Type";

	public HttpClientStack(HttpClient client) {
		this.httpClient = client;
	}

	/**
	 * setHeader replaces any header of the same name, so a later call wins on duplicate keys; the
	 * map must not be null.
	 */
	private static void addHeaders(HttpUriRequest httpRequest,
			Map<String, String> headers) {
		for (final String key : headers.keySet()) {
			httpRequest.setHeader(key, headers.get(key));
		}
	}

	/**
	 * Create an {@link HttpUriRequest} instance.
	 */
	static HttpUriRequest createHttpRequest(Request<?> request,
			Map<String,String> headers) throws AuthFailureError {
		// Method codes: -1 chooses by post body, 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5
		// OPTIONS, 6 TRACE, 7 PATCH; any other value throws IllegalStateException.
		switch (request.getMethod()) {
		case -1: {
			// No method given: POST if there is a post body, otherwise GET.
			byte[] postBody = request.getPostBody();
			// A null post body means GET; any non-null body, even an empty one, makes a POST with
			// an explicit content type.
			if (postBody != null) {
				HttpPost postRequest = new HttpPost(request.getUrl());
				postRequest.addHeader(HEADER_CONTENT_TYPE, request.getPostBodyContentType());
				HttpEntity entity = new ByteArrayEntity(postBody);
				postRequest.setEntity(entity);
				return postRequest;
			} else {
				return new HttpGet(request.getUrl());
			}
		}
		case 0: // GET
			return new HttpGet(request.getUrl());
		case 3: // DELETE
			return new HttpDelete(request.getUrl());
		case 1: { // POST
            HttpPost post = new HttpPost(request.getUrl());
            // The Content-Type header is added even when getBody returns null and no entity is
            // set.
            post.addHeader("Content-Type", request.getBodyContentType());
			setRequestBody(post, request);
			return post;
		}
		case 2: // PUT
			HttpPut put = new HttpPut(request.getUrl());
			put.addHeader("Content-Type", request.getBodyContentType());
			setRequestBody(put, request);
			return put;
        case 4: // HEAD
            return new HttpHead(request.getUrl());
        case 5: // OPTIONS
            return new HttpOptions(request.getUrl());
        case 6: // TRACE
            return new HttpTrace(request.getUrl());
		case 7: // PATCH
			// Uses the nested HttpPatch, built the same way as POST and PUT.
			HttpPatch patch = new HttpPatch(request.getUrl());
			patch.addHeader("Content-Type", request.getBodyContentType());
			setRequestBody(patch, request);
			return patch;
		default:
			throw new IllegalStateException("Unknown request method.");
		}
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public HttpResponse performRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException,
			AuthFailureError {
		HttpUriRequest httpRequest = createHttpRequest(request,
				additionalHeaders);
		// Request headers go on after the additional ones, so on a name clash the request's own
		// value is sent.
		addHeaders(httpRequest, additionalHeaders);
		addHeaders(httpRequest, request.getHeaders());
		prepareRequest(httpRequest);

		final HttpParams httpParams = httpRequest.getParams();
		int timeoutMs = request.getTimeoutMs();
		// Connecting is capped at 10 seconds for every request; only the socket read timeout
		// follows getTimeoutMs.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
		return FirebasePerfHttpClient.execute(httpClient, httpRequest);
	}

    /**
     * Called before the request is executed using the underlying HttpClient.
     * 
     * <p>
     * Overwrite in subclasses to augment the request.
     * </p>
     */
    protected void prepareRequest(HttpUriRequest request) throws IOException {
    }

	private static List<NameValuePair> toNameValuePairs(Map<String, String> map) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(map.size());
		for (final String key : map.keySet()) {
			pairs.add(new BasicNameValuePair(key, map.get(key)));
		}
		return pairs;
	}

	/**
	 * A null body leaves the request without an entity instead of sending an empty one.
	 */
	private static void setRequestBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) throws AuthFailureError {
		byte[] body = request.getBody();
		if (body != null) {
			HttpEntity entity = new ByteArrayEntity(body);
			httpRequest.setEntity(entity);
		}
	}

	/**
	 * Minimal PATCH request that can carry an entity, built like Apache's POST and PUT classes.
	 */
	public static final class HttpPatch extends HttpEntityEnclosingRequestBase {
		public static final String METHOD_NAME = "PATCH";

		public HttpPatch() {
			super();
		}

		@Override
		public String getMethod() {
			// HttpClient puts this name in the request line.
			return METHOD_NAME;
		}

		public HttpPatch(final URI uri) {
			super();
			setURI(uri);
		}

		/**
		 * @throws IllegalArgumentException if the uri is invalid.
		 */
		public HttpPatch(final String uri) {
			super();
			setURI(URI.create(uri));
		}
	}
}
