package com.oblatia.common.apm.okhttp.internal;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * A plain socket that keeps how long its TCP connect took.
 */
public class XSocket extends Socket {
    private long tcp;

    @Override
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        long start = System.currentTimeMillis();
        try {
            super.connect(endpoint, timeout);
        } finally {
            tcp = System.currentTimeMillis() - start;
        }
    }

    /**
     * Duration of the TCP connect in milliseconds.
     */
    public long getTcp() {
        return tcp;
    }
}
