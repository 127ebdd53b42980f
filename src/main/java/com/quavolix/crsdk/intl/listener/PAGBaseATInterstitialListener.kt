/*
 * Acts as both the load callback and the interaction listener for one Pangle interstitial tied to
 * a CRModel. onAdLoaded has to run first. It keeps a soft reference to the ad, registers this
 * object for the ad's interaction events and reports the load, so later show and click events can
 * pass the ad on to reporting. A show starts ThirdSourceManager's timer, a click or dismissal
 * stops it, and a dismissal or error resets the splash/calendar ad state.
 */
package com.quavolix.crsdk.intl.listener

import android.content.Context
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadCallback
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.quavolix.crsdk.intl.ThirdSourceManager
import com.quavolix.crsdk.intl.manager.AppsFlyerAdManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.manager.IntlAdShowManager
import com.quavolix.crsdk.intl.manager.IntlMountainManager
import com.quavolix.crsdk.intl.openscreen.manager.SplashPreLoadManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.ViewUtil
import java.lang.ref.SoftReference

open class PAGBaseATInterstitialListener(val model: CRModel, val context: Context) :
    PAGInterstitialAdInteractionListener, PAGInterstitialAdLoadCallback {
    /**
     * This is a SoftReference, so the ad can be reclaimed under memory pressure. It is also null
     * until onAdLoaded runs. In either case the callbacks below pass null in place of the ad.
     */
    private var weakInterstitialAd: SoftReference<PAGInterstitialAd>? = null
    override fun onAdClicked() {
        ThirdSourceManager.stopTimer()
        ViewUtil.clickAd(context, model, weakInterstitialAd?.get(),true)
    }

    override fun onAdDismissed() {
        ThirdSourceManager.stopTimer()
        IntlADStatics.dismiss(model)
        // This flag is also reset in onError, so it goes back to false whether the ad closes or
        // fails.
        SplashPreLoadManager.setSplashOrCalendarAdState(false)


    }

    override fun onAdShowed() {
        IntlAdShowManager.showInsertAd(model)
        IntlADStatics.show(model, weakInterstitialAd?.get())
        IntlMountainManager.adStats(model)
        AppsFlyerAdManager.adRevenue(null, model, weakInterstitialAd?.get())
        ThirdSourceManager.startTimer(model)
    }

    override fun onError(p0: PAGErrorModel) {
        CRLogUtils.d(
            "PAGBaseATInterstitialListener",
            "onError() called with: pagInterstitialAd = [" + p0 + "]"
        )
        IntlADStatics.loseCallback(model)
        SplashPreLoadManager.setSplashOrCalendarAdState(false)
    }

    override fun onAdLoaded(p0: PAGInterstitialAd) {
        // The reference is stored before the listener is registered. Any later show or click
        // callback can then read the ad.
        weakInterstitialAd = SoftReference<PAGInterstitialAd>(p0)
        CRLogUtils.d(
            "PAGBaseATInterstitialListener",
            "onAdLoaded() called with: pagInterstitialAd = [" + p0 + "]"
        )
        // This registers the same instance for interaction events, which routes onAdShowed,
        // onAdClicked and onAdDismissed for this ad to this class.
        p0.setAdInteractionListener(this)
        IntlADStatics.reportLoadCallBack(model, p0)
    }
}
