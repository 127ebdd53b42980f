/*
 * A ByteArrayOutputStream that borrows its buffer from a ByteArrayPool instead of allocating one.
 * Each write checks for room, swaps in a larger pooled buffer when needed, and returns the old
 * one. close() gives the buffer back and nulls it, so the stream must not be used after close.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 字节流管理，统一管理字节流的使用
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    private static final int DEFAULT_BUFFER_SIZE = 256;
    //字节数组内缓冲池，全局统一管理
    private final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_BUFFER_SIZE);
    }

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // A size below 256 is raised, so a request for 10 bytes still borrows 256.
        buf = this.pool.getBuf(Math.max(size, DEFAULT_BUFFER_SIZE));
    }

    /**
     * 从byte池内重新分配缓冲区，不用每次都实例化byte数组，由于buf是可重复使用的，使用完之后进行回收，
     * 降低内存消耗
     *
     * @param newcount
     */
    private void ensureCapacity(int newcount) {
        // For example, with count 200, a 256-byte buffer and a 100-byte write, 300 > 256, so a
        // 600-byte buffer is requested and the first 200 bytes are copied into it.
        if (count + newcount > buf.length) {
            byte newbuf[] = pool.getBuf((count + newcount) * 2);
            System.arraycopy(buf, 0, newbuf, 0, count);
            pool.returnBuf(buf);
            buf = newbuf;
        }
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        ensureCapacity(len);
        super.write(b, off, len);
    }

    @Override
    public synchronized void write(int b) {
        ensureCapacity(1);
        super.write(b);
    }
}
