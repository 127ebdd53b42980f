package com.quavolix.frescopainter;

import android.graphics.Bitmap;

/**
 * Result of {@link ImageLoader#loadBitmap}: a bitmap that the callee may keep, or the failure.
 */
public interface ImageCallback {

    void onSuccess(Bitmap bitmap);

    void onFailure(Throwable throwable);
}
