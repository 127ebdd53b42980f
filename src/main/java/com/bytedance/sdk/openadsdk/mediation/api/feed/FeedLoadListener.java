/*
 * Result of FeedAdapter.loadFeedAd: a non-null list of FeedAd on success, or a non-null AdError.
 */
package com.bytedance.sdk.openadsdk.mediation.api.feed;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.api.AdError;

import java.util.List;

public interface FeedLoadListener {
	void onSuccess(@NonNull List<FeedAd> ads);

	void onError(@NonNull AdError error);
}
