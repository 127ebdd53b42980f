/*
 * Bundles an Android Context with an HttpConfig, and builds one OkHttp3Stack per instance from
 * that config and the given network interceptors. Callers read the context, the stack and the
 * OkHttp cache from it. The cache is not stored here. Each getCache call asks the config again, so
 * it reflects the config's current answer.
 */
package com.oblatia.sdk.common.http.volley;

import android.content.Context;

import com.oblatia.sdk.common.http.volley.toolbox.HttpConfig;
import com.oblatia.sdk.common.http.volley.toolbox.HttpStack;
import com.oblatia.sdk.common.http.volley.toolbox.OkHttp3Stack;

import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;

/**
 * HttpHelper 的运行环境：应用 Context、配置，以及经 OkHttp 发请求的网络层
 */
public class HttpContext {
    public static final String KEY_USER_AGENT = "User-Agent";
    public static final String USER_AGENT = KEY_USER_AGENT;
    public static final String USER_AGENT_KEY = KEY_USER_AGENT;
    /**
     * Read once at class load from the http.agent system property, falling back to the literal
     * okhttp when that property is unset.
     */
    public static final String DEFAULT_USER_AGENT = System.getProperty("http.agent", "okhttp");
    public static final String VALUE_USER_AGENT = DEFAULT_USER_AGENT;

    private final Context context;
    private final HttpConfig config;
    private final HttpStack network;

    public HttpContext(Context context, HttpConfig config, List<Interceptor> networkInterceptors) {
        this.context = context;
        this.config = config;
        this.network = new OkHttp3Stack(config, networkInterceptors);
    }

    public Context getContext() {
        return context;
    }

    public HttpStack getNetwork() {
        return network;
    }

    public Cache getCache() {
        return config.getCache();
    }
}
