// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATNativeAdView.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a native ad is drawn in.
 */
public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
