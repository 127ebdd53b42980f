/*
 * Loads a TopOn splash ad for a model and passes its lifecycle events on to an IntlSplashTarget.
 * load waits for TopOnAdSdkInitManager to finish starting. It then either reuses a preloaded
 * ATSplashAd that is already ready, or builds and loads a new one, and keeps the result in
 * splashAd. Next it attaches an ad listener that forwards show, click, dismiss, load and failure
 * events to the target. A second, source-status listener only logs attempts and results for each
 * ad source. init does no setup and returns this, so callers can chain init and then load.
 */
package com.quavolix.crsdk.intl.openscreen.loader

import app.AppContextHolder
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.quavolix.crsdk.intl.openscreen.IntlSplashTarget
import com.quavolix.crsdk.intl.topon.TopOnAdSdkInitManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import java.util.HashMap

class TopOnSplashLoader : IntlSplashLoader {
    /**
     * There is no state to prepare; the returned instance is the same one that load later fills.
     */
    override fun init(target: IntlSplashTarget, crModel: CRModel?): IntlSplashLoader {
        return this
    }

    /**
     * nativeAd may be an object of another SDK's type. renderTimeOut is narrowed with toInt for
     * the ATSplashAd constructor, so values outside the Int range wrap.
     */
    override fun load(target: IntlSplashTarget, crModel: CRModel?, nativeAd: Any?, renderTimeOut: Long) {
        CRLogUtils.i("TopOnSplashLoader", "TopOnSplashLoader load")
        // All the work runs inside the initialization callback, so nothing happens until the SDK
        // reports that it is ready.
        TopOnAdSdkInitManager.initialize {
            // A null model means there is no placement id, so the callback returns without loading
            // anything or notifying the target.
            if (crModel == null) {
                return@initialize
            }
            // Marks entry into the splash scenario for this placement under the fixed scenario
            // key, before any load or show.
            ATSplashAd.entryAdScenario(
                crModel.pid,
                "splash_ad_show_1"
            )
            // 复用已就绪的预加载广告，否则重新加载
            if (nativeAd != null && nativeAd is ATSplashAd && nativeAd.isAdReady) {
                // On this path onAdLoaded is sent at once with isTimeout false, before the
                // listeners below are attached, so this first load signal comes from here and not
                // from the SDK.
                splashAd = nativeAd as ATSplashAd
                target.onAdLoaded(nativeAd, false)
            } else {
                // A fresh ad uses the application context and the caller's timeout; its load
                // result arrives through the listener set just below.
                splashAd = ATSplashAd(
                    AppContextHolder.getContext(),
                    crModel.pid,
                    null,
                    renderTimeOut.toInt(),
                    ""
                )
                splashAd.loadAd()
            }
            // The listener goes on whichever instance splashAd now holds, after loading has
            // already been started.
            splashAd.setAdListener(object : ATSplashAdListener {

                override fun onAdShow(aTAdInfo: ATAdInfo?) {
                    CRLogUtils.i("TopOnSplashLoader", "TopOnSplashLoader onAdShow")
                    // Each impression also reports a paid event, with an empty map as its extra
                    // data.
                    target.onAdImpression(aTAdInfo, crModel)
                    val map = HashMap<String, String>()
                    target.onPaidEvent(map, crModel, aTAdInfo)
                }

                override fun onAdClick(aTAdInfo: ATAdInfo?) {
                    CRLogUtils.i("TopOnSplashLoader", "TopOnSplashLoader onAdClick")
                    target.onAdClicked(aTAdInfo, crModel)
                }

                override fun onAdDismiss(p0: ATAdInfo?, p1: ATSplashAdExtraInfo?) {
                    CRLogUtils.i("TopOnSplashLoader", "TopOnSplashLoader onAdDismiss")
                    target.onAdDismissedFullScreenContent(p0, crModel)
                }

                override fun onNoAdError(aTAdError: AdError?) {
                    CRLogUtils.i("TopOnSplashLoader", "TopOnSplashLoader onNoAdError")
                    // Passes the SDK error object together with a fixed label.
                    target.onAdFailedToLoad(aTAdError, "onNoAdError")
                }

                override fun onAdLoaded(isTimeout: Boolean) {
                    CRLogUtils.i("TopOnSplashLoader", "TopOnSplashLoader onAdLoaded:${splashAd.isAdReady}")
                    // isTimeout is forwarded unchanged, so the target decides what a late load
                    // means.
                    target.onAdLoaded(splashAd, isTimeout)
                }

                override fun onAdLoadTimeout() {
                    CRLogUtils.i("TopOnSplashLoader", "TopOnSplashLoader onAdLoadTimeout")
                    // A timeout reports failure with an empty string in place of an error object,
                    // and uses the same label as onNoAdError.
                    target.onAdFailedToLoad("", "onNoAdError")
                }
            })

            // Events for each ad source are only logged; none of them reach the target.
            splashAd.setAdSourceStatusListener(object : ATAdSourceStatusListener {
                override fun onAdSourceLoadFilled(aTAdInfo: ATAdInfo?) {
                    CRLogUtils.i(
                        "TopOnSplashLoader",
                        "TopOnSplashLoader onAdSourceLoadFilled:${aTAdInfo?.toString()}"
                    )
                }

                override fun onAdSourceAttempt(aTAdInfo: ATAdInfo?) {
                    CRLogUtils.i(
                        "TopOnSplashLoader",
                        "TopOnSplashLoader onAdSourceAttempt:${aTAdInfo?.toString()}"
                    )
                }

                override fun onAdSourceBiddingAttempt(aTAdInfo: ATAdInfo?) {
                    CRLogUtils.i(
                        "TopOnSplashLoader",
                        "TopOnSplashLoader onAdSourceBiddingAttempt:${aTAdInfo?.toString()}"
                    )
                }

                override fun onAdSourceBiddingFilled(aTAdInfo: ATAdInfo?) {
                    CRLogUtils.i(
                        "TopOnSplashLoader",
                        "TopOnSplashLoader onAdSourceBiddingFilled:${aTAdInfo?.toString()}"
                    )
                }

                override fun onAdSourceBiddingFail(aTAdInfo: ATAdInfo?, p1: AdError?) {
                    CRLogUtils.i(
                        "TopOnSplashLoader",
                        "TopOnSplashLoader onAdSourceBiddingFail:${aTAdInfo?.toString()}"
                    )
                }

                override fun onAdSourceLoadFail(
                    aTAdInfo: ATAdInfo?,
                    p1: AdError?
                ) {
                    CRLogUtils.i(
                        "TopOnSplashLoader",
                        "TopOnSplashLoader onAdSourceLoadFail:${aTAdInfo?.toString()}"
                    )
                }

            })
        }
    }

    /**
     * Assigned inside load's init callback, and each load replaces it. Reading it before the first
     * callback runs throws UninitializedPropertyAccessException.
     */
    lateinit var splashAd: ATSplashAd
}
