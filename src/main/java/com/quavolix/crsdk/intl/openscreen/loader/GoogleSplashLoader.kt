/*
 * Loads a Google app-open ad for a splash slot, or reuses one that is already loaded, and wires
 * its events to an IntlSplashTarget. init starts the Google Ads SDK. load then either binds the
 * given AppOpenAd or requests a new one with the model's pid. bindNative attaches the paid and
 * full-screen callbacks before telling the target that the ad is loaded. Load failures go straight
 * to onAdFailedToLoad.
 */
package com.quavolix.crsdk.intl.openscreen.loader

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.quavolix.crsdk.intl.googleads.GoogleAdSdkInitManager
import com.quavolix.crsdk.intl.openscreen.IntlSplashTarget
import com.quavolix.crsdk.model.CRModel

class GoogleSplashLoader : IntlSplashLoader {

    override fun init(target: IntlSplashTarget, crModel: CRModel?): IntlSplashLoader {
        // 初始化sdk
        GoogleAdSdkInitManager.initialize()
        return this
    }

    override fun load(
        target: IntlSplashTarget,
        crModel: CRModel?,
        nativeAd: Any?,
        renderTimeOut: Long
    ) {
        // With a null model nothing is loaded and the target gets no callback.
        crModel?.let { model ->
            val pid = model.pid
            if (nativeAd is AppOpenAd) {
                bindNative(target, nativeAd, model)
            } else {
                val request = AdRequest.Builder().build()
                AppOpenAd.load(
                    target.getTarget(),
                    pid,
                    request,
                    1,
                    object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(ad: AppOpenAd) {
                            bindNative(target, ad, crModel)
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            // The target receives the LoadAdError itself plus a fixed message
                            // naming this loader.
                            target.onAdFailedToLoad(loadAdError,"GoogleSplashLoader onAdFailedToLoad")
                        }
                    })
            }
        }
    }

    /**
     * Paid events pass an empty parameter map along with the AdValue. Each full-screen event
     * forwards the same ad and model to the matching target method.
     */
    private fun bindNative(target: IntlSplashTarget, ad: AppOpenAd, crModel: CRModel?) {
        //设置回调
        ad.setOnPaidEventListener { adValue ->
            target.onPaidEvent(HashMap(), crModel, adValue)
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                target.onAdClicked(ad, crModel)
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                target.onAdDismissedFullScreenContent(ad, crModel)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                target.onAdFailedToShowFullScreenContent(adError, crModel)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                target.onAdImpression(ad, crModel)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                target.onAdShowedFullScreenContent(ad, crModel)
            }
        })
        // The load is reported only after the callbacks are attached, so a target that shows the
        // ad at once still receives its events.
        target.onAdLoaded(ad, false)
    }
}
