/*
 * Loads and shows an AdMob interstitial for a calendar tab CRModel and treats a loaded ad as
 * usable for one hour. loadAd requests the ad by pid. On success it records the load time, and
 * keepGoogleAd stores the ad softly, wires the revenue and full-screen callbacks, and notifies
 * InsertAggregateManager. isAdAvailable and isMaterialTimeOut both measure age from
 * lastGoogleAdTime, and release drops the reference.
 */
package com.quavolix.crsdk.intl.loader.calendar

import android.app.Activity
import app.AppContextHolder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quavolix.crsdk.intl.listener.GoogleWrapFullScreenContentCallback
import com.quavolix.crsdk.intl.manager.AppsFlyerAdManager
import com.quavolix.crsdk.intl.manager.InsertAggregateManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import java.lang.ref.SoftReference

class CalendarTabGoogleAdLoader(crModel: CRModel) : CalendarTabBaseAdLoader(crModel) {
    /**
     * Stays zero until the first successful load, so until then isMaterialTimeOut is true because
     * the elapsed time is the whole current epoch millisecond count.
     */
    private var lastGoogleAdTime: Long = 0

    private var weakInterstitialAd: SoftReference<InterstitialAd>? = null
    private var isRequestIng = true
    /**
     * Called only from onAdLoaded, after lastGoogleAdTime is set. The full-screen callback is
     * attached through the reference just stored, and it forwards impressions, dismissals and show
     * failures to InsertAggregateManager.
     */
    private fun keepGoogleAd(crModel: CRModel, interstitialAd: InterstitialAd) {
        weakInterstitialAd = SoftReference(interstitialAd)
        IntlADStatics.reportLoadCallBack(crModel, interstitialAd.responseInfo)
        // Each paid event passes the ad value and the model to AppsFlyerAdManager.adRevenue, with
        // null as the first argument.
        interstitialAd.setOnPaidEventListener { adValue: AdValue ->
            AppsFlyerAdManager.adRevenue(null, crModel, adValue)
        }
        weakInterstitialAd?.get()?.setFullScreenContentCallback(object :
            GoogleWrapFullScreenContentCallback(crModel, AppContextHolder.getContext()) {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                InsertAggregateManager.onAdDismissedFullScreenContent()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                super.onAdFailedToShowFullScreenContent(error)
                InsertAggregateManager.onAdFailedToShowFullScreenContent()
            }

            override fun onAdImpression() {
                crModel.assist_position = InsertAggregateManager.assistPosition()
                super.onAdImpression()
                InsertAggregateManager.onAdImpression(crModel)
            }
        })
        InsertAggregateManager.onAdLoadCallback(crModel)
    }

    override fun isAdAvailable(): Boolean {
        // Needs both a live reference and an age of at most 3,600,000 ms: an ad loaded at time T
        // is available at T + 3,600,000 and not at T + 3,600,001.
        return (weakInterstitialAd?.get() != null && System.currentTimeMillis() - lastGoogleAdTime <= 3600000)
    }

    override fun isMaterialTimeOut(): Boolean {
        return System.currentTimeMillis() - lastGoogleAdTime > 3600000
    }

    override fun loadAd() {
        CRLogUtils.i("InsertAggregateManager", "CalendarTabGoogleAdLoader load ad")

        if (crModel.pid.isNullOrEmpty().not()) {
            IntlADStatics.reportLoadAd(crModel)
            val adRequestLocal = AdRequest.Builder().build()
            InterstitialAd.load(
                AppContextHolder.getContext(),
                crModel.pid,
                adRequestLocal,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        // Unlike the Pangle and TopOn loaders, this failure path reports without
                        // checking sdkLoadTimeOut and does not call setSDKLoadEmpty.
                        InsertAggregateManager.stockReport(
                            9,
                            InsertAggregateManager.assistPosition()
                        )
                        CRLogUtils.e("InsertAggregateManager", "loadGoogleAd onAdFailedToLoad")
                        isRequestIng = false
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        CRLogUtils.e("InsertAggregateManager", "loadGoogleAd is onAdLoaded")
                        // The timestamp is set before keepGoogleAd so that the one-hour window
                        // starts at load time.
                        lastGoogleAdTime = System.currentTimeMillis()
                        keepGoogleAd(crModel, ad)
                        isRequestIng = false
                    }
                })
        }
    }

    override fun release() {
        super.release()
        weakInterstitialAd = null
    }

    override fun requestIng(): Boolean {
        return isRequestIng
    }

    override fun show(activity: Activity) {
        weakInterstitialAd?.get()?.show(activity)
    }
}
