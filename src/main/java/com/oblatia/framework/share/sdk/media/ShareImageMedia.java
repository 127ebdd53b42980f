package com.oblatia.framework.share.sdk.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share, as a bitmap.
 */
public class ShareImageMedia {
    private final Bitmap bitmap;

    public ShareImageMedia(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
