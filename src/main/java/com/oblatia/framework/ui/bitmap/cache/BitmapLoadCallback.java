/*
 * Receives the result of a bitmap load: a bitmap, or a failure.
 */
package com.oblatia.framework.ui.bitmap.cache;

import android.graphics.Bitmap;

/**
 * 描述：图片载入回调
 *
 */
public interface BitmapLoadCallback {
    public void onLoaded(Bitmap result);
    public void onLoadFailed();
}
