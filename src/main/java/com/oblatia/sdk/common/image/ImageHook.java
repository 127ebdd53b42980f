/*
 * Five interception points, one for each kind of load: a resource id, a resource id sized to a
 * view, a URL into a view, a local file path, and a URL into a view again. Each one gets the
 * options and callback the load would use.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.quavolix.frescopainter.PainterView;

/**
 * Offered each ImageLoader request first; returning true takes the request over, and ImageLoader
 * does nothing more with it.
 */
public interface ImageHook {

    /**
     * No view is passed here or to interceptLoadImageFile, so a hook that takes over either
     * request can report only through callback.
     */
    boolean interceptLoadResourceImage(Context context, int resId, ImageOptions options, AbstractImageLoader.LoadCallback callback);

    boolean interceptLoadImageWithSize(Context context, PainterView view, int resId, ImageOptions options, AbstractImageLoader.LoadCallback callback);

    boolean interceptLoadImageWithUrl(Context context, PainterView view, String url, ImageOptions options, AbstractImageLoader.LoadCallback callback);

    boolean interceptLoadImageFile(Context context, String path, ImageOptions options, AbstractImageLoader.LoadCallback callback);

    boolean interceptLoadImageIntoView(Context context, PainterView view, String url, ImageOptions options, AbstractImageLoader.LoadCallback callback);
}
