/*
 * OkHttp interceptor that compresses outgoing request bodies when the request already carries a
 * Content-Encoding header of gzip; every other request passes through untouched. The body is
 * wrapped in a gzipping RequestBody and then written into a memory buffer at once, so the
 * forwarded request holds the compressed bytes with a known content length.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor implements Interceptor {
    /**
     * Rewrap {@code original} with the content length set.
     *
     * @param original 原始请求体
     * @return 内容长度已知的请求体副本
     */
    private RequestBody bufferRequestBody(final RequestBody original) throws IOException {
        // Writes the whole original body now, in memory, so contentLength can report the exact
        // byte count.
        final Buffer buffer = new Buffer();
        original.writeTo(buffer);

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return original.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot copies the buffered bytes without consuming them, so the body can be
                // written again if the call is retried.
                sink.write(buffer.snapshot());
            }
        };
    }

    /**
     * 创建一个 gzip 压缩 {@code original} 的 {@link RequestBody}，其内容长度为 -1。
     *
     * @param original 要被gzipping的原始的{@link RequestBody}
     * @return 压缩后的 {@link RequestBody}；若其长度大于原始请求体，则返回原始请求体
     */
    private RequestBody gzipRequestBody(final RequestBody original) {
        RequestBody newOriginal = new RequestBody() {
            @Override
            public long contentLength() {
                // 压缩后的长度事先未知
                return -1;
            }

            @Override
            public MediaType contentType() {
                return original.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                original.writeTo(gzipSink);
                // Closing the gzip sink writes the gzip trailer; without it the compressed stream
                // would be incomplete.
                gzipSink.close();
            }
        };

        try {
            newOriginal = newOriginal.contentLength() > original.contentLength() ? original : newOriginal;
        } catch (Exception e) {
                e.printStackTrace();
        }
        return newOriginal;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Only the header decides: a body is compressed exactly when the caller set
        // Content-Encoding to gzip, so the header and the bytes sent agree.
        if ((originalRequest.body() != null) && StringUtils.isEqual(originalRequest.header("Content-Encoding"), "gzip")) {
            // Method and headers are kept; only the body is swapped for the buffered, compressed
            // one.
            Request compressedRequest = originalRequest.newBuilder()
                    .method(originalRequest.method(), bufferRequestBody(gzipRequestBody(originalRequest.body())))
                    .build();
            return chain.proceed(compressedRequest);
        } else {
            return chain.proceed(originalRequest);
        }
    }
}
