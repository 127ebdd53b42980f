/*
 * Wraps an SSLSocket so that a connection can report its TCP and TLS timings. Every socket and TLS
 * call is forwarded to the wrapped socket. The TCP time is fixed when the wrapper is built, and
 * the handshake time is measured by startHandshake. Read getTcp and getSsl after the handshake;
 * before it, getSsl returns 0.
 */
package com.oblatia.common.apm.okhttp.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * An SSL socket that passes everything to the socket it wraps and keeps how long the TCP connect
 * (given when wrapping) and the TLS handshake took.
 */
public class XSSLSocket extends SSLSocket {
    /**
     * All I/O, state and TLS settings live on this socket. The superclass part of this object is
     * never connected, so each query below reads the delegate to report the real connection.
     */
    private final SSLSocket delegate;
    /**
     * Measured by whoever builds the wrapper, before wrapping; this class never changes it.
     */
    private final long tcp;
    /**
     * Stays 0 until startHandshake on this wrapper returns or throws. A handshake that the wrapped
     * socket starts by itself on its first read or write is not counted here.
     */
    private long ssl;

    public XSSLSocket(SSLSocket delegate, long tcp) {
        this.delegate = delegate;
        this.tcp = tcp;
    }

    /**
     * Duration of the TCP connect in milliseconds.
     */
    public long getTcp() {
        return tcp;
    }

    /**
     * Duration of the TLS handshake in milliseconds.
     */
    public long getSsl() {
        return ssl;
    }

    @Override
    public void startHandshake() throws IOException {
        long start = System.currentTimeMillis();
        try {
            delegate.startHandshake();
        } finally {
            // Set in finally, so a failed handshake still records how long it ran before it threw.
            ssl = System.currentTimeMillis() - start;
        }
    }

    @Override
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        // Not timed here; the TCP duration is the tcp value given to the constructor.
        delegate.connect(endpoint, timeout);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // The streams come straight from the wrapped socket, so once a caller holds them its data
        // bypass this object.
        return delegate.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return delegate.getOutputStream();
    }

    @Override
    public synchronized void close() throws IOException {
        // Closes the wrapped socket; isClosed and isConnected then report that socket's state.
        delegate.close();
    }

    @Override
    public InetAddress getInetAddress() {
        return delegate.getInetAddress();
    }

    @Override
    public InetAddress getLocalAddress() {
        return delegate.getLocalAddress();
    }

    @Override
    public int getPort() {
        return delegate.getPort();
    }

    @Override
    public int getLocalPort() {
        return delegate.getLocalPort();
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return delegate.getRemoteSocketAddress();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        return delegate.getLocalSocketAddress();
    }

    @Override
    public boolean isConnected() {
        return delegate.isConnected();
    }

    @Override
    public boolean isClosed() {
        return delegate.isClosed();
    }

    @Override
    public boolean isInputShutdown() {
        return delegate.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown() {
        return delegate.isOutputShutdown();
    }

    @Override
    public void setSoTimeout(int timeout) throws SocketException {
        // Timeouts and socket options go to the wrapped socket, which is the one that actually
        // reads and writes.
        delegate.setSoTimeout(timeout);
    }

    @Override
    public int getSoTimeout() throws SocketException {
        return delegate.getSoTimeout();
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        delegate.setTcpNoDelay(on);
    }

    @Override
    public void setKeepAlive(boolean on) throws SocketException {
        delegate.setKeepAlive(on);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Suite and protocol lists are those of the wrapped socket, and setting them here changes
        // what that socket negotiates.
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return delegate.getEnabledCipherSuites();
    }

    @Override
    public void setEnabledCipherSuites(String[] suites) {
        delegate.setEnabledCipherSuites(suites);
    }

    @Override
    public String[] getSupportedProtocols() {
        return delegate.getSupportedProtocols();
    }

    @Override
    public String[] getEnabledProtocols() {
        return delegate.getEnabledProtocols();
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        delegate.setEnabledProtocols(protocols);
    }

    @Override
    public SSLSession getSession() {
        // Asking for the session can make the wrapped socket run its handshake if none has run
        // yet, and that handshake is not added to ssl.
        return delegate.getSession();
    }

    @Override
    public SSLParameters getSSLParameters() {
        return delegate.getSSLParameters();
    }

    @Override
    public void setSSLParameters(SSLParameters params) {
        delegate.setSSLParameters(params);
    }

    @Override
    public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
        // Listeners are registered on the wrapped socket, which fires them when its own handshake
        // completes.
        delegate.addHandshakeCompletedListener(listener);
    }

    @Override
    public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
        delegate.removeHandshakeCompletedListener(listener);
    }

    @Override
    public void setUseClientMode(boolean mode) {
        // Client mode, client authentication and session creation all set how the wrapped socket
        // handshakes, not this object.
        delegate.setUseClientMode(mode);
    }

    @Override
    public boolean getUseClientMode() {
        return delegate.getUseClientMode();
    }

    @Override
    public void setNeedClientAuth(boolean need) {
        delegate.setNeedClientAuth(need);
    }

    @Override
    public boolean getNeedClientAuth() {
        return delegate.getNeedClientAuth();
    }

    @Override
    public void setWantClientAuth(boolean want) {
        delegate.setWantClientAuth(want);
    }

    @Override
    public boolean getWantClientAuth() {
        return delegate.getWantClientAuth();
    }

    @Override
    public void setEnableSessionCreation(boolean flag) {
        delegate.setEnableSessionCreation(flag);
    }

    @Override
    public boolean getEnableSessionCreation() {
        return delegate.getEnableSessionCreation();
    }
}
