/*
 * Defines the contract the SDK's image loaders implement. It has three ways to load into a
 * PainterView, four lifecycle hooks that take a Context and a view, and a callback that reports
 * load results.
 */
package com.oblatia.sdk.common.image.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quavolix.frescopainter.PainterView;
import com.oblatia.sdk.common.image.ImageOptions;

public abstract class AbstractImageLoader {

    /**
     * 加载资源图片
     */
    public abstract void loadResource(Context context, PainterView participant, int resId, ImageOptions options, LoadCallback callback);

    /**
     * 按地址加载图片
     */
    public abstract void loadUri(Context context, PainterView participant, String uri, ImageOptions options, LoadCallback callback);

    /**
     * 加载带圆角的图片
     */
    public abstract void loadRounded(Context context, PainterView participant, String uri, ImageOptions options, LoadCallback callback);

    /**
     * FrescoImageLoader's lifecycle hooks act on the Context or on global Fresco state; they never
     * use the view argument.
     */
    public abstract void onPause(Context context, Object view);

    public abstract void onStop(Context context, Object view);

    public abstract void onResume(Context context, Object view);

    public abstract void onStart(Context context, Object view);

    /**
     * 获取加载状态的回调
     */
    public interface LoadCallback {

        /**
         * FrescoImageLoader passes a null ImageView and a null Bitmap here, with the image width
         * and height as extras.
         */
        void onSuccess(ImageView imageView, Bitmap bitmap, String oriUri, Object... extras);

        void onFail(String oriUri, Object... extras);

        void onProgress(int total, int current);

        void onExtend(Object... extras);
    }
}
