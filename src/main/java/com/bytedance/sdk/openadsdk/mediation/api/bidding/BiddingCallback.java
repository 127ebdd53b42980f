/*
 * Lifecycle callbacks for a bidding load, registered on the loader through
 * BiddingAdapter.setBiddingCallback; errors arrive as a non-null AdError.
 */
package com.bytedance.sdk.openadsdk.mediation.api.bidding;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.api.AdError;
import com.bytedance.sdk.openadsdk.mediation.base.listener.BaseListener;

public interface BiddingCallback extends BaseListener {
	void onLoadStart();

	void onLoadSuccess();

	void onLoadError(@NonNull AdError error);

	void onLoadEnd();
}
