/*
 * Each load builds a Fresco request from an url or a resource id, starts it on the shared pipeline
 * and records its data source under a tag in RUNNING, so cancel can close every load of that tag.
 * Results come back through subscribers: decoded images are copied into plain bitmaps and the
 * pipeline's reference is closed, while failures and progress go to the listener. The loaders that
 * go through fetchBitmap differ only in the uri, key, tag and resize options they pass; loadBitmap
 * builds a richer request, and loadResourceDrawable decodes without the pipeline.
 */
package com.quavolix.frescopainter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Fresco calls behind {@link FrescoPainter}: pipeline loads into bitmaps, prefetching,
 * cache queries and eviction, pause / resume, and cancelling loads by tag (the request's tag,
 * or the url for url loads).
 */
public class FrescoHelper {

    /**
     * Maps a tag to the data sources started under it, guarded by synchronizing on the map in
     * track and cancel. A source leaves its list only when cancel removes the whole tag or when a
     * later load of the same tag prunes finished ones.
     */
    private static final Map<String, List<DataSource<?>>> RUNNING = new HashMap<>();

    private FrescoHelper() {
    }

    private static ImagePipeline pipeline() {
        return Fresco.getImagePipeline();
    }

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    private static Uri toUri(Context context, ImageRequest request) {
        if (!TextUtils.isEmpty(request.getUrl())) {
            return Uri.parse(request.getUrl());
        }
        if (request.getResId() != 0) {
            return new Uri.Builder().scheme("res").path(String.valueOf(request.getResId())).build();
        }
        return null;
    }

    /**
     * 0 or below gives LOW, 1 gives MEDIUM, 2 and above give HIGH; for example -3 gives LOW and 7
     * gives HIGH.
     */
    static Priority toPriority(int priority) {
        if (priority <= 0) {
            return Priority.LOW;
        }
        return priority == 1 ? Priority.MEDIUM : Priority.HIGH;
    }

    /**
     * Without a target config the pipeline's default decode options apply; with one, only the
     * bitmap config differs.
     */
    private static ImageDecodeOptions decodeOptions(ImageTarget target) {
        if (target == null || target.getConfig() == null) {
            return ImageDecodeOptions.defaults();
        }
        return ImageDecodeOptions.newBuilder().setBitmapConfig(target.getConfig()).build();
    }

    /**
     * Null options mean no resizing, so the image decodes at full size.
     */
    private static com.facebook.imagepipeline.request.ImageRequest build(Uri uri, ImageTarget target,
                                                                         ResizeOptions options) {
        return ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(options)
                .setImageDecodeOptions(decodeOptions(target))
                .build();
    }

    /**
     * A request can be loaded when it names an url or a resource.
     */
    public static boolean canLoad(Context context, ImageRequest request) {
        // Only the presence of a source is checked; Uri.parse does not validate, so a malformed
        // url still counts as loadable.
        return context != null && request != null && toUri(context, request) != null;
    }

    public static void prefetch(String url) {
        Uri uri = toUri(url);
        if (uri == null) {
            return;
        }
        // A disk prefetch has no listener; it is tracked under its url so that cancel(url) can
        // stop it.
        track(url, pipeline().prefetchToDiskCache(ImageRequestBuilder.newBuilderWithSource(uri).build(), null));
    }

    public static boolean isInDiskCache(String url) {
        Uri uri = toUri(url);
        // Checks the disk cache synchronously, blocking the calling thread until the lookup ends.
        return uri != null && pipeline().isInDiskCacheSync(uri);
    }

    /**
     * Fetches the url into the bitmap cache; the listener gets a null bitmap on success.
     */
    public static void prefetchUrl(Context context, ImageTarget target, final String url, final ImageListener listener) {
        Uri uri = toUri(url);
        if (uri == null) {
            if (listener != null) {
                listener.onFailure(url, new IllegalArgumentException("empty url"));
            }
            return;
        }
        DataSource<Void> source = pipeline().prefetchToBitmapCache(build(uri, target, null), context);
        // Tracked under the url, so cancel(url) closes it together with any other load of that
        // url.
        track(url, source);
        // CallerThreadExecutor runs these callbacks on whichever thread the data source notifies
        // from, not on the main thread.
        source.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                // Results can arrive before the load ends; only the finished one counts as
                // success.
                if (dataSource.isFinished() && listener != null) {
                    listener.onSuccess(url, null);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                if (listener != null) {
                    listener.onFailure(url, dataSource.getFailureCause());
                }
            }

            @Override
            public void onProgressUpdate(DataSource<Void> dataSource) {
                notifyProgress(url, dataSource, listener);
            }
        }, CallerThreadExecutor.getInstance());
    }

    public static void fetchUrl(Context context, ImageTarget target, String url, ImageListener listener) {
        // The url is both the key the listener receives and the tracking tag.
        fetchBitmap(context, toUri(url), url, url, target, null, listener);
    }

    public static boolean isCached(String url) {
        Uri uri = toUri(url);
        // The memory cache is tried first; the disk check only runs on a memory miss and blocks
        // while it runs.
        return uri != null && (pipeline().isInBitmapMemoryCache(uri) || pipeline().isInDiskCacheSync(uri));
    }

    /**
     * The disk cache file of an url, or null when it is not cached.
     */
    public static File getCachedFile(String key) {
        Uri uri = toUri(key);
        if (uri == null) {
            return null;
        }
        // The key is derived the way the pipeline keys the encoded image of a plain request for
        // this uri, so only entries stored under that default key are found.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri), null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        if (resource == null) {
            // Small images are kept in a separate disk cache, so a miss in the main cache is
            // retried there.
            resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
        }
        // Only a file-backed resource has a file; any other kind, or none, gives null.
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    /**
     * Decodes the request (size, rotation, blur, priority) into a bitmap the callback may keep.
     */
    public static void loadBitmap(Context context, ImageRequest request, final ImageCallback callback) {
        Uri uri = toUri(context, request);
        if (uri == null) {
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("request has no url or resource"));
            }
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRequestPriority(toPriority(request.getPriority()))
                .setProgressiveRenderingEnabled(request.isProgressiveRender());
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(request.getWidth(), request.getHeight()));
        }
        // Only 0, 90, 180 and 270 pass: 0 asks for auto rotation from the image's metadata, the
        // others force that rotation; 45 or -90 leave the rotation options unset.
        if (request.getRotationDegrees() % 90 == 0 && request.getRotationDegrees() >= 0
                && request.getRotationDegrees() < 360) {
            builder.setRotationOptions(request.getRotationDegrees() == 0
                    ? RotationOptions.autoRotate() : RotationOptions.forceRotation(request.getRotationDegrees()));
        }
        if (request.getBlurRadius() > 0) {
            builder.setPostprocessor(new BlurPostProcessor(request.getBlurRadius(), context));
        }
        // Tracked under the request's tag, else its url; with neither the load goes untracked and
        // cannot be cancelled.
        String tag = request.getTag() != null ? request.getTag() : request.getUrl();
        DataSource<CloseableReference<CloseableImage>> source = pipeline().fetchDecodedImage(builder.build(), context);
        track(tag, source);
        source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results are skipped; only the finished one is copied.
                if (!dataSource.isFinished()) {
                    return;
                }
                // A null target keeps the decoded bitmap's own config.
                Bitmap bitmap = copyResult(dataSource, null);
                if (callback == null) {
                    return;
                }
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    // A finished load with no bitmap, such as an animated image whose result is
                    // not a CloseableBitmap, is reported as a failure.
                    callback.onFailure(new IllegalStateException("no bitmap decoded"));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback != null) {
                    callback.onFailure(dataSource.getFailureCause());
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    public static void loadBitmapFromUrl(Context context, ImageTarget target, String url, ResizeOptions options,
                                         ImageListener listener) {
        // Same path as fetchUrl, with the caller's resize options.
        fetchBitmap(context, toUri(url), url, url, target, options, listener);
    }

    public static void loadUrl(Context context, ImageTarget target, String url, ResizeOptions options,
                               ImageListener listener) {
        // Same path as loadBitmapFromUrl.
        fetchBitmap(context, toUri(url), url, url, target, options, listener);
    }

    /**
     * Loads a resource through the pipeline (cached like any image).
     */
    public static void loadDrawable(Context context, ImageTarget target, int resId, ImageListener listener) {
        loadResource(context, target, resId, null, listener);
    }

    /**
     * Decodes a resource directly, without the pipeline and its caches.
     */
    public static void loadResourceDrawable(Context context, ImageTarget target, int resId, ImageListener listener) {
        // The resource id as text is the key both callbacks receive.
        String name = String.valueOf(resId);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (target != null && target.getConfig() != null) {
            opts.inPreferredConfig = target.getConfig();
        }
        Bitmap bitmap = null;
        Throwable error = null;
        try {
            // Runs on the calling thread; out-of-memory errors are caught along with runtime
            // errors, so a too-large resource fails through the listener.
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        } catch (RuntimeException | OutOfMemoryError e) {
            error = e;
        }
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onSuccess(name, bitmap);
        } else {
            // decodeResource returns null for data it cannot decode, which is reported with this
            // exception.
            listener.onFailure(name, error != null ? error : new IllegalStateException("cannot decode " + name));
        }
    }

    public static void loadResource(Context context, ImageTarget target, int resId, ResizeOptions options,
                                    ImageListener listener) {
        // The res-scheme uri with the id as path is how the pipeline loads an app resource. The
        // listener gets the uri text as its key, but the load is tracked under the plain id, so
        // cancel takes the id.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        fetchBitmap(context, uri, uri.toString(), String.valueOf(resId), target, options, listener);
    }

    /**
     * Like {@link #loadResource}, resized to the options (the whole image without them).
     */
    public static void loadResourceResized(Context context, ImageTarget target, int resId, ResizeOptions options,
                                           ImageListener listener) {
        // Identical to loadResource; with null options the image is not resized.
        loadResource(context, target, resId, options, listener);
    }

    public static void removeFromCache(String request) {
        Uri uri = toUri(request);
        if (uri != null) {
            // Evicts the uri from the memory and disk caches; evictFromMemory below leaves the
            // disk copy.
            pipeline().evictFromCache(uri);
        }
    }

    public static void evictFromMemory(String request) {
        Uri uri = toUri(request);
        if (uri != null) {
            pipeline().evictFromMemoryCache(uri);
        }
    }

    public static void clearCache() {
        // Clears every cache level of the pipeline.
        pipeline().clearCaches();
    }

    public static void pause() {
        // Stops the pipeline from submitting new requests until resume is called.
        pipeline().pause();
    }

    public static void resume() {
        pipeline().resume();
    }

    /**
     * Closes the running loads started with this tag; their listeners hear nothing more.
     */
    public static void cancel(String tag) {
        List<DataSource<?>> sources;
        synchronized (RUNNING) {
            // The list is taken out under the lock and closed outside it, so no close runs while
            // the lock is held.
            sources = RUNNING.remove(tag);
        }
        if (sources == null) {
            return;
        }
        for (DataSource<?> source : sources) {
            source.close();
        }
    }

    private static void track(final String tag, final DataSource<?> source) {
        // A null tag, such as loadBitmap with neither a tag nor an url, leaves the load untracked.
        if (tag == null) {
            return;
        }
        synchronized (RUNNING) {
            List<DataSource<?>> list = RUNNING.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                RUNNING.put(tag, list);
            }
            // Pruning closed or finished sources here keeps a tag's list from growing with each
            // completed load; a tag that is never loaded again keeps its entry.
            Iterator<DataSource<?>> it = list.iterator();
            while (it.hasNext()) {
                DataSource<?> old = it.next();
                if (old.isClosed() || old.isFinished()) {
                    it.remove();
                }
            }
            list.add(source);
        }
    }

    private static void notifyProgress(String url, DataSource<?> dataSource, ImageListener listener) {
        if (listener != null) {
            // Progress is a fraction from 0 to 1 scaled to a percent out of 100; 0.456 reports 45,
            // since the cast truncates.
            listener.onProgress(url, (int) (dataSource.getProgress() * 100), 100);
        }
    }

    private static Bitmap copyResult(DataSource<CloseableReference<CloseableImage>> dataSource, ImageTarget target) {
        // getResult hands back a reference the caller owns, hence the close in finally on every
        // path.
        CloseableReference<CloseableImage> ref = dataSource.getResult();
        if (ref == null) {
            return null;
        }
        try {
            CloseableImage image = ref.get();
            if (!(image instanceof CloseableBitmap)) {
                return null;
            }
            Bitmap source = ((CloseableBitmap) image).getUnderlyingBitmap();
            if (source == null || source.isRecycled()) {
                return null;
            }
            // Config order: the target's, else the source's, else ARGB_8888 when the source
            // reports none.
            Bitmap.Config config = target != null && target.getConfig() != null ? target.getConfig()
                    : (source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
            // The copy is independent of the pipeline's bitmap, which may be reused once ref is
            // closed, so the caller can keep it.
            return source.copy(config, false);
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }

    private static void fetchBitmap(Context context, Uri uri, final String url, String tag, final ImageTarget target,
                                    ResizeOptions options, final ImageListener listener) {
        // url is the key handed to the listener and tag is the tracking key; for url loads they
        // are the same string.
        if (uri == null) {
            if (listener != null) {
                listener.onFailure(url, new IllegalArgumentException("empty url"));
            }
            return;
        }
        DataSource<CloseableReference<CloseableImage>> source =
                pipeline().fetchDecodedImage(build(uri, target, options), context);
        track(tag, source);
        source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                // Unlike loadBitmap, the copy uses the target's config when one is set.
                Bitmap bitmap = copyResult(dataSource, target);
                if (listener == null) {
                    return;
                }
                if (bitmap != null) {
                    listener.onSuccess(url, bitmap);
                } else {
                    listener.onFailure(url, new IllegalStateException("no bitmap decoded"));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onFailure(url, dataSource.getFailureCause());
                }
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Progress reaches the listener for every update, before the final result.
                notifyProgress(url, dataSource, listener);
            }
        }, CallerThreadExecutor.getInstance());
    }
}
