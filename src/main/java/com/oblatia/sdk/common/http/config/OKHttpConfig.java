/*
 * Holds one process-wide OkHttp Cache plus the rules for when it applies. init must run before
 * either check can return true, since both require a cache; setCacheAll drives isGlobalEnabled,
 * while isEnabledForUrl looks only at the host set.
 */
package com.oblatia.sdk.common.http.config;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Cache;

/**
 * OkHttp 的 http 缓存配置：只有配置过的 host（或打开了全部缓存时的所有 host）使用缓存
 */
public class OKHttpConfig {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static Cache cache;
    private static boolean cacheAll;
    private static final Set<String> cacheHosts = new CopyOnWriteArraySet<>();

    public static synchronized void init(Context context) {
        // Only the first call with a non-null context creates the cache in an okhttp folder under
        // the cache dir; later calls keep it.
        if (cache == null && context != null) {
            cache = new Cache(new File(context.getCacheDir(), "okhttp"), CACHE_SIZE);
        }
    }

    public static void addCacheHost(String host) {
        if (host != null && host.length() > 0) {
            cacheHosts.add(host);
        }
    }

    public static void setCacheAll(boolean all) {
        cacheAll = all;
    }

    public static boolean isGlobalEnabled() {
        return cacheAll && cache != null;
    }

    public static boolean isEnabledForUrl(String url) {
        if (cache == null || url == null) {
            return false;
        }
        // Matching is exact on the parsed host, so an added parent domain does not cover its
        // subdomains; a URL without a host returns false.
        String host = Uri.parse(url).getHost();
        return host != null && cacheHosts.contains(host);
    }

    public static Cache getClientOption() {
        return cache;
    }

    public static Cache getSslConfig() {
        return getClientOption();
    }

    public static boolean isSslEnabled() {
        return isGlobalEnabled();
    }

    public static boolean isSslHost(String url) {
        return isEnabledForUrl(url);
    }
}
