package com.oblatia.common.apm.net.http;

import org.aspectj.lang.JoinPoint;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The APM module's own HTTP requests: plain GETs on one shared OkHttpClient, and the calls that
 * ProceedClosureD and ProceedClosureE run when the network advice proceeds.
 */
public class HttpSender {

    private static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** The system's HTTP user agent, or "" when it has none. */
    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    /** Sends a GET to url; the answer or the failure goes to callback. */
    public static void get(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        getClient().newCall(request).enqueue(callback);
    }

    final static Call interceptCall(OkHttpClient client, Request request, JoinPoint joinPoint) {
        return client.newCall(request);
    }

    final static Call interceptResponse(OkHttpClient client, Request request, JoinPoint joinPoint) {
        return client.newCall(request);
    }
}
