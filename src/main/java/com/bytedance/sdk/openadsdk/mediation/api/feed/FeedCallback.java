/*
 * Load lifecycle events for one feed ad, set through FeedAd.setAdCallback; errors arrive as a
 * non-null AdError.
 */
package com.bytedance.sdk.openadsdk.mediation.api.feed;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.api.AdError;
import com.bytedance.sdk.openadsdk.mediation.base.listener.BaseListener;

public interface FeedCallback extends BaseListener {
	void onLoadStart();

	void onLoadSuccess();

	void onLoadError(@NonNull AdError error);

	void onLoadEnd();
}
