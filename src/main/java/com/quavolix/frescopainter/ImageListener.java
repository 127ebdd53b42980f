package com.quavolix.frescopainter;

import android.graphics.Bitmap;

/**
 * Callbacks of one image load; url is the loaded address.
 */
public interface ImageListener {
    void onSuccess(String url, Bitmap bitmap);

    void onFailure(String url, Throwable throwable);

    void onProgress(String url, int loaded, int total);
}
