/*
 * Buffers are handed out first-fit in the order they were returned, so a caller may get a larger
 * array than it asked for. Both methods synchronize on the pool, so one pool can be shared by
 * several threads.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * 字节数组缓冲池：用过的缓冲区还回池中再次借出，池中总字节数不超过 sizeLimit
 */
public class ByteArrayPool {
    private final List<byte[]> buffers = new ArrayList<byte[]>();
    private final int sizeLimit;
    /**
     * Sum of the lengths of arrays now held in buffers; returnBuf keeps it at or below sizeLimit.
     */
    private int currentSize = 0;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * 借出一个至少 len 字节的缓冲区，池中没有合适的就新建
     */
    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = buffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffers.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    /**
     * 还回缓冲区；放不下时丢弃
     */
    public synchronized void returnBuf(byte[] buf) {
        // E.g. with a limit of 4096 and 3072 bytes held, a 1024-byte array is kept (exactly 4096)
        // but a 2048-byte one is dropped.
        if (buf == null || currentSize + buf.length > sizeLimit) {
            return;
        }
        buffers.add(buf);
        currentSize += buf.length;
    }
}
