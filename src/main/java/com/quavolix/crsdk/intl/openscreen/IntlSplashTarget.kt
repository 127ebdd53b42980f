/*
 * Callback contract that splash loaders report into. Loaders use getTarget as the Activity for
 * loading, then forward load, show, click, impression, paid and dismiss events together with the
 * ad and its model.
 */
package com.quavolix.crsdk.intl.openscreen

import android.app.Activity
import android.view.ViewGroup
import com.quavolix.crsdk.model.CRModel

interface IntlSplashTarget {
    fun getRootContainer(): ViewGroup

    fun getTarget(): Activity

    fun onAdLoaded(ad: Any?, requestTimeout: Boolean = false)
    fun onAdFailedToLoad(loadAdError: Any?, errorMsg: String)

    fun onAdClicked(ad: Any?, crModel: CRModel?)
    fun onAdShowedFullScreenContent(ad: Any?, crModel: CRModel?)
    fun onAdDismissedFullScreenContent(ad: Any?, crModel: CRModel?)
    fun onAdFailedToShowFullScreenContent(adError: Any?, crModel: CRModel?)
    fun onPaidEvent(params: Map<String, String>, crModel: CRModel?, adValue: Any?)
    fun onAdImpression(ad: Any?, crModel: CRModel?)
    fun onShowComplete()
}
