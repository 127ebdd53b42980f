/*
 * Loads and shows a TopOn interstitial for a calendar tab CRModel after TopOnAdSdkInitManager has
 * initialized. loadAd enters the ad scenario, creates an ATInterstitial for the pid, attaches a
 * listener, starts the load and keeps the instance softly right away. Because of that,
 * availability depends on the SDK's isAdReady and not on whether a reference exists. The listener
 * clears isRequestIng and passes events on to InsertAggregateManager.
 */
package com.quavolix.crsdk.intl.loader.calendar

import android.app.Activity
import app.AppContextHolder
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.quavolix.crsdk.intl.listener.TopOnBaseATInterstitialListener
import com.quavolix.crsdk.intl.manager.InsertAggregateManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.topon.TopOnAdSdkInitManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import java.lang.ref.SoftReference

class CalendarTabTopOnAdLoader(crModel: CRModel) : CalendarTabBaseAdLoader(crModel) {

    /**
     * Set as soon as load() is called, before any callback arrives. If the garbage collector
     * clears it, the ad is unavailable and show does nothing.
     */
    private var weakInterstitialAd: SoftReference<ATInterstitial>? = null

    override fun isAdAvailable(): Boolean {
        return weakInterstitialAd?.get()?.isAdReady ?: false
    }

    override fun isMaterialTimeOut(): Boolean {
        // A pending request never counts as timed out. Afterward the result is true only for a
        // referenced ad that is not ready, so a failed load whose instance is still held reports a
        // timeout, while a cleared reference reports false.
        return if (isRequestIng) {
            false
        } else weakInterstitialAd?.get()?.isAdReady?.not() ?: false
    }

    /**
     * Public here, and set true before initialization starts, so requestIng reports true while the
     * SDK is still starting up.
     */
    var isRequestIng = false

    override fun loadAd() {
        isRequestIng = true
        TopOnAdSdkInitManager.initialize {
            CRLogUtils.i("InsertAggregateManager", "CalendarTabTopOnAdLoader load ad  1")
            val model = crModel
            if (model.pid.isNullOrEmpty().not()) {
                IntlADStatics.reportLoadAd(model)
                val context = AppContextHolder.getContext()
                // enter the ad scenario before loading
                ATInterstitial.entryAdScenario(
                    model.pid,
                    "interstitial_ad_show_1"
                )
                CRLogUtils.i("InsertAggregateManager", "CalendarTabTopOnAdLoader load ad 2")
                val interstitialAd =
                    ATInterstitial(AppContextHolder.getContext(), model.pid)
                // The listener is attached before load() so that every callback from that load
                // reaches it.
                interstitialAd.setAdListener(object :
                    TopOnBaseATInterstitialListener(model, context) {
                    override fun onInterstitialAdClose(atAdInfo: ATAdInfo?) {
                        super.onInterstitialAdClose(atAdInfo)
                        InsertAggregateManager.onAdDismissedFullScreenContent()
                        CRLogUtils.i("InsertAggregateManager", "CalendarTabTopOnAdLoader load ad onInterstitialAdClose")
                    }

                    override fun onInterstitialAdLoadFail(adError: AdError?) {
                        super.onInterstitialAdLoadFail(adError)
                        // Follows the same failure order as the Pangle loader: mark the load
                        // empty, report only if the SDK load has not timed out, clear the request
                        // flag, then signal the show failure.
                        InsertAggregateManager.setSDKLoadEmpty()
                        if (InsertAggregateManager.sdkLoadTimeOut.not()) {
                            InsertAggregateManager.stockReport(
                                9,
                                InsertAggregateManager.assistPosition()
                            )
                        }
                        isRequestIng = false
                        InsertAggregateManager.onAdFailedToShowFullScreenContent()
                        CRLogUtils.i("InsertAggregateManager", "CalendarTabTopOnAdLoader load ad onInterstitialAdLoadFail")
                    }

                    override fun onInterstitialAdLoaded() {
                        super.onInterstitialAdLoaded()
                        isRequestIng = false
                        // Hands the loaded ATInterstitial to the listener's overload that takes
                        // the instance.
                        onInterstitialAdLoaded(interstitialAd)
                        CRLogUtils.i("InsertAggregateManager", "CalendarTabTopOnAdLoader load ad onInterstitialAdLoaded")
                        InsertAggregateManager.onAdLoadCallback(model)
                    }

                    override fun onInterstitialAdShow(atAdInfo: ATAdInfo?) {
                        // assist_position is updated before the superclass handler and
                        // onAdImpression run, so both see the current position.
                        model.assist_position = InsertAggregateManager.assistPosition()
                        super.onInterstitialAdShow(atAdInfo)
                        InsertAggregateManager.onAdImpression(model)
                        CRLogUtils.i("InsertAggregateManager", "CalendarTabTopOnAdLoader load ad onInterstitialAdShow")
                    }
                })
                interstitialAd.load()
                weakInterstitialAd = SoftReference(interstitialAd)
            }
        }
    }

    override fun requestIng(): Boolean {
        return isRequestIng
    }

    override fun show(activity: Activity) {
        weakInterstitialAd?.get()?.show(activity)
    }
}
