// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: AdManagerAdView.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    private AdSize[] adSizes;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    /**
     * Null or empty sizes pass silently here, while the SDK throws IllegalArgumentException.
     */
    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
        if (adSizes != null && adSizes.length > 0) {
            setAdSize(adSizes[0]);
        }
    }
}
