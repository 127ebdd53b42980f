/*
 * Loads and shows one Pangle interstitial for a CRModel's placement id, starting the load only
 * inside the callback passed to PAGAdSdkInitManager.initialize. The loaded ad is kept behind a
 * SoftReference, so availability depends both on the reference surviving and on the ad reporting
 * isReady. Load success and load error both notify the strategy; showing sets the shared
 * splash-or-calendar ad flag, and dismissal clears it and releases the ad. show falls back to
 * loadAd when nothing is ready.
 */
package com.quavolix.crsdk.intl.loader

import android.app.Activity
import android.content.Context
import app.AppContextHolder
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.quavolix.crsdk.intl.listener.PAGBaseATInterstitialListener
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.model.InsertAggregateInfo
import com.quavolix.crsdk.intl.openscreen.manager.SplashPreLoadManager
import com.quavolix.crsdk.intl.pangle.PAGAdSdkInitManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import java.lang.ref.SoftReference

class CalendarPAGAdLoader(crModel: CRModel) : CalendarBaseAdLoader(crModel) {
    companion object{
        const val TAG = "CalendarFragmentWallet"
    }
    /**
     * Soft reference: the garbage collector may clear the ad under memory pressure, after which
     * isAdAvailable is false and show triggers a reload.
     */
    var weakInterstitialAd: SoftReference<PAGInterstitialAd>? = null

    override fun isAdAvailable(): Boolean {
        // A null reference, a cleared referent or an ad that is not ready all yield false.
        return weakInterstitialAd?.get()?.let {
            it.isReady
        } ?:false
    }

    override fun isAdShowReport(): Boolean {
        return crModel.isHadShow
    }

    override fun isNullModel(): Boolean {
        return false
    }

    override fun loadAd() {
        PAGAdSdkInitManager.initialize {
            CRLogUtils.i(CalendarBaseAdLoader.TAG, "CalendarTabTopOnAdLoader load ad  1")
            val model: CRModel = crModel
            // Nothing is loaded or reported when the pid is null or empty, though initialization
            // has already been requested.
            if (!model.getPid().isNullOrEmpty()) {
                IntlADStatics.reportLoadAd(model)
                val context: Context = AppContextHolder.getContext()
                CRLogUtils.i(CalendarBaseAdLoader.TAG, "CalendarTabTopOnAdLoader load ad 2")
                PAGInterstitialAd.loadAd(model.getPid(), PAGInterstitialRequest(context), object : PAGBaseATInterstitialListener(model, context) {
                    override fun onAdDismissed() {
                        super.onAdDismissed()
                        SplashPreLoadManager.setSplashOrCalendarAdState(false)
                        CRLogUtils.i("InsertAggregateManager", "load topon ad is onAdDismissedFullScreenContent")
                        // Dropping the reference after dismissal keeps the same ad from being
                        // shown twice.
                        release()
                    }

                    override fun onAdShowed() {
                        super.onAdShowed()
                        InsertAggregateInfo.addTimes()
                        SplashPreLoadManager.setSplashOrCalendarAdState(true)
                    }

                    override fun onError(code: PAGErrorModel) {
                        super.onError(code)
                        calendarAdStrategy?.requestUnAble()
                    }

                    override fun onAdLoaded(ad: PAGInterstitialAd) {
                        super.onAdLoaded(ad)
                        // Each successful load replaces the reference, so only the newest ad is
                        // kept.
                        weakInterstitialAd = SoftReference<PAGInterstitialAd>(ad)
                        calendarAdStrategy?.requestUnAble()
                        CRLogUtils.e("InsertAggregateManager", "load topon ad is onInterstitialAdLoaded")
                    }
                })
            }
        }
    }

    override fun release() {
        super.release()
        weakInterstitialAd = null
    }

    override fun show(activity: Activity) {
        if (isAdAvailable()) {
            weakInterstitialAd?.run {
                get()?.show(activity)
            }
        } else {
            loadAd()
        }
    }
}
