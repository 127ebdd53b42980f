// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: NativeAd.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.IATThirdPartyMaterial;

/**
 * A loaded native ad. None is ever loaded here, so nothing makes one.
 */
public abstract class NativeAd {
    public abstract boolean isNativeExpress();

    public abstract IATThirdPartyMaterial getAdMaterial();

    public abstract void setNativeEventListener(ATNativeEventListener listener);

    public abstract void renderAdContainer(ATNativeAdView view, View selfRenderView);

    public abstract void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo);
}
