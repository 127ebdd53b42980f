/*
 * Reports a Google AdView's lifecycle for one CRModel and stays abstract for callers to extend. A
 * load reports the view's response info, a click goes through ViewUtil.clickAd, an impression
 * reports a show and a close reports a dismiss. A load failure is only logged, with nothing
 * reported for the model.
 */
package com.quavolix.crsdk.intl.listener

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.ViewUtil

abstract class GoogleAdListener(val context: Context, var crModel: CRModel?, val adView: AdView?) :
    AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        CRLogUtils.i("GoogleBannerLoader", "onAdLoaded");
        // A null adView makes this report null response info.
        IntlADStatics.reportLoadCallBack(crModel,adView?.responseInfo)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        ViewUtil.clickAd(context, crModel,true)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        IntlADStatics.dismiss(crModel)
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        CRLogUtils.i("GoogleAdListener", "onAdFailedToLoad")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        CRLogUtils.i("GoogleBannerLoader", "onAdImpression");
        IntlADStatics.show(crModel)
    }

}
