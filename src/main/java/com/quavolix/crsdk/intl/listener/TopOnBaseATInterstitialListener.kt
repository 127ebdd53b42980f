/*
 * Reports an AnyThink interstitial's lifecycle for one CRModel. A show reports the ad and starts
 * ThirdSourceManager's timer, and a click or close stops it. Load and video failures are both
 * reported as a loss.
 */
package com.quavolix.crsdk.intl.listener

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.quavolix.crsdk.intl.ThirdSourceManager
import com.quavolix.crsdk.intl.manager.AppsFlyerAdManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.manager.IntlAdShowManager
import com.quavolix.crsdk.intl.manager.IntlMountainManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.ViewUtil

open class TopOnBaseATInterstitialListener(val model: CRModel, val context: Context) :
    ATInterstitialListener {
    override fun onInterstitialAdClicked(aTAdInfo: ATAdInfo?) {
        ThirdSourceManager.stopTimer()
        ViewUtil.clickAd(context, model, aTAdInfo,true)
    }

    override fun onInterstitialAdClose(aTAdInfo: ATAdInfo?) {
        IntlADStatics.dismiss(model)
        ThirdSourceManager.stopTimer()
    }

    override fun onInterstitialAdLoadFail(adError: AdError?) {
        IntlADStatics.loseCallback(model)
    }

    /**
     * The interface's no-argument load callback does nothing. Load reporting lives in the overload
     * at the end, which needs the ATInterstitial to read its ad info.
     */
    override fun onInterstitialAdLoaded() {

    }

    override fun onInterstitialAdShow(aTAdInfo: ATAdInfo?) {
        IntlAdShowManager.showInsertAd(model)
        IntlADStatics.show(model, aTAdInfo)
        IntlMountainManager.adStats(model)
        AppsFlyerAdManager.adRevenue(null, model, aTAdInfo)
        ThirdSourceManager.startTimer(model)
    }

    override fun onInterstitialAdVideoEnd(aTAdInfo: ATAdInfo?) {
    }

    /**
     * A video playback error is reported as a loss, the same as a load failure.
     */
    override fun onInterstitialAdVideoError(adError: AdError?) {
        IntlADStatics.loseCallback(model)
    }

    override fun onInterstitialAdVideoStart(aTAdInfo: ATAdInfo?) {
    }

    /**
     * This does not override the interface, so it runs only when code calls it directly. A null
     * interstitial reports nothing, and a null checkAdStatus() result passes null ad info.
     */
    fun onInterstitialAdLoaded(aTInterstitial: ATInterstitial?) {
        aTInterstitial?.let { IntlADStatics.reportLoadCallBack(model, it.checkAdStatus()?.getATTopAdInfo()) }
    }
}
