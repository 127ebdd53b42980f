/*
 * Loads and shows one Google Mobile Ads interstitial for a CRModel's placement id. loadAd reports
 * the request, then the load callback either clears state on failure or stores the ad with its
 * load time and attaches a revenue listener and a full-screen callback; both outcomes notify the
 * strategy. show displays the ad only while isAdAvailable holds and otherwise starts a new load.
 * Impression and dismissal toggle the shared splash-or-calendar ad flag, and dismissal releases
 * the ad so it is shown at most once.
 */
package com.quavolix.crsdk.intl.loader

import android.app.Activity
import app.AppContextHolder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quavolix.crsdk.intl.listener.GoogleWrapFullScreenContentCallback
import com.quavolix.crsdk.intl.manager.AppsFlyerAdManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.model.InsertAggregateInfo
import com.quavolix.crsdk.intl.openscreen.manager.SplashPreLoadManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import java.util.Date

class CalendarGoogleAdLoader(crModel: CRModel) : CalendarBaseAdLoader(crModel) {
    companion object{
        const val TAG = "CalendarFragmentWallet"
    }

    private var interstitialAd: InterstitialAd? = null
    private var loadTime:Long = 0
    /** Returns whether the ad was loaded less than the given number of hours ago. */
    private fun wasLoadTimeLessThanNHoursAgo(numHours:Long):Boolean {
        // Milliseconds since the last successful load; loadTime stays 0 until a load completes,
        // but interstitialAd is null then, so isAdAvailable is already false.
        val dateDifference:Long = Date().time - loadTime
        val numMilliSecondsPerHour = 3600000
        // The Int per-hour constant is widened to Long by numHours; for 1 hour, an ad loaded
        // 3,599,999 ms ago passes and one loaded 3,600,000 ms ago does not.
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    override fun isAdAvailable(): Boolean {
        return (interstitialAd != null && wasLoadTimeLessThanNHoursAgo(1));
    }

    override fun isAdShowReport(): Boolean {
        return crModel.isHadShow
    }


    override fun loadAd() {
        val crModel: CRModel = crModel
        // A null or empty pid makes the whole call a no-op, with no report and no strategy
        // callback.
        if (!crModel.getPid().isNullOrEmpty()) {
            IntlADStatics.reportLoadAd(crModel)
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(AppContextHolder.getContext(),crModel.getPid(),adRequest,object : InterstitialAdLoadCallback(){
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    CRLogUtils.i(TAG,p0.toString())
                    // Clearing the field keeps show from reusing an earlier ad after a failed
                    // reload.
                    release()
                    calendarAdStrategy?.requestUnAble()
                }

                override fun onAdLoaded(p0: InterstitialAd) {
                    calendarAdStrategy?.requestUnAble()
                    // The load time is recorded before the ad is stored, so the one-hour window
                    // starts at this callback.
                    loadTime = (java.util.Date()).getTime()
                    interstitialAd = p0
                    IntlADStatics.reportLoadCallBack(crModel,p0.responseInfo)
                    interstitialAd?.setOnPaidEventListener {
                        val eventValues : HashMap<String,String> = HashMap();
                        it.valueMicros
                        AppsFlyerAdManager.adRevenue(eventValues,crModel,it)
                    }
                    interstitialAd?.run {
                        setFullScreenContentCallback(object : GoogleWrapFullScreenContentCallback(crModel,AppContextHolder.getContext()){
                            override fun onAdClicked() {
                                super.onAdClicked()
                                CRLogUtils.i(CalendarGoogleAdLoader.TAG,"onAdClicked")
                            }

                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                SplashPreLoadManager.setSplashOrCalendarAdState(false)
                                CRLogUtils.i(CalendarGoogleAdLoader.TAG,"onAdDismissedFullScreenContent")
                                // Releasing after dismissal makes the next show call start a fresh
                                // load instead of reshowing.
                                release()
                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                                InsertAggregateInfo.addTimes()
                                SplashPreLoadManager.setSplashOrCalendarAdState(true)
                                CRLogUtils.i(CalendarGoogleAdLoader.TAG,"Ad recorded an impression.")
                            }
                        })
                    }
                    CRLogUtils.i(TAG,"onAdLoaded")

                }
            })
        }
    }

    override fun release() {
        super.release()
        interstitialAd = null
    }

    /**
     * When no ad is ready, this call only starts a load; the ad can appear only on a later show
     * call.
     */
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
