/*
 * Declares the image work callers do without a view. URL and resource loads report to an
 * ImageListener, and each of its callbacks gets the url. Cache lookups, eviction, clearing and
 * pause/resume of loading sit beside them. The ImageTarget passed with a load holds the bitmap
 * config and the caller's extras, and Fresco's ResizeOptions give the decode size wherever a
 * method takes them.
 */
package com.quavolix.frescopainter;

import android.content.Context;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.io.File;

/**
 * Loading, prefetching and caching of images outside a view.
 */
public interface ImageLoader {

    boolean canLoad(Context context, ImageRequest request);

    void prefetch(String url);

    boolean isInDiskCache(String url);

    void prefetchUrl(String url, ImageTarget target, ImageListener listener);

    void fetchUrl(String url, ImageTarget target, ImageListener listener);

    boolean isCached(String url);

    File getCachedFile(String key);

    /**
     * Unlike the url and resource loads, this one takes an ImageRequest and answers on an
     * ImageCallback, which gets no url.
     */
    void loadBitmap(Context context, ImageRequest request, ImageCallback callback);

    void loadBitmapFromUrl(String url, ImageTarget target, ResizeOptions options, ImageListener listener);

    void loadUrl(String url, ImageTarget target, ResizeOptions options, ImageListener listener);

    void loadDrawable(int resId, ImageTarget target, ImageListener listener);

    void loadResourceDrawable(int resId, ImageTarget target, ImageListener listener);

    void loadResource(int resId, ImageTarget target, ResizeOptions options, ImageListener listener);

    void loadResourceResized(int resId, ImageTarget target, ResizeOptions options, ImageListener listener);

    void removeFromCache(String request);

    void evictFromMemory(String request);

    void clearCache();

    void pause();

    void resume();

    void cancel(String tag);
}
