/*
 * get keeps one WebViewCache per name in a static map, each over a subdirectory of the app's cache
 * dir. getAsBitmap and put name files by WebViewCacheManager.getKeyFromUrl of the url as given,
 * with any #fragment kept.
 */
package com.oblatia.framework.ui.webview.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A named disk cache of bitmaps under the app's cache dir, by the MD5 of their url.
 */
public class WebViewCache {

    private static final Map<String, WebViewCache> CACHES = new HashMap<>();

    private final File dir;

    private WebViewCache(File dir) {
        this.dir = dir;
    }

    /**
     * Only the first call for a name uses context; later calls return the same instance.
     */
    public static synchronized WebViewCache get(Context context, String name) {
        WebViewCache cache = CACHES.get(name);
        if (cache == null) {
            cache = new WebViewCache(new File(context.getCacheDir(), name));
            CACHES.put(name, cache);
        }
        return cache;
    }

    public Bitmap getAsBitmap(String url) {
        File file = new File(dir, WebViewCacheManager.getKeyFromUrl(url));
        // A missing file gives null, and so does a file BitmapFactory cannot decode.
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void put(String url, Bitmap bitmap) {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, WebViewCacheManager.getKeyFromUrl(url)))) {
            // Every bitmap is written as PNG, and the quality 100 is ignored for this lossless
            // format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
