/*
 * Stores the initial timeout passed to the constructor, and getCurrentTimeout returns that same
 * value on every call.
 */
package com.oblatia.sdk.common.http.volley;

/**
 * 请求的超时与重试设置；这里的同步请求只用到超时
 */
public class DefaultRetryPolicy {
    private final int currentTimeoutMs;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }
}
