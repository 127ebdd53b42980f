/*
 * Copies every response header into a map and reads the whole body into bytes before building the
 * NetworkResponse. Socket timeouts and AuthFailureError are turned into error Responses, while any
 * other IOException propagates to the caller. All instances share one static ByteArrayPool that
 * holds at most 4096 bytes of spare buffers.
 */
package com.oblatia.sdk.common.http.volley;

import com.oblatia.sdk.common.http.volley.toolbox.ByteArrayPool;
import com.oblatia.sdk.common.http.volley.toolbox.HttpStack;
import com.oblatia.sdk.common.http.volley.toolbox.PoolingByteArrayOutputStream;
import com.oblatia.sdk.core.Availability;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 在调用线程上同步执行请求：经网络层取回响应，2xx 交给请求解析，其余状态码作为错误返回。
 * 缓存由 OkHttp 客户端自己处理（OKHttpConfig），这里不另外缓存。
 */
public class SyncNetworkPerformer implements Availability {
    private static final ByteArrayPool pool = new ByteArrayPool(4096);
    private final HttpStack network;

    public SyncNetworkPerformer(HttpStack network, Cache cache) {
        this.network = network;
    }

    @SuppressWarnings("unchecked")
    public <T> Response<T> performRequest(Request<?> request) throws IOException {
        try {
            HttpResponse httpResponse = network.performRequest(request, new HashMap<String, String>());
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Map<String, String> headers = new HashMap<String, String>();
            for (Header header : httpResponse.getAllHeaders()) {
                // A header name that occurs more than once keeps only its last value, because put
                // overwrites.
                headers.put(header.getName(), header.getValue());
            }
            // A response with no entity gets an empty array, never null, so parsers can read data
            // without a null check.
            byte[] data = httpResponse.getEntity() != null ? entityToBytes(httpResponse.getEntity()) : new byte[0];
            NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers);
            if (statusCode < 200 || statusCode > 299) {
                return Response.error(new VolleyError(networkResponse));
            }
            // Unchecked cast: the caller's T must match what this request's parser returns, or a
            // ClassCastException appears where the result is used.
            return (Response<T>) request.parseNetworkResponse(networkResponse);
        } catch (SocketTimeoutException e) {
            return Response.error(new TimeoutError());
        } catch (AuthFailureError e) {
            return Response.error(e);
        }
    }

    /**
     * 读完响应体并关闭其流（连接随之释放）
     */
    private static byte[] entityToBytes(HttpEntity entity) throws IOException {
        // The declared content length only sizes the output; HttpEntity reports -1 when the length
        // is unknown.
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(pool, (int) entity.getContentLength());
        byte[] buffer = pool.getBuf(1024);
        try (InputStream in = entity.getContent()) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            // The read buffer goes back to the pool even when reading throws, so later requests
            // can reuse it.
            pool.returnBuf(buffer);
            bytes.close();
        }
    }

    @Override
    public boolean isAvailable() {
        return network.isAvailable();
    }
}
