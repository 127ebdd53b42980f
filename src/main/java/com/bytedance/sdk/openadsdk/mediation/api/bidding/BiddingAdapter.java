/*
 * Wraps a BiddingAdLoader built from a context and slot id, and forwards ad metadata, the bidding
 * callback and display to it, returning fixed defaults when the loader field is null.
 * loadBiddingAd runs the base-class load first. It then asks MediationManager whether the slot
 * type is allowed and the SDK is ready, and reports a failed check as an AdError through the
 * LoadCallback. Only after both checks does it hand the config's ad options to the loader and
 * start the load, either on AdExecutor or on the calling thread. showAd clears the loader's bid
 * info and then posts the show to the main thread.
 */
package com.bytedance.sdk.openadsdk.mediation.api.bidding;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.api.AdError;
import com.bytedance.sdk.openadsdk.mediation.api.AdInfo;
import com.bytedance.sdk.openadsdk.mediation.api.ad.AdExecutor;
import com.bytedance.sdk.openadsdk.mediation.api.ad.AdLoadOptions;
import com.bytedance.sdk.openadsdk.mediation.api.ad.AdTask;
import com.bytedance.sdk.openadsdk.mediation.api.ad.config.BiddingAdConfig;
import com.bytedance.sdk.openadsdk.mediation.api.ad.format.BaseAd;
import com.bytedance.sdk.openadsdk.mediation.base.thread.ThreadUtils;
import com.bytedance.sdk.openadsdk.mediation.bid.BidInfo;
import com.bytedance.sdk.openadsdk.mediation.core.MediationManager;
import com.bytedance.sdk.openadsdk.mediation.core.loader.BiddingAdLoader;

import java.util.HashMap;
import java.util.Map;

public class BiddingAdapter extends BaseAd {
	/**
	 * Assigned only in the constructor; every method still null-checks it and falls back to "",
	 * null, "undefined" or an empty map.
	 */
	private BiddingAdLoader loader;

	public BiddingAdapter(Context context, String slotId) {
		this.loader = new BiddingAdLoader(context, slotId);
	}

	public boolean isReady() {
		return loader != null && loader.isReady();
	}

	public Map<String, Object> getExtras() {
		// A fresh empty map, not null, so callers can iterate the result without a null check.
		return loader == null ? new HashMap<>() : loader.getExtraInfo();
	}

	@Override
	public AdInfo getAdInfo() {
		return loader == null ? null : loader.getAdInfo();
	}

	@Override
	public String getAdId() {
		return loader == null ? "" : loader.getAdId();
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
		return loader == null ? "" : loader.getNetworkSlotId();
	}

	@Override
	public AdInfo getMediationInfo() {
		return loader == null ? null : loader.getMediationInfo();
	}

	@Override
	public void loadBiddingAd(BiddingAdConfig config, AdLoadOptions options, LoadCallback loadCallback) {
		// The base-class load runs before any check below, so it runs even when a check then
		// rejects the load.
		super.loadBiddingAd(config, options, loadCallback);
		// Any non-null load options end in a NullPointerException.
		if (options != null) {
			throw null;
		}
		if (loader == null) {
			return;
		}
		// The slot must be allowed for type code 3; otherwise the callback gets error 40031 with
		// its stock message.
		if (!MediationManager.getInstance().isSlotTypeAllowed(loader.getSlotId(), 3) && loadCallback != null) {
			loadCallback.onError(new AdError(40031, AdError.messageOf(40031)));
			return;
		}
		// A readiness failure is reported only when a callback exists, but in either case nothing
		// is loaded.
		if (!MediationManager.getInstance().isSdkReady()) {
			if (loadCallback != null) {
				loadCallback.onError(new AdError(40034, AdError.messageOf(40034)));
			}
			return;
		}
		// Options are set on the loader before the load is dispatched, so the loader already holds
		// them whichever thread runs the load.
		loader.setAdOptions(config.getAdOptions());
		if (MediationManager.getInstance().isAsyncLoadEnabled()) {
			AdExecutor.execute(new AdTask() {
				@Override
				public void run() {
					// getLoadInfo() is evaluated here, on the executor thread when the task runs,
					// not when it is queued.
					loader.load(getLoadInfo(), config, options, loadCallback);
				}
			});
		} else {
			loader.load(getLoadInfo(), config, options, loadCallback);
		}
	}

	public void setBiddingCallback(final BiddingCallback biddingCallback) {
		if (loader == null) {
			return;
		}
		loader.setBiddingCallback(biddingCallback);
	}

	public void showAd(final Activity activity) {
		if (loader == null) {
			return;
		}
		// Bid info is cleared right away on the calling thread, before the show is posted.
		loader.setBidInfo((BidInfo) null);
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Checked again because this runnable runs later on the main thread.
				if (loader != null) {
					loader.show(activity);
				}
			}
		});
	}
}
