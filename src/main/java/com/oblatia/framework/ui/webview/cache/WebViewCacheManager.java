/*
 * Keeps downloaded web resources as files in one cache directory, each named by the MD5 hex of its
 * url minus the #fragment. downloadForWebview writes the files, readCache and hasDownload look
 * them up, and clear removes them, all through the one instance from getInstance.
 */
package com.oblatia.framework.ui.webview.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Files of the web pages' resources, kept under the app's cache dir by the MD5 of their url.
 */
public class WebViewCacheManager {

    private static WebViewCacheManager instance;

    private final File dir;

    private WebViewCacheManager(Context context) {
        dir = new File(context.getCacheDir(), "webview_cache");
    }

    /**
     * The first caller's application context fixes the directory; contexts passed later are
     * ignored.
     */
    public static synchronized WebViewCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The url a resource is kept under: without its #fragment. */
    public static String interceptorUrl(String url) {
        // a.js#top becomes a.js; a url without # comes back unchanged, and a null url comes back
        // as null.
        int hash = url == null ? -1 : url.indexOf('#');
        return hash < 0 ? url : url.substring(0, hash);
    }

    public static String getKeyFromUrl(String url) {
        try {
            // url must not be null: both the digest call and the hashCode fallback dereference it.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a byte as unsigned two-digit hex, so -1 gives ff, and the 16 digest
                // bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * Only a finished file counts; a download still under its .part name does not.
     */
    public boolean hasDownload(String key, String url) {
        return new File(dir, key).isFile();
    }

    /** The kept file of the url, or null. */
    public InputStream readCache(String url) {
        try {
            File file = new File(dir, getKeyFromUrl(interceptorUrl(url)));
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Downloads an http(s) resource into the cache and opens it; null when that fails. */
    public InputStream downloadForWebview(String url) {
        // startsWith("http") admits both http and https; other schemes and null return null
        // without touching the disk.
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        File file = new File(dir, getKeyFromUrl(interceptorUrl(url)));
        // Bytes go to a .part file first and are renamed only when complete, so readers never open
        // a half-written resource under the final name.
        File part = new File(dir, file.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, 304 included, returns null and writes nothing.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The caller owns the returned stream and must close it, as WebCacheHelper.cacheUrl
            // does.
            return part.renameTo(file) ? new FileInputStream(file) : null;
        } catch (Exception e) {
            part.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Deletes each entry directly under the directory, .part files included, and keeps the
     * directory itself.
     */
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
