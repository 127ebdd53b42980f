/*
 * Wraps a ResponseBody so that every read through source() goes via a forwarding source that
 * records any IOException before rethrowing it. Size, type and close go straight to the delegate.
 * After conversion fails, throwIfCaught lets the caller rethrow the read failure instead of the
 * converter's own exception.
 */
package com.oblatia.sdk.common.http.mountain;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 包装响应体，记下读取时的 IOException，供转换失败后重新抛出
 */
final class ExceptionCatchingRequestBody extends ResponseBody {

    private final ResponseBody delegate;
    private final BufferedSource source;
    @Nullable IOException thrownException;

    ExceptionCatchingRequestBody(ResponseBody delegate) {
        this.delegate = delegate;
        // The buffered source is made once here, so all readers share one buffer over the
        // delegate's stream.
        this.source = Okio.buffer(new ForwardingSource(delegate.source()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                try {
                    return super.read(sink, byteCount);
                } catch (IOException e) {
                    // Only the latest failure is kept; each new one overwrites the field.
                    thrownException = e;
                    throw e;
                }
            }
        });
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        return source;
    }

    @Override
    public void close() {
        delegate.close();
    }

    void throwIfCaught() throws IOException {
        if (thrownException != null) {
            throw thrownException;
        }
    }
}
