/*
 * A Glide DataRewinder for ByteBuffer data: rewindAndGet moves the wrapped buffer back to position
 * 0 and returns that same instance, so each read starts from the beginning. The nested factory
 * builds one rewinder per buffer and reports ByteBuffer as its data class.
 */
package io.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {

    private final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer){
        this.buffer = buffer;
    }

    @Override
    public void cleanup() {
        // no op
    }

    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        // Only the position is reset; the limit stays as it was, so the readable range is
        // unchanged.
        buffer.position(0);
        return buffer;
    }

    public static class ByteBufferFetcherFactory implements DataRewinder.Factory<ByteBuffer> {
        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferFetcher(data);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
