/*
 * Loads and shows one TopOn interstitial for a CRModel's placement id. loadAd registers the ad
 * scenario, creates a fresh ATInterstitial, starts its load and stores it immediately, so
 * isAdAvailable simply asks that instance whether it is ready. Load success and load failure both
 * notify the strategy. Failure and dismissal release the instance, while showing sets the shared
 * splash-or-calendar ad flag and closing clears it. show falls back to loadAd when no ready ad
 * exists.
 */
package com.quavolix.crsdk.intl.loader

import android.app.Activity
import app.AppContextHolder
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.quavolix.crsdk.intl.listener.TopOnBaseATInterstitialListener
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.model.InsertAggregateInfo
import com.quavolix.crsdk.intl.openscreen.manager.SplashPreLoadManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils

class CalendarTopOnAdLoader(crModel: CRModel) : CalendarBaseAdLoader(crModel) {
    companion object{
        const val TAG = "CalendarFragmentWallet"
    }

    private var interstitialAd: ATInterstitial? = null
    var loadTime:Long = 0
    /**
     * Availability has no age limit here; it is false when no instance is held or the held one is
     * not ready yet.
     */
    override fun isAdAvailable(): Boolean {
        return interstitialAd?.run {
            isAdReady
        }?:false
    }

    override fun isAdShowReport(): Boolean {
        return crModel.isHadShow
    }


    override fun loadAd() {
        val model: CRModel = crModel
        // A null or empty pid returns before any report or SDK call.
        if (model.getPid().isNullOrEmpty()) {
            return
        }
        IntlADStatics.reportLoadAd(model)
        val context = AppContextHolder.getContext()
        ATInterstitial.entryAdScenario(crModel.getPid(), "interstitial_ad_show_1")
        // Every call builds a new instance, and the assignment at the end replaces any previous
        // one.
        val interstitial = ATInterstitial(AppContextHolder.getContext(), model.getPid())
        interstitial.load()
        interstitial.setAdListener(object : TopOnBaseATInterstitialListener(crModel, context) {
            override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
                super.onInterstitialAdClose(adInfo)
                SplashPreLoadManager.setSplashOrCalendarAdState(false)
                CRLogUtils.i("InsertAggregateManager", "load topon ad is onAdDismissedFullScreenContent")
                release()
            }

            override fun onInterstitialAdLoadFail(adError: AdError?) {
                super.onInterstitialAdLoadFail(adError)
                CRLogUtils.i("InsertAggregateManager", "load topon ad is onInterstitialAdLoadFail")
                CRLogUtils.i(CalendarTopOnAdLoader.TAG, adError?.toString())
                // Dropping the failed instance makes the next show call start another load.
                release()
                calendarAdStrategy?.requestUnAble()
            }

            override fun onInterstitialAdLoaded() {
                super.onInterstitialAdLoaded()
                // Passes the concrete instance to the listener base class's own overload before
                // the strategy is notified.
                onInterstitialAdLoaded(interstitial)
                CRLogUtils.e("InsertAggregateManager", "load topon ad is onInterstitialAdLoaded")
                calendarAdStrategy?.requestUnAble()
                loadTime = (java.util.Date()).getTime()
            }

            override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
                super.onInterstitialAdShow(adInfo)
                InsertAggregateInfo.addTimes()
                SplashPreLoadManager.setSplashOrCalendarAdState(true)
                CRLogUtils.i("InsertAggregateManager", "load topon ad is onInterstitialAdShow")
            }
        })

        // Stored before loading finishes, so a show during the load sees isAdReady false and
        // starts another load.
        interstitialAd = interstitial

    }

    override fun release() {
        super.release()
        interstitialAd = null
    }

    override fun show(activity: Activity) {
        if(isAdAvailable()){
            interstitialAd?.run {
                show(activity)
            }
        }else{
            loadAd()
        }
    }
}
