/*
 * Implements every LoadCallback event as a no-op. A subclass overrides only the events it cares
 * about, and the rest ignore their arguments.
 */
package com.melnerix.callbacks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * <b>描述：</b>ImageLoader回调简化实现<br>
 * <b>功能：</b>只需要实现关注的回调事件。<br>
 * <b>使用：</b>该类为定义在AbstractImageLoader中的接口的一个简单实现。<br>
 */
public class SimpleImageLoaderCallBack implements AbstractImageLoader.LoadCallback {
    @Override
    public void onExtend(Object... objects) {

    }

    @Override
    public void onFail(String s, Object... objects) {

    }

    @Override
    public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {

    }

    @Override
    public void onProgress(int i, int i1) {

    }
}
