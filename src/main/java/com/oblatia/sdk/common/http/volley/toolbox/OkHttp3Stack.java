/*
 * Sends requests through OkHttp and turns each reply into an Apache HttpResponse. performRequest
 * copies the request's headers and the extra headers, maps the integer method code in
 * applyRequestMethod, then picks one of three lazily built OkHttpClient instances by URL. It runs
 * the call through FirebasePerfOkHttpClient and wraps the status line, the live body stream and
 * every response header. Clients are built once per stack instance and reused. The config and
 * interceptors from the two-argument constructor go into every client. With the no-argument
 * constructor both stay null, so only the gzip interceptor is added.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.config.OKHttpConfig;
import com.oblatia.sdk.common.http.volley.AuthFailureError;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * 功能描述：提供基于OkHttp的底层网络连接，替代HttpURLConnection方式
 */
public class OkHttp3Stack implements HttpStack {
    private final static String CONTENT_TYPE = "Content-Type";
    /**
     * The three clients start null, are each built on first use by their matching build method,
     * and are then shared by every later request on this instance.
     */
    private OkHttpClient sslClient;// https模式的client
    private OkHttpClient defaultClient;// 非https模式的client
    private OkHttpClient sslPooledClient;// 指定了ssl证书方式的client
    private HttpConfig config;
    private List<Interceptor> interceptors;

    public OkHttp3Stack() {
    }

    public OkHttp3Stack(HttpConfig config, List<Interceptor> interceptors) {
        this.config = config;
        this.interceptors = interceptors;
    }

    @Override
    public boolean isAvailable() {
        // Always reports false; performRequest never consults it.
        return false;
    }

    /**
     * 写入post参数到HttpURLConnection
     *
     * @param connection
     * @param request
     * @throws java.io.IOException
     * @throws com.oblatia.sdk.common.http.volley.AuthFailureError
     */
    private static void writeRequestBody(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        // A null body means nothing is written and doOutput stays unset, so the connection sends
        // no body.
        byte[] postBody = request.getBody();
        if (postBody != null) {
            connection.setDoOutput(true);
            // Content-Type is added before getOutputStream because HttpURLConnection rejects new
            // request properties once it is connected.
            connection.addRequestProperty(CONTENT_TYPE, request.getBodyContentType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(postBody);
            out.close();
        }
    }


    private static RequestBody createRequestBody(Request<?> r) throws AuthFailureError {
        final byte[] body = r.getBody();
        // Null means no body, and applyRequestMethod hands that null straight to post, put or
        // patch.
        if (body == null) return null;

        if (StringUtils.contains(r.getBodyContentType(), "json")) {
            return RequestBody.create(MediaType
                    .parse(r.getBodyContentType()), (byte[]) body);
        } else {
            return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
        }
    }

    private static HttpEntity toHttpEntity(Response response) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = response.body();

        // The entity wraps the live response stream rather than a copy, so whoever consumes the
        // returned HttpResponse must read and close it.
        entity.setContent(body.byteStream());
        // OkHttp reports -1 here when the length is unknown, for example with chunked responses.
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(response.header("Content-Encoding"));

        // contentType() is null when the response had no Content-Type, and then the entity's type
        // stays unset.
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        return entity;
    }

    /**
     * 使用自定义的证书文件
     *
     * @param request
     * @return
     */
    private OkHttpClient buildCustomSslClient(Request<?> request) {
        // Built once under the class lock. The timeout of the first request to reach here sets
        // connect, read and write, and later requests' getTimeoutMs values are ignored.
        if (sslPooledClient == null) {
            synchronized (OkHttp3Stack.class) {
                if (sslPooledClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    long timeout = request.getTimeoutMs();
                    builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
                    builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);

                    try {
                        // If getting the cache setting fails, the exception is printed and the
                        // client is still built without a cache.
                        builder.cache(OKHttpConfig.getSslConfig());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.addInterceptor(new GzipRequestInterceptor());
                    // The hostname verifier is installed only when a config exists and its
                    // isGzipEnabled() returns true.
                    if (config != null && config.isGzipEnabled()) {
                        builder.hostnameVerifier(new ExHostnameVerifier());
                    }
                    // Caller interceptors are added after the gzip interceptor, so they sit after
                    // it in the application interceptor chain.
                    if (interceptors != null && interceptors.size() > 0) {
                        for (Interceptor interceptor : interceptors) {
                            builder.addInterceptor(interceptor);
                        }
                    }
                    //连接池设置
                    builder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
                    // The pool set just above keeps at most 10 idle connections, each alive for up
                    // to 5 minutes.
                    sslPooledClient = builder.build();
                }
            }
        }
        return sslPooledClient;
    }


    /**
     * 创建一个http访问的client
     *
     * @param request
     * @return
     */
    private OkHttpClient buildPlainClient(Request<?> request) {
        if (defaultClient == null) {
            synchronized (OkHttp3Stack.class) {
                if (defaultClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    long timeout = request.getTimeoutMs();
                    builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
                    builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);

                    if (OKHttpConfig.isSslEnabled()) {
                        builder.cache(OKHttpConfig.getSslConfig());
                    }
                    try {
                        if (OKHttpConfig.isSslEnabled()) {
                            builder.cache(OKHttpConfig.getSslConfig());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.addInterceptor(new GzipRequestInterceptor());
                    if (config != null && config.isGzipEnabled()) {
                        builder.hostnameVerifier(new ExHostnameVerifier());
                    }
                    if (interceptors != null && interceptors.size() > 0) {
                        for (Interceptor interceptor : interceptors) {
                            builder.addInterceptor(interceptor);
                        }
                    }
                    // No connectionPool is set here, so this client uses OkHttp's default pool
                    // instead of the 10-connection pool of the two HTTPS clients.
                    defaultClient = builder.build();
                }
            }
        }
        return defaultClient;
    }

    /**
     * 使用默认的ssl
     *
     * @param request
     * @return
     */
    private OkHttpClient buildSslClient(Request<?> request) {
        if (sslClient == null) {
            synchronized (OkHttp3Stack.class) {
                if (sslClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    long timeout = request.getTimeoutMs();
                    builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
                    builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);

                    try {
                        // The cache is attached only while OKHttpConfig reports SSL as enabled.
                        if (OKHttpConfig.isSslEnabled()) {
                            builder.cache(OKHttpConfig.getSslConfig());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.addInterceptor(new GzipRequestInterceptor());
                    if (config != null && config.isGzipEnabled()) {
                        builder.hostnameVerifier(new ExHostnameVerifier());
                    }
                    if (interceptors != null && interceptors.size() > 0) {
                        for (Interceptor interceptor : interceptors) {
                            builder.addInterceptor(interceptor);
                        }
                    }
                    //连接池设置
                    builder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
                    sslClient = builder.build();
                }
            }
        }
        return sslClient;
    }

    private OkHttpClient selectClient(Request<?> request) {
        OkHttpClient client;
        if (isHttps(request.getUrl())) {
            // HTTPS URLs accepted by OKHttpConfig.isSslHost get the custom-certificate client, and
            // all other HTTPS URLs share sslClient.
            if (OKHttpConfig.isSslHost(request.getUrl())) {
                client = buildCustomSslClient(request);
            } else {
                client = buildSslClient(request);
            }
        } else {
            client = buildPlainClient(request);
        }
        return client;
    }

    /**
     * 是否https
     *
     * @param requestUrl
     * @return
     */
    private boolean isHttps(String requestUrl) {
        return StringUtils.startsWith(requestUrl, "https://") || StringUtils.startsWith(requestUrl, "HTTPS://");
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        // Maps the protocol OkHttp negotiated onto the Apache status-line version; SPDY_3 becomes
        // SPDY/3.1.
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                //TODO delete if not necessary
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
        }
        // Any other enum constant reaches here and throws IllegalAccessError, which fails the
        // request.
        throw new IllegalAccessError("Unkwown protocol");
    }

    private static void applyRequestMethod(okhttp3.Request.Builder builder, Request<?> r)
            throws IOException, AuthFailureError {
        RequestBody httpBody;
        // Method codes are 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE and 7 PATCH;
        // any other code except -1 throws IllegalStateException.
        switch (r.getMethod()) {
            case 0:
                builder.get();
                break;
            case 3:
                builder.delete();
                break;
            case 1:
                httpBody = createRequestBody(r);
                builder.post(httpBody);
                break;

            case 2:
                httpBody = createRequestBody(r);
                builder.put(httpBody);
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                httpBody = createRequestBody(r);
                builder.patch(httpBody);
                break;
            // For -1, getPostBody is posted with getPostBodyContentType. When it is null no method
            // is set, and the builder's default GET is sent.
            case -1:
                byte[] postBody = r.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(r.getPostBodyContentType()), postBody));
                }
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    @Cost
    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        okhttp3.Request.Builder httpBuilder = new okhttp3.Request.Builder();
        httpBuilder.url(request.getUrl());
        Map<String, String> headers = request.getHeaders();
        // Request headers go first and additionalHeaders second, each name passed to removeHeader() and then
        // addHeader(). For a name in both maps, the additional value is applied last. Null values are
        // replaced by "" in the caller's own maps.
        for (final String headerName : headers.keySet()) {
            if (headers.get(headerName) == null) {//这里可能为空，需要考虑一下
                headers.put(headerName, "");
            }
            httpBuilder.removeHeader(headerName);
            httpBuilder.addHeader(headerName, headers.get(headerName));
        }
        for (final String headerName : additionalHeaders.keySet()) {
            if (additionalHeaders.get(headerName) == null) {
                additionalHeaders.put(headerName, "");
            }
            httpBuilder.removeHeader(headerName);
            httpBuilder.addHeader(headerName, additionalHeaders.get(headerName));
        }

        applyRequestMethod(httpBuilder, request);

        okhttp3.Request okhttpRequest = httpBuilder.build();

        Logger2.debug("OkhttpStack", "url start " + okhttpRequest.url());

        // start is taken before selectClient, so the first request's logged time also includes
        // building its client.
        long start = System.currentTimeMillis();
        OkHttpClient client = selectClient(request);
        // Runs the call synchronously on the calling thread while Firebase Performance Monitoring
        // records it, and IOExceptions from the call reach the caller.
        Response response = FirebasePerfOkHttpClient.execute(client.newCall(okhttpRequest));
        BasicStatusLine responseStatus = new BasicStatusLine(toProtocolVersion(response.protocol()),
                response.code(), response.message());
        BasicHttpResponse result = new BasicHttpResponse(responseStatus);

        result.setEntity(toHttpEntity(response));

        Headers responseHeaders = response.headers();
        // Headers are copied by index, so a repeated name such as several Set-Cookie lines becomes
        // separate BasicHeaders in their original order.
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i);
            final String value = responseHeaders.value(i);
            if (name != null) {
                result.addHeader(new BasicHeader(name, value));
            }
        }
        // Logs the elapsed milliseconds and then the URL, for example "url end 153,<url>".
        Logger2.debug("OkhttpStack", "url end " + (System.currentTimeMillis() - start) + "," + okhttpRequest.url());
        return result;
    }
}
