/*
 * Adds APM network capture to OkHttp clients. Each entry point ends in addLoggingTo, which
 * rebuilds the client with an ApmNetworkInterceptor at the chosen level and a DNS wrapped in XDns.
 * A client that already carries such an interceptor is returned unchanged, so repeated calls do
 * not stack interceptors or wrap the DNS twice.
 */
package com.oblatia.common.apm;

import com.oblatia.common.apm.okhttp.internal.XDns;
import com.oblatia.common.apm.util.ApmLogger;

import java.util.List;

import apm.ApmNetworkInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class XLogging {
    public enum Level {
        BASIC,
        HEADERS,
        BODY
    }
    public static OkHttpClient addBasicLogging(OkHttpClient.Builder builder) {
        // The builder is built first and then rebuilt with logging, so settings on the builder
        // carry into the result.
        return addBasicLoggingTo(builder.build());
    }

    public static OkHttpClient addLogging(OkHttpClient.Builder builder, Level level) {
        return addLoggingTo(builder.build(), level);
    }

    public static OkHttpClient addBasicLoggingTo(OkHttpClient client) {
        return addLoggingTo(client, Level.BASIC);
    }

    public static OkHttpClient addLoggingTo(OkHttpClient client, Level level) {

        // Returning the same client instance here, rather than a new one, keeps the original
        // interceptors and DNS untouched.
        if (hasLogging(client)){
            ApmLogger.log("Already install XLogging!");
            return client;

        }
        OkHttpClient.Builder builder = client.newBuilder();
        builder.addNetworkInterceptor(new ApmNetworkInterceptor(level));
        // XDns wraps the client's current DNS, so any custom resolver stays in use underneath the
        // APM layer.
        builder.dns(new XDns(client.dns()));
        return builder.build();
    }
    private static boolean hasLogging(OkHttpClient client){
        List<Interceptor> interceptors = client.networkInterceptors();
        // A null list is treated as having no interceptors at all, so logging gets added.
        if (interceptors == null) return false;
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof ApmNetworkInterceptor) return true;
        }
        return false;
    }
}
