/*
 * Wraps an ATSDK splash ad as a PAGM app-open ad. loadAd passes this object, its configuration and
 * its load callback to MySelfAppOpenLoader on the PAGM thread executor. The SDK then calls the
 * listener methods here, which report load results through the load callback and report show,
 * click and dismiss events through the inherited pagmAppOpenAdCallback. showAd adds a full-size
 * container to the activity's content view, and onAdDismiss removes it again.
 */
package com.solvetec.adapter.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.MySelfAppOpenLoader;
import com.solvetec.adapter.MyAdapterUtils;

import java.util.HashMap;
import java.util.Map;

public class AppOpenAd extends PAGMAppOpenAd implements ATSplashAdListener {

    /**
     * Public and not assigned in this class. onAdLoaded and showAd call it directly, so it must be
     * set before they run. isReadyStatus falls back to the parent's status while it is null.
     */
    public ATSplashAd splashAd;
    private final PAGMAdLoadCallback<PAGMAppOpenAd> mCallback;
    private final PAGMAppOpenAdConfiguration mConfiguration;
    private ViewGroup viewGroup;
    private FrameLayout frameLayout;
    /**
     * Holds the latest ad info, taken from the load check or from a show event, and is exposed
     * through getMediaExtraInfo.
     */
    private ATAdInfo mAdInfo;

    public AppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        mConfiguration = configuration;
        mCallback = callback;
    }

    /**
     * A finishing activity is treated as absent. The method returns null in that case and also
     * when looking up the content view throws.
     */
    private ViewGroup getContentView(Activity activity) {
        ViewGroup contentView = null;
        if (activity != null && activity.isFinishing()) {
            activity = null;
        }

        if (activity == null) {
            Log.e("AppOpenAd", "splash can't show because, activity is null or activity is finishing");
            return contentView;
        } else {
            try {
                contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return contentView;
        }
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> extraInfo = new HashMap<>();
        if (this.mAdInfo != null) {
            extraInfo.put("at_top_ad_info", this.mAdInfo);
        }

        return extraInfo;
    }


    @Override
    public AdIsReadyStatus isReadyStatus() {
        if (splashAd != null) {
            return splashAd.isAdReady() ? PAGMBaseAd.AdIsReadyStatus.AD_IS_READY : PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        }
        return super.isReadyStatus();
    }

    public void loadAd() {
        PAGMUtils.getThreadExecutor().submit(new MySelfAppOpenLoader(this, mConfiguration, mCallback));
    }

    @Override
    public void onAdClick(ATAdInfo info) {
        if (this.pagmAppOpenAdCallback != null) {
            this.pagmAppOpenAdCallback.onAdClicked();
        }

    }

    @Override
    public void onAdDismiss(ATAdInfo info, ATSplashAdExtraInfo extraInfo) {
        // Removing the container added in showAd takes the splash out of the activity's content
        // view.
        if (this.viewGroup != null && this.frameLayout != null) {
            this.viewGroup.removeView(this.frameLayout);
        }

        if (this.pagmAppOpenAdCallback != null) {
            this.pagmAppOpenAdCallback.onAdDismissed();
        }

    }

    @Override
    public void onAdLoadTimeout() {
    }

    /**
     * The reported price is the eCPM times 100, e.g. 2.5 becomes 250.0. onSuccess is called even
     * when no status or top ad info is available, and in that case no price is set.
     */
    @Override
    public void onAdLoaded(boolean isTimeout) {
        ATAdStatusInfo statusInfo = splashAd.checkAdStatus();
        if (statusInfo != null && statusInfo.getATTopAdInfo() != null) {
            ATAdInfo topAdInfo = statusInfo.getATTopAdInfo();
            mAdInfo = topAdInfo;
            this.setCpm(topAdInfo.getEcpm() * 100.0D);
            this.setSubAdnName(String.valueOf(topAdInfo.getNetworkFirmId()));
            this.setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(topAdInfo));
        }

        mCallback.onSuccess(this);
    }

    /**
     * Overwrites the stored info and price with the shown ad's values, replacing those taken at
     * load.
     */
    @Override
    public void onAdShow(ATAdInfo adInfo) {
        if (adInfo != null) {
            this.mAdInfo = adInfo;
            this.setCpm(adInfo.getEcpm() * 100.0D);
            this.setSubAdnName(String.valueOf(adInfo.getNetworkFirmId()));
            this.setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(adInfo));
        }

        if (this.pagmAppOpenAdCallback != null) {
            this.pagmAppOpenAdCallback.onAdShowed();
        }

    }

    /**
     * Every load failure is reported with code -1 and the SDK error's string form.
     */
    @Override
    public void onNoAdError(AdError error) {
        mCallback.onFailure(new PAGMErrorModel(-1, error.toString()));
    }

    /**
     * If no content view is found, the show failure goes to pagmAppOpenAdCallback. If the splash
     * ad is not ready, nothing is shown and no callback is made.
     */
    @Override
    public void showAd(Activity activity) {
        viewGroup = this.getContentView(activity);
        if (viewGroup == null) {
            if (this.pagmAppOpenAdCallback != null) {
                this.pagmAppOpenAdCallback.onAdShowFailed(new PAGMErrorModel(-1, "123"));
            }

        } else {
            if (splashAd.isAdReady()) {
                frameLayout = new FrameLayout(mConfiguration.getContext());
                // -1 in both directions is MATCH_PARENT, so the container fills the content view.
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                viewGroup.addView(frameLayout);
                splashAd.show(activity, frameLayout);
            }

        }
    }
}
