/*
 * Outcome of BiddingAdapter.loadBiddingAd: a bare success signal, or a non-null AdError.
 */
package com.bytedance.sdk.openadsdk.mediation.api.bidding;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.api.AdError;

public interface LoadCallback {
	void onSuccess();

	void onError(@NonNull AdError error);
}
