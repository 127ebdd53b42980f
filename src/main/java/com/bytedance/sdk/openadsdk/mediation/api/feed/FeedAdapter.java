/*
 * Adapts a FeedAdLoader built from a context and slot id to the BaseAd contract. Ad id, slot,
 * network name and network slot id come from the loader, while getAdInfo and getMediationInfo
 * always return null. loadFeedAd runs the base-class load and checks that slot type code 5 is
 * allowed. If a config is given, it then checks that the render mode the config asks for is
 * supported, and only then delegates to the loader. A failed check is reported to the
 * FeedLoadListener as an AdError.
 */
package com.bytedance.sdk.openadsdk.mediation.api.feed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.api.AdError;
import com.bytedance.sdk.openadsdk.mediation.api.AdInfo;
import com.bytedance.sdk.openadsdk.mediation.api.ad.config.FeedAdConfig;
import com.bytedance.sdk.openadsdk.mediation.api.ad.format.BaseAd;
import com.bytedance.sdk.openadsdk.mediation.core.MediationManager;
import com.bytedance.sdk.openadsdk.mediation.core.loader.FeedAdLoader;

public class FeedAdapter extends BaseAd {
	private static final String TAG = "bDI";
	/**
	 * When the loader is null, getAdId and getNetworkSlotId return null here rather than "", and
	 * getSlotId returns "".
	 */
	private FeedAdLoader loader;

	public FeedAdapter(Context context, String slotId) {
		this.loader = new FeedAdLoader(context, slotId);
	}

	@Override
	public AdInfo getAdInfo() {
		return null;
	}

	@Override
	public String getAdId() {
		return loader == null ? null : loader.getAdId();
	}

	@Override
	public AdInfo getMediationInfo() {
		return null;
	}

	@Override
	public String getSlotId() {
		return loader == null ? "" : loader.getSlotId();
	}

	@Override
	public String getNetworkName() {
		return loader == null ? "undefined" : loader.getNetworkName();
	}

	@Override
	public String getNetworkSlotId() {
		return loader == null ? null : loader.getNetworkSlotId();
	}

	@Override
	public void loadFeedAd(FeedAdConfig config, FeedLoadListener adLoadListener) {
		super.loadFeedAd(config, adLoadListener);
		if (loader == null) {
			return;
		}
		// A disallowed slot type yields error 40031 with its stock message.
		if (!MediationManager.getInstance().isSlotTypeAllowed(loader.getSlotId(), 5) && adLoadListener != null) {
			adLoadListener.onError(new AdError(40031, AdError.messageOf(40031)));
			return;
		}
		if (config != null) {
			// Render type 1 requires native render support (error 40035) and type 2 requires
			// express support (error 40038); any other value, or a null config, skips both checks
			// and goes straight to the load.
			if (config.getRenderType() == 1) {
				if (!MediationManager.getInstance().isNativeRenderSupported()) {
					if (adLoadListener != null) {
						adLoadListener.onError(new AdError(40035, AdError.messageOf(40035)));
					}
					return;
				}
			} else if (config.getRenderType() == 2 && !MediationManager.getInstance().isExpressRenderSupported()) {
				if (adLoadListener != null) {
					adLoadListener.onError(new AdError(40038, AdError.messageOf(40038)));
				}
				return;
			}
		}
		loader.load(getLoadInfo(), config, adLoadListener);
	}
}
