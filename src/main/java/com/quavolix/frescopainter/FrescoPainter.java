/*
 * Wraps Fresco initialization and image operations behind a single static instance that implements
 * ImagePainter and ImageLoader. One of the init methods must run first: each calls
 * Fresco.initialize, but only the first call creates the instance and stores its Context.
 * getInstance returns null until then and installs a DefaultPainter delegate on first use. Nearly
 * every operation forwards to a static FrescoHelper method; methods without a Context parameter
 * pass the stored Context. attach goes to the delegate instead.
 */
package com.quavolix.frescopainter;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Fresco实现类。
 *
 */

public class FrescoPainter implements ImagePainter, ImageLoader {

    private static final String TAG = "FrescoPainter";

    /**
     * Set once by createInstance and never cleared, so later init calls cannot swap the instance
     * or its Context.
     */
    private static volatile boolean initialized;
    private static FrescoPainter instance;

    /**
     * Holds the Context from the first init call. Every forwarding method that takes no Context
     * argument passes this one.
     */
    private Context context;

    private ImagePainter delegate;

    private FrescoPainter(Context context) {
        this.context = context;
    }

    public static void init(Context context) throws Throwable {
        initialize(context, null, null);
    }

    public static void initWithConfig(Context context, ImagePipelineConfig config) throws Throwable {
        initialize(context, config, null);
    }

    public static void initialize(Context context,
                                  ImagePipelineConfig config,
                                  DraweeConfig draweeConfig) throws Throwable {
        // Fresco.initialize runs on every call, even after the instance exists. Only the first
        // call's Context reaches the instance.
        Fresco.initialize(context, config, draweeConfig);
        createInstance(context);
    }

    private static void createInstance(Context context) {
        if (initialized) {
            return;
        }

        initialized = true;
        instance = new FrescoPainter(context);
    }

    public static FrescoPainter getInstance() {
        // Returns null rather than throwing when no init method has run, so callers must handle
        // null.
        if (!initialized) {
            return null;
        }

        // The delegate is created here rather than in the constructor. The constructor and
        // instance are private and the instance is returned only by this method, so attach always
        // finds the delegate set.
        if (instance.delegate == null) {
            instance.delegate = new DefaultPainter();
        }

        return instance;
    }

    @Override
    public boolean canLoad(Context context, ImageRequest request) {
        // Uses the caller's Context, not the stored one; loadBitmap does the same.
        return FrescoHelper.canLoad(context, request);
    }

    @Override
    public void prefetch(String url) {
        FrescoHelper.prefetch(url);
    }

    @Override
    public boolean isInDiskCache(String url) {
        return FrescoHelper.isInDiskCache(url);
    }

    @Override
    public void prefetchUrl(String url, ImageTarget target, ImageListener listener) {
        FrescoHelper.prefetchUrl(context, target, url, listener);
    }

    @Override
    public void fetchUrl(String url, ImageTarget target, ImageListener listener) {
        FrescoHelper.fetchUrl(context, target, url, listener);
    }

    @Override
    public boolean isCached(String url) {
        return FrescoHelper.isCached(url);
    }

    @Override
    public File getCachedFile(String key) {
        return FrescoHelper.getCachedFile(key);
    }

    @Override
    public void loadBitmap(Context context, ImageRequest request, ImageCallback callback) {
        FrescoHelper.loadBitmap(context, request, callback);
    }

    @Override
    public void loadBitmapFromUrl(String url, ImageTarget target, ResizeOptions options, ImageListener listener) {
        FrescoHelper.loadBitmapFromUrl(context, target, url, options, listener);
    }

    @Override
    public void loadUrl(String url, ImageTarget target, ResizeOptions options, ImageListener listener) {
        FrescoHelper.loadUrl(context, target, url, options, listener);
    }

    @Override
    public void loadDrawable(int resId, ImageTarget target, ImageListener listener) {
        FrescoHelper.loadDrawable(context, target, resId, listener);
    }

    @Override
    public void loadResourceDrawable(int resId, ImageTarget target, ImageListener listener) {
        FrescoHelper.loadResourceDrawable(context, target, resId, listener);
    }

    @Override
    public void loadResource(int resId, ImageTarget target, ResizeOptions options, ImageListener listener) {
        FrescoHelper.loadResource(context, target, resId, options, listener);
    }

    @Override
    public void loadResourceResized(int resId, ImageTarget target, ResizeOptions options, ImageListener listener) {
        FrescoHelper.loadResourceResized(context, target, resId, options, listener);
    }

    @Override
    public void removeFromCache(String request) {
        FrescoHelper.removeFromCache(request);
    }

    @Override
    public void evictFromMemory(String request) {
        FrescoHelper.evictFromMemory(request);
    }

    @Override
    public void clearCache() {
        FrescoHelper.clearCache();
    }

    @Override
    public void pause() {
        FrescoHelper.pause();
    }

    @Override
    public void resume() {
        FrescoHelper.resume();
    }

    @Override
    public void cancel(String tag) {
        FrescoHelper.cancel(tag);
    }

    @Override
    public void attach(PainterView painterView, ImageRequest request) {
        // A null request is dropped here and never reaches the delegate.
        if (request == null) {
            return;
        }

        delegate.attach(painterView, request);
    }

}
