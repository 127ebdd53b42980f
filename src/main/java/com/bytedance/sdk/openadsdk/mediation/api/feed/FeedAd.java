/*
 * Contract for one loaded feed ad, as handed over in the list given to FeedLoadListener.onSuccess.
 * It covers readiness and extras, binding the ad to the caller's container and clickable views
 * through registerView with a PAGMViewBinder, and metadata getters such as AdInfo, source,
 * creative id and eCPM. It also takes a FeedCallback for load events and provides release. Getters
 * marked @Nullable may return null.
 */
package com.bytedance.sdk.openadsdk.mediation.api.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.api.AdInfo;
import com.bytedance.sdk.openadsdk.mediation.bid.BidInfo;

import java.util.List;
import java.util.Map;

public interface FeedAd {
	boolean isReady();

	Map<String, Object> getExtras();

	void registerView(@NonNull Context context, @NonNull ViewGroup viewGroup, @NonNull List<View> views, @Nullable List<View> extraViews, PAGMViewBinder viewBinder);

	@Nullable
	String getPlatformName();

	@Nullable
	String getAdUnitId();

	@Deprecated
	@Nullable
	String getNetworkName();

	@Nullable
	String getAdType();

	@Deprecated
	BidInfo getBidInfo();

	String getSdkVersion();

	@Nullable
	AdInfo getAdInfo();

	@Nullable
	AdInfo getMediationInfo();

	String getCreativeId();

	void release();

	@Deprecated
	@Nullable
	View getAdView();

	View getContentView();

	void setAdCallback(FeedCallback adCallback);

	@Deprecated
	boolean isRenderedAd();

	String getPlacementId();

	@Nullable
	String getAdSource();

	int getEcpm();
}
