/*
 * Connects the Mintegral SDK to the PAGM mediation layer. initialize starts the SDK at most once
 * per process: it reads app_key and app_id from the server parameters, applies consent and
 * do-not-track settings, calls init, and then sets COPPA. Each load method builds a Mintegral ad
 * object from the configuration and callback. The object is picked by the sub_ad_type server
 * parameter, and any Throwable from loadAd becomes error 108 on the callback. getBiddingToken asks
 * BidManager for a buyer token keyed by ad type, slot and unit. The static initialized flag is
 * shared by all adapter instances.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.mintegral;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad.MintegralBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad.MintegralInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad.MintegralInterstitialRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad.MintegralNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad.MintegralNativeBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.ad.MintegralRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.foundation.same.net.Aa;
import com.mbridge.msdk.mbbid.out.BidConstants;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MintegralMediationAdapter extends PAGMAdapter {
    public static final Map<String, MBRewardVideoHandler> S_REWARD_VIDEO_HANDLER_HASH_MAP = new HashMap<>();
    public static final Map<String, MBNewInterstitialHandler> S_INTERSTITIAL_VIDEO_HANDLER_HASH_MAP = new HashMap<>();
    private static final AtomicBoolean initialized = new AtomicBoolean();
    private String appKey;
    private String appId;

    /**
     * -1 means the host gave no value, so the SDK setting is left alone. For gdpr, 1 gives consent
     * status 1 and any other value gives 0; for example, 2 becomes 0. doNotTrack is turned on only
     * for 1.
     */
    private void privacySettingBeforeInit(@NonNull Context context, @NonNull MBridgeSDK sdkInstance, int gdpr, int doNotTrack) {
        if (gdpr != -1) {
            sdkInstance.setConsentStatus(context, gdpr == 1 ? 1 : 0);
        }
        if (doNotTrack != -1) {
            sdkInstance.setDoNotTrackStatus(context, doNotTrack == 1);
        }
    }

    /**
     * Runs after init has been called. Only 1 turns COPPA on, any other value except -1 turns it
     * off, and -1 leaves it unset.
     */
    private void privacySettingAfterInit(@NonNull Context context, @NonNull MBridgeSDK sdkInstance, int coppa) {
        if (coppa != -1) {
            sdkInstance.setCoppaStatus(context, coppa == 1);
        }
    }

    @Override
    public void initialize(@NonNull PAGMInitConfiguration configuration, @NonNull PAGMInitializationCompleteCallback callback) {
        // compareAndSet lets exactly one caller across all instances go past this point. Every
        // later call returns here without calling the callback. The flag is set before the keys
        // are checked, so a call that fails below for a missing key still makes later calls return
        // here.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        try {
            // Hand a value to the Mintegral SDK's private method "b" via reflection
            Aa aa = new Aa();
            Method m = Aa.class.getDeclaredMethod("b", String.class);
            m.setAccessible(true);
            m.invoke(aa, "Y+H6DFttYrPQYcIBf2KwJQKQYrN=");
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        BaseBundle serverParameters = configuration.getServerParameters();
        Context context = configuration.getContext();
        // The keys are stored on this instance only. On another instance, whose initialize
        // returned early, they stay null.
        appKey = serverParameters.getString("app_key");
        appId = serverParameters.getString("app_id");
        // TextUtils.isEmpty treats both null and "" as missing. A missing app_key is reported as
        // adapter error 101 and a missing app_id as 102, with app_key checked first.
        if (TextUtils.isEmpty(appKey)) {
            callback.onInitializationFailed(MintegralAdapterUtils.getAdapterError(101));
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            callback.onInitializationFailed(MintegralAdapterUtils.getAdapterError(102));
            return;
        }
        try {
            MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
            // The host's do-not-sell value is what gets passed as the do-not-track status.
            privacySettingBeforeInit(context, mBridgeSDK, configuration.getGdprConsent(), configuration.getDoNotSell());
            Map<String, String> map = mBridgeSDK.getMBConfigurationMap(appId, appKey);
            // The callback fires from the SDK listener, not here, so the adapter's result arrives
            // whenever the SDK reports success or failure. The failure message is turned into an
            // error by MintegralAdapterUtils.getAdnError.
            mBridgeSDK.init(map, context, new SDKInitStatusListener() {
                @Override
                public void onInitFail(String errorMsg) {
                    callback.onInitializationFailed(MintegralAdapterUtils.getAdnError(errorMsg));
                    PAGMLog.e("mintegral_in_pangle", "Mintegral onInitFail(), reason is: ", errorMsg);
                }

                @Override
                public void onInitSuccess() {
                    callback.onInitializationSucceeded();

                }
            });
            // This is called as soon as init returns, without waiting for onInitSuccess.
            privacySettingAfterInit(context, mBridgeSDK, configuration.getChildDirected());
        } catch (Throwable e) {
            callback.onInitializationFailed(new PAGMErrorModel(108,
                    "Failed to init ADN, internal error: " + e.getMessage()));
            PAGMLog.e("mintegral_in_pangle", "init mintegral fail", e.getMessage());
        }
    }

    /**
     * Maps the PAGM numeric ad type to a Mintegral bid filter value. Types 1, 5, 7 and 8 map to
     * banner, native, reward video and interstitial video. Any other value, including the -1
     * default used when ad_type is absent, gives the string "-1".
     */
    private String toMTGAdType(int adType) {
        switch (adType) {
            case 1:
                return BidConstants.BID_FILTER_VALUE_AD_TYPE_BANNER;
            case 5:
                return BidConstants.BID_FILTER_VALUE_AD_TYPE_NATIVE;
            case 7:
                return BidConstants.BID_FILTER_VALUE_AD_TYPE_REWARD_VIDEO;
            case 8:
                return BidConstants.BID_FILTER_VALUE_AD_TYPE_INTERSTITIAL_VIDEO;
        }
        return "-1";
    }

    @Override
    public String getSDKVersionInfo() {
        return "MAL_16.7.71";
    }

    @Override
    public String getAdapterVersion() {
        return "16.7.71.0";
    }

    @Override
    public void loadRewardAd(@NonNull PAGMRewardAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMRewardAd> callback) {
        // loadAd runs on the calling thread. Only a synchronous throw from it is turned into error
        // 108; later failures are left to the ad object and the callback it holds.
        MintegralRewardAd mintegralRewardVideoAd = new MintegralRewardAd(configuration, callback);
        try {
            mintegralRewardVideoAd.loadAd();
        } catch (Throwable e) {
            callback.onFailure(new PAGMErrorModel(108,
                    "Failed to load ad from ADN, internal error: " + e.getMessage()));
            PAGMLog.e("mintegral_in_pangle", "loadRewardAd", e.getMessage());
        }
    }

    @Override
    public void loadInterstitialAd(@NonNull PAGMInterstitialAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        BaseBundle bundle = configuration.getServerParameters();
        // sub_ad_type defaults to 16 when absent. Only 17 picks the reward-style interstitial, and
        // any other value, such as 16 or 18, takes the plain interstitial path.
        int sub_ad_type = bundle.getInt("sub_ad_type", 16);
        if (sub_ad_type == 17) {
            MintegralInterstitialRewardAd mintegralInterstitialRewardAd = new MintegralInterstitialRewardAd(configuration, callback);
            try {
                mintegralInterstitialRewardAd.loadAd();
            } catch (Throwable e) {
                callback.onFailure(new PAGMErrorModel(108,
                        "Failed to load ad from ADN, internal error: " + e.getMessage()));
                PAGMLog.e("mintegral_in_pangle", "loadInterstitialAd", e.getMessage());
            }
        }
        else {
            MintegralInterstitialAd mintegralInterstitialAd = new MintegralInterstitialAd(configuration, callback);
            try {
                mintegralInterstitialAd.loadAd();
            } catch (Throwable e) {
                callback.onFailure(new PAGMErrorModel(108,
                        "Failed to load ad from ADN, internal error: " + e.getMessage()));
                PAGMLog.e("mintegral_in_pangle", "loadInterstitialAd", e.getMessage());
            }
        }
    }

    @Override
    public void loadBannerAd(@NonNull PAGMBannerAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMBannerAd> callback) {
        BaseBundle bundle = configuration.getServerParameters();
        // sub_ad_type defaults to 3. Only 4 selects the native-backed banner, which is loaded on
        // the UI thread. Every other value loads MintegralBannerAd directly on the calling thread.
        int sub_ad_type = bundle.getInt("sub_ad_type", 3);
        if (sub_ad_type == 4) {
            MintegralNativeBannerAd mintegralNativeBannerAd = new MintegralNativeBannerAd(configuration, callback);
            // The try/catch sits inside the Runnable because an exception thrown there would not
            // reach a try around runOnUiThread. Failures are therefore still reported to the
            // callback as 108.
            PAGMUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mintegralNativeBannerAd.loadAd();
                    } catch (Throwable e) {
                        callback.onFailure(new PAGMErrorModel(108,
                                "Failed to load ad from ADN, internal error: " + e.getMessage()));
                        PAGMLog.e("mintegral_in_pangle", "loadBannerAd-1", e.getMessage());
                    }
                }
            });
        } else {
            MintegralBannerAd mintegralBannerAd = new MintegralBannerAd(configuration, callback);
            try {
                mintegralBannerAd.loadAd();
            } catch (Throwable e) {
                callback.onFailure(new PAGMErrorModel(108,
                        "Failed to load ad from ADN, internal error: " + e.getMessage()));
                PAGMLog.e("mintegral_in_pangle", "loadBannerAd-2", e.getMessage());
            }
        }
    }

    @Override
    public void loadNativeAd(@NonNull PAGMNativeAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMNativeAd> callback) {
        MintegralNativeAd mintegralWaterfallNativeAd = new MintegralNativeAd(configuration, callback);
        // The native ad is built on the calling thread, but loadAd runs on the UI thread, and
        // exceptions are caught inside the Runnable. The "-1" log tag on the banner path and the
        // "-2" tag below tell the two banner paths apart in logs.
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mintegralWaterfallNativeAd.loadAd();
                } catch (Throwable e) {
                    callback.onFailure(new PAGMErrorModel(108,
                            "Failed to load ad from ADN, internal error: " + e.getMessage()));
                    PAGMLog.e("mintegral_in_pangle", "loadNativeAd", e.getMessage());
                }
            }
        });

    }

    @Nullable
    @Override
    public PAGMBannerUtils.PAGMBannerCollection supportBannerSizeCollection(@NonNull Context context) {
        // The supported banner sizes come from MintegralAdapterUtils alone; the context argument
        // is not used.
        return MintegralAdapterUtils.getBannerSizeCollection();
    }

    @Override
    public void getBiddingToken(PAGMRtbConfiguration rtbConfig, PAGMRtbCallback callback) {

        BaseBundle bundle = rtbConfig.getServerParameters();
        // Either string may be null if the key is absent; it is put into the headers map as is.
        String adn_slot_id = bundle.getString("adn_slot_id");
        String adn_unit_id = bundle.getString("adn_unit_id");
        int pai = bundle.getInt("ad_type", -1);

        Map<String, String> headers = new HashMap<>();
        // adn_slot_id is sent under the bid unit-id key and adn_unit_id under the placement-id
        // key. For example, ad_type 7 sends the reward video filter value.
        headers.put(BidConstants.BID_FILTER_KEY_AD_TYPE, toMTGAdType(pai));
        headers.put(BidConstants.BID_FILTER_KEY_UNIT_ID, adn_slot_id);
        headers.put(BidConstants.BID_FILTER_KEY_PLACEMENT_ID, adn_unit_id);

        String token = BidManager.getBuyerUid(rtbConfig.getContext(), headers);
        // Both a null and an empty token count as failure and produce adapter error 107. Any other
        // string is passed to onSuccess unchanged.
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(MintegralAdapterUtils.getAdapterError(107));
        } else {
            callback.onSuccess(token);
        }
    }
}
