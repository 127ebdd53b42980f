/*
 * Loads and shows a Pangle interstitial for the calendar tab slot in a CRModel. loadAd waits for
 * PAGAdSdkInitManager to initialize, then requests an ad by pid. The listener callbacks update
 * isRequestIng and the soft reference to the ad, and pass load, error, show and dismiss events on
 * to InsertAggregateManager. The availability checks and show read that reference, so they see an
 * ad only after onAdLoaded has stored it.
 */
package com.quavolix.crsdk.intl.loader.calendar

import android.app.Activity
import app.AppContextHolder
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.quavolix.crsdk.intl.listener.PAGBaseATInterstitialListener
import com.quavolix.crsdk.intl.manager.InsertAggregateManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.pangle.PAGAdSdkInitManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import java.lang.ref.SoftReference

class CalendarPAGAdLoader(crModel: CRModel) : CalendarTabBaseAdLoader(crModel) {

    private var isRequestIng = false
    /**
     * A soft reference: if the garbage collector clears it, get() returns null, isAdAvailable
     * returns false and show does nothing.
     */
    private var weakInterstitialAd: SoftReference<PAGInterstitialAd>? = null

    override fun isAdAvailable(): Boolean {
        return weakInterstitialAd?.get()?.isReady ?: false
    }

    override fun isMaterialTimeOut(): Boolean {
        // While a request is pending this is false. Otherwise it is true only when a referenced ad
        // is no longer ready, and a missing or cleared ad gives false.
        return if (isRequestIng) {
            false
        } else weakInterstitialAd?.get()?.isReady?.not() ?: false
    }

    override fun isNullModel(): Boolean {
        return false
    }

    override fun loadAd() {
        isRequestIng = true
        PAGAdSdkInitManager.initialize {
            CRLogUtils.i(TAG, "CalendarTabTopOnAdLoader load ad  1")
            val model = crModel
            if (model.pid.isNullOrEmpty().not()) {
                IntlADStatics.reportLoadAd(model)
                val context = AppContextHolder.getContext()
                CRLogUtils.i(TAG, "CalendarTabTopOnAdLoader load ad 2")
                PAGInterstitialAd.loadAd(
                    model.pid,
                    PAGInterstitialRequest(context),
                    object :
                        PAGBaseATInterstitialListener(model, context) {
                        override fun onAdLoaded(ad: PAGInterstitialAd) {
                            super.onAdLoaded(ad)
                            isRequestIng = false
                            weakInterstitialAd = SoftReference(ad)
                            InsertAggregateManager.onAdLoadCallback(model)
                        }

                        override fun onError(err: PAGErrorModel) {
                            super.onError(err)
                            isRequestIng = false
                            // The load is marked empty first. The stock report runs only when the
                            // SDK load has not already timed out, and then the failure is passed
                            // on through onAdFailedToShowFullScreenContent.
                            InsertAggregateManager.setSDKLoadEmpty()
                            if (InsertAggregateManager.sdkLoadTimeOut.not()) {
                                InsertAggregateManager.stockReport(
                                    9,
                                    InsertAggregateManager.assistPosition()
                                )
                            }
                            InsertAggregateManager.onAdFailedToShowFullScreenContent()
                        }

                        override fun onAdShowed() {
                            // The model's assist_position is set before the superclass handler and
                            // onAdImpression run, so both work with the current position.
                            model.assist_position = InsertAggregateManager.assistPosition()
                            super.onAdShowed()
                            InsertAggregateManager.onAdImpression(model)
                        }

                        override fun onAdDismissed() {
                            super.onAdDismissed()
                            InsertAggregateManager.onAdDismissedFullScreenContent()
                        }

                    })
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
