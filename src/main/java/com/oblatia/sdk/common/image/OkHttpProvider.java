/*
 * Builds one shared OkHttpClient for image downloads, with a disk cache under the app's cache
 * directory and an interceptor that fills in a missing Referer header. getClient creates the
 * client on its first call, using cacheDirectory and cacheSize, and returns that same instance
 * afterwards.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp3的提供者
 */
public class OkHttpProvider {


    /**
     * Shared by all callers once getClient builds it. The Context and interceptor passed on later
     * calls have no effect.
     */
    public static OkHttpClient client;

    /*
     * Default HTTP cache folder name
     */
    private static final String DEFAULT_HTTP_CACHE_FOLDER_NAME = "okHttp-cache";
    /*
     * Minimum size for HTTP cache folder.
     */
    private static final int MIN_HTTP_CACHE_SIZE = 5 * 1024 * 1024; // 5 MB
    /*
     * Default maximum size of HTTP cache size.
     */
    private static final int MAX_HTTP_CACHE_SIZE
            = 50 * 1024 * 1024; // 50 MB

    /**
     * Sizes the cache as one fiftieth of the file system's total space, clamped to 5–50 MB. For
     * example, 32 GiB gives about 687 MB, cut to 50 MB; 200 MB gives 4 MB, raised to 5 MB. If
     * StatFs rejects the path, the 5 MB starting value is kept.
     */
    static long cacheSize(File directory) {
        long size = MIN_HTTP_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(directory.getAbsolutePath());
            // The block count is widened to long before multiplying, so large volumes do not
            // overflow int.
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }

        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_HTTP_CACHE_SIZE), MIN_HTTP_CACHE_SIZE);
    }

    static File cacheDirectory(Context context) {
        // Built from the application context's cache dir, so the folder is the same whatever
        // Context is passed in.
        File cacheDirectory = new File(context.getApplicationContext().getCacheDir(),
                DEFAULT_HTTP_CACHE_FOLDER_NAME);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        return cacheDirectory;
    }

    public static OkHttpClient getClient(Context context, Interceptor okHttpInterceptor) {
        if (client == null) {
            synchronized (AbstractImageLoader.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // each building a client.
                if (client == null) {
                    File cacheDir = cacheDirectory(context);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    if (okHttpInterceptor != null) {
                        // The caller's interceptor is added first, so it sees each request before
                        // RefererInterceptor adds the header.
                        builder.addInterceptor(okHttpInterceptor);
                    }
                    builder.addInterceptor(new RefererInterceptor());
                    builder.cache(new Cache(cacheDir, cacheSize(cacheDir)));
                    client = builder.build();
                }
            }
        }

        return client;
    }

    /**
     * 请求没有Referer时，用请求地址的scheme与host补上
     */
    private static class RefererInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            try {
                if (!TextUtils.isEmpty(request.header("Referer"))) {
                    return chain.proceed(chain.request());
                }

                Request.Builder builder = request.newBuilder();
                HttpUrl uri = request.url();
                String host = uri.host();
                builder.header("Referer", uri.scheme() + "://" + host);
                return chain.proceed(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when building the header throws; the original request then goes through as
            // it is.
            return chain.proceed(request);
        }
    }

}
