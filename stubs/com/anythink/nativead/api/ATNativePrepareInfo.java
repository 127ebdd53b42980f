// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATNativePrepareInfo.
package com.anythink.nativead.api;

import android.view.View;

/**
 * The app's views that a native ad's assets go to; no ad is ever prepared here.
 */
public class ATNativePrepareInfo {
    public void setTitleView(View titleView) {
    }

    public void setDescView(View descView) {
    }

    public void setCtaView(View ctaView) {
    }

    public void setIconView(View iconView) {
    }

    public void setMainImageView(View mainImageView) {
    }

    public void setAdLogoView(View adLogoView) {
    }

    public void setCloseView(View closeView) {
    }
}
