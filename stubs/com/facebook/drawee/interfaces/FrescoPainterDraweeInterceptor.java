// The app's own interface in Fresco's package (Fresco has no such type): lets the app swap the drawee's images.
package com.facebook.drawee.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Asked for each image a drawee sets up, with the resource id it would use; a non-null drawable
 * replaces that image.
 */
public interface FrescoPainterDraweeInterceptor {
    Drawable onSetPlaceholderImage(int currentResId);

    Drawable onSetFailureImage(int currentResId);

    Drawable onSetRetryImage(int currentResId);

    Drawable onSetBackground(int currentResId);

    Drawable onSetProgressBarImage(int currentResId);
}
