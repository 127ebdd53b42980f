/*
 * OkHttp interceptor that gzips the bodies of requests that already declare Content-Encoding gzip.
 * It then buffers the compressed body so the body has a known length, and other requests pass
 * through untouched.
 */
package com.oblatia.common.apm.net.http;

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

public class GzipRequestInterceptor2 implements Interceptor {
    /**
     * Writes the whole body into memory once. contentLength is the buffered size and writeTo
     * replays a snapshot, so the body can be written more than once.
     */
    private RequestBody bufferRequestBody(final RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(buffer.snapshot());
            }
        };
    }

    private RequestBody gzipRequestBody(final RequestBody original) {
        RequestBody zipRequest = new RequestBody() {
            @Override
            public long contentLength() {
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public MediaType contentType() {
                return original.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                original.writeTo(gzipSink);
                // Closing finishes the gzip stream by writing its trailer; without it the
                // compressed output is incomplete.
                gzipSink.close();
            }
        };
        try {
            // The wrapper's length is always -1, so it is picked whenever the original length is
            // -1 or more, as with 500 giving -1 <= 500. An exception from original.contentLength()
            // also keeps the gzip body.
            zipRequest = zipRequest.contentLength() <= original.contentLength() ? zipRequest : original;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zipRequest;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Requests with no body, or with a Content-Encoding other than exactly gzip, are sent as
        // they are.
        if (originalRequest.body() == null || !"gzip".equals(originalRequest.header("Content-Encoding"))) {
            return chain.proceed(originalRequest);
        }
        // Compressing first and buffering second gives the sent body a real content length instead
        // of -1.
        Request compressedRequest = originalRequest.newBuilder()
                .method(originalRequest.method(), bufferRequestBody(gzipRequestBody(originalRequest.body())))
                .build();
        return chain.proceed(compressedRequest);
    }
}
