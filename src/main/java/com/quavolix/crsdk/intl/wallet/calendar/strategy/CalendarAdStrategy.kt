package com.quavolix.crsdk.intl.wallet.calendar.strategy

import android.app.Activity
import android.os.Bundle
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.model.CRModel

/**
 * When the calendar page's interstitial ad may be asked for and shown: CalendarAdWrapManager asks
 * requestAllow before a request, marks it started (requestAble) and ended (requestUnAble), hands
 * over the answer (requestAdSuccessful) and shows the loaded ad through show.
 */
interface CalendarAdStrategy {
    fun requestAble()

    fun requestUnAble()

    fun requestAllow(bundle: Bundle?): Boolean

    fun requestAdSuccessful(response: Response<List<CRModel>>?)

    fun show(activity: Activity?)

    /**
     * Shows the ad, then tells onShowing whether a show is still up. The ad's own screen gives no
     * word here when it closes, so false (free to show again) follows once the show is handed on.
     */
    fun show(activity: Activity?, onShowing: (Boolean) -> Unit) {
        show(activity)
        onShowing(false)
    }
}
