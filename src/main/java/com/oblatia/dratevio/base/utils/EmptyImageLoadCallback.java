/*
 * Implements every image-loader callback method with an empty body, so subclasses such as
 * TimeoutImageCallback override only the events they need.
 */
package com.oblatia.dratevio.base.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

public class EmptyImageLoadCallback implements AbstractImageLoader.LoadCallback {
    @Override
    public void onFail(String url, Object... object) {

    }

    @Override
    public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... object) {

    }

    @Override
    public void onExtend(Object... object) {

    }

    @Override
    public void onProgress(int current, int total) {

    }
}
