// Stand-in for AndroidVideoCache (com.danikula.videocache), not served: HttpProxyCacheServer. It runs
// no local proxy: a media URL plays straight from the network unless a complete cache file exists.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Maps media URLs to their cache files (named by the URL's MD5 in the cache directory).
 */
public class HttpProxyCacheServer {
    private final File cacheDirectory;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheDirectory = builder.cacheDirectory;
    }

    /**
     * The cache file's URI when the media is cached, else the URL itself.
     */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    /**
     * A listener of a cached URL hears at once that all of it is available.
     */
    public void registerCacheListener(CacheListener listener, String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            listener.onCacheAvailable(file, url, 100);
        }
    }

    /**
     * Nothing is being cached, so no listener is held.
     */
    public void unregisterCacheListener(CacheListener listener) {
    }

    /**
     * Nothing is being cached, so no listener is held.
     */
    public void unregisterCacheListener(CacheListener listener, String url) {
    }

    /** The file that holds (or would hold) the cached media of the URL. */
    public File getCacheFile(String url) {
        return cacheFile(url);
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(cacheDirectory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private File cacheDirectory;

        public Builder(Context context) {
            this.cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        /**
         * Nothing is written here, so there is nothing to trim.
         */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
