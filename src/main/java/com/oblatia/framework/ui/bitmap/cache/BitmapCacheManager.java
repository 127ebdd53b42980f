/*
 * Loads bitmaps by URL through two cache levels: an in-memory LruCache checked first, then a
 * disk-backed WebViewCache, and only when both miss a download submitted to TaskManager. A
 * downloaded bitmap is optionally scaled and rounded according to the shared BitmapOptions. It is
 * then stored in both caches under its URL and passed to the callback. One instance is created
 * lazily and reused, so setOptions affects every later load.
 */
package com.oblatia.framework.ui.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.oblatia.app.common.util.ImageUtils2;
import com.oblatia.framework.ui.webview.cache.WebViewCache;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * 描述：图片cache manager
 *
 */
public class BitmapCacheManager {
    private static final String TAG = "WebViewCacheManager";
    private final String cacheName = "image_cache";

    private WebViewCache webCache;
    private LruCache<String, Bitmap> memoryCache;
    private static final int MAX_CACHE_BYTES = 200000000;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BitmapCacheManager instance = null;

    private Context context = null;
    private BitmapOptions options = null;

    public static class BitmapOptions {
        public int width = 0;
        public int height = 0;
        public float radius = 0f;
    }

    private BitmapCacheManager(Context cxt) {
        webCache = WebViewCache.get(cxt, cacheName);
        memoryCache = new LruCache<String, Bitmap>(MAX_CACHE_BYTES);
    }

    /**
     * The Context given on the first call builds the caches; contexts passed on later calls are
     * ignored.
     */
    public static BitmapCacheManager getInstance(Context cxt) {
        if (instance == null) { // 第一次检查
            synchronized (BitmapCacheManager.class) { // 给singleton加上同步锁
                if (instance == null) {// 再次判断为空的实例
                    instance = new BitmapCacheManager(cxt); // 第一次使用实例
                }
            }
        }
        return instance;
    }

    /**
     * Cache hits reach the callback synchronously, before this method returns. A miss is reported
     * later from the submitted task, with onLoadFailed when no bitmap could be produced.
     */
    public void loadImage(final String url, final BitmapLoadCallback callback) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            Bitmap webBitmap = webCache.getAsBitmap(url);
            if (webBitmap != null) {
                if (callback != null) {
                    memoryCache.put(url, webBitmap);
                    callback.onLoaded(webBitmap);
                }
            } else {
                TaskManager.getInstance().submitRunnable("load-media-image", new Runnable() {
                    @Override
                    public void run() {
                        Bitmap result = ImageUtils2.getBitmapFromUrl(url);
                        // options is read when the task runs, not when loadImage was called, so a
                        // setOptions call in between changes the result. Scaling needs both width
                        // and height to be non-zero, and rounding runs after scaling, on the
                        // scaled bitmap.
                        if (options != null && result != null) {
                            if (options.height != 0 && options.width != 0) {
                                result = Bitmap.createScaledBitmap(result, options.width, options.height, true);
                            }
                            if (options.radius != 0f) {
                                result = ImageUtils2.getRoundedBitmap(result, options.radius);
                            }
                        }
                        // A failed download is not cached, so the next loadImage for this URL
                        // tries the network again.
                        if (result == null) {
                            if (callback != null) {
                                callback.onLoadFailed();
                            }
                            return;
                        }
                        // Both caches keep the processed bitmap, so later hits return it with the
                        // options that were in effect at download time.
                        memoryCache.put(url, result);
                        webCache.put(url, result);
                        if (callback != null) {
                            callback.onLoaded(result);
                        }
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.onLoaded(bitmap);
            }
        }
    }

    public void setOptions(BitmapOptions options) {
        this.options = options;
    }
}
