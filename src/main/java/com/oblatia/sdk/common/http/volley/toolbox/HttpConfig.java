/*
 * Holds the charset, OkHttp cache and gzip flag used to configure HTTP requests. Instances come
 * only from Builder, since the constructor is private, and the setters still allow changes
 * afterwards.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import okhttp3.Cache;

/**
 * {@link Volley} 配置的选择
 */
public class HttpConfig {
    /**默认编码格式*/
    private String charset = "utf-8";
    /**缓存策略*/
    private Cache cache;
    /**是否开启GZIP*/
    private boolean gzipEnabled;

    public static Builder builder() {
        return new Builder();
    }

    public String getCharset() {
        return charset;
    }

    public Cache getCache() {
        return cache;
    }

    public boolean isGzipEnabled() {
        return gzipEnabled;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    public void setGzipEnabled(boolean gzipEnabled) {
        this.gzipEnabled = gzipEnabled;
    }

    /**
     * Copies all three builder values as they are: a charset never set on the builder arrives as
     * null and replaces the utf-8 initializer, and gzip defaults to false.
     */
    private HttpConfig(Builder builder) {
        setCharset(builder.charset);
        setGzipEnabled(builder.gzipEnabled);
        setCache(builder.cache);
    }

    /**
     * Each setter returns the same builder for chaining; build can be called repeatedly, each time
     * giving a new config from the current values.
     */
    public static final class Builder {
        private String charset;
        private boolean gzipEnabled;
        private Cache cache;

        private Builder() {
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }

        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        public Builder setCache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Builder setGzipEnabled(boolean gzipEnabled) {
            this.gzipEnabled = gzipEnabled;
            return this;
        }
    }
}
