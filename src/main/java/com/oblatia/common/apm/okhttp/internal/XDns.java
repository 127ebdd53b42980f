package com.oblatia.common.apm.okhttp.internal;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * A Dns that resolves through another one and keeps how long the last lookup took.
 */
public class XDns implements Dns {
    private final Dns delegate;
    private volatile long dns;

    public XDns(Dns delegate) {
        this.delegate = delegate != null ? delegate : Dns.SYSTEM;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        long start = System.currentTimeMillis();
        try {
            return delegate.lookup(hostname);
        } finally {
            dns = System.currentTimeMillis() - start;
        }
    }

    /**
     * Duration of the last lookup in milliseconds.
     */
    public long getDns() {
        return dns;
    }
}
