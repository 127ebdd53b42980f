/*
 * Reports a Google full-screen ad's lifecycle for one CRModel and runs ThirdSourceManager's timer
 * while the ad is on screen. An impression reports a show and stats and then starts the timer. A
 * click or a dismissal stops it. A failed show is reported as a loss, not as a dismissal.
 */
package com.quavolix.crsdk.intl.listener

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.quavolix.crsdk.intl.ThirdSourceManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.manager.IntlMountainManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.ViewUtil

abstract class GoogleWrapFullScreenContentCallback(val crModel: CRModel, val context: Context) :
    FullScreenContentCallback() {

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        super.onAdFailedToShowFullScreenContent(p0)
        IntlADStatics.loseCallback(crModel)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        // The timer stops before the click is reported, the same order the other interstitial
        // listeners use.
        ThirdSourceManager.stopTimer()
        ViewUtil.clickAd(context, crModel, true)
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        IntlADStatics.dismiss(crModel)
        ThirdSourceManager.stopTimer()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        IntlADStatics.show(crModel)
        IntlMountainManager.adStats(crModel)
        // Started last, after the show and stats for this model are reported.
        ThirdSourceManager.startTimer(crModel)
    }
}
