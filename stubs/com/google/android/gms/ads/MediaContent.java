// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: MediaContent.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    boolean hasVideoContent();

    VideoController getVideoController();

    Drawable getMainImage();
}
