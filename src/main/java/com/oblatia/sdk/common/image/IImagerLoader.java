package com.oblatia.sdk.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import app.AppContextHolder;

/**
 * A LoadCallback for ImageLoader.loadImageFile told of the result as a drawable: the loaded
 * bitmap (onBitmap, optional) and the same bitmap as a drawable, or the failure. Cancel notices
 * are optional.
 */
public interface IImagerLoader extends AbstractImageLoader.LoadCallback {
    void onLoadingFail(Exception e, String path);

    void onLoadingComplete(Drawable drawable, String path, boolean loadedFromCache);

    default void onBitmap(Bitmap bitmap, String path) {
    }

    default void onLoadingCancelled(String path) {
    }

    @Override
    default void onSuccess(ImageView imageView, Bitmap bitmap, String oriUri, Object... extras) {
        if (bitmap == null) {
            onLoadingFail(null, oriUri);
            return;
        }
        onBitmap(bitmap, oriUri);
        onLoadingComplete(new BitmapDrawable(AppContextHolder.getContext().getResources(), bitmap), oriUri, false);
    }

    @Override
    default void onFail(String oriUri, Object... extras) {
        onLoadingFail(null, oriUri);
    }

    @Override
    default void onProgress(int total, int current) {
    }

    @Override
    default void onExtend(Object... extras) {
    }
}
