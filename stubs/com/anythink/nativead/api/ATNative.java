// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATNative.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

import java.util.Map;

/**
 * Every request fails with no fill, so there is never a native ad.
 */
public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        NoFill.answer(new NoFill.Receiver() {
            @Override
            public void onFail(AdError error) {
                if (listener != null) {
                    listener.onNativeAdLoadFail(error);
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        return null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return NoFill.status();
    }
}
