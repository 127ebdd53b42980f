/*
 * Holds one preloaded app-open ad at a time, from Pangle, AdMob or TopOn depending on the model's
 * source, along with app-wide flags about backgrounding and splash visibility. preLoad records the
 * model in preCRModel and starts the matching SDK load. Each loader stores its ad in nativeAd:
 * AdMob and Pangle do so only when the load succeeds, while TopOn does so at once. dataValid and
 * canShow check that both fields are set and that the ad is ready, and getNative and getPreModel
 * hand them to the showing code. release clears both fields, so the checks return false until the
 * next preLoad.
 */
package com.quavolix.crsdk.intl.openscreen.manager

import android.content.Context
import app.AppContextHolder
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadCallback
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.quavolix.crsdk.intl.googleads.GoogleAdSdkInitManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils

object SplashPreLoadManager {
    private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294"
    private const val AD_UNIT_ID_PRO = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Typed Any because it may hold an ATSplashAd, an AppOpenAd or a PAGAppOpenAd; the type checks
     * below choose the readiness test for each SDK.
     */
    private var nativeAd: Any? = null
    var appBackToBgTime: Long = 0
    var appOnceBackground: Boolean = false
    var appReWardBackground: Boolean = false
    var appVisitable = true

    /**
     * 预加载的广告数据是否可用
     */
    fun dataValid(): Boolean {
        // Both the ad and its model are required. ATSplashAd and PAGAppOpenAd report their own
        // readiness, while any other stored type, such as AppOpenAd, counts as valid once present.
        if (nativeAd != null && preCRModel != null) {
            if (nativeAd is ATSplashAd) {
                return (nativeAd as ATSplashAd).isAdReady
            }
            if (nativeAd is PAGAppOpenAd) {
                return (nativeAd as PAGAppOpenAd).isReady
            }
            return true
        }
        return false
    }

    fun canShow(intervalTime: Long): Boolean {
        // restart_show_limit is multiplied by 1000 before the comparison. With a limit of 30, an
        // intervalTime of 30000 returns false, and 30001 passes on to the readiness checks.
        if (nativeAd != null && preCRModel != null && intervalTime > preCRModel!!.restart_show_limit * 1000) {

            // A TopOn ad that is not ready falls through; it matches neither later type, so the
            // method ends with false.
            if (nativeAd is ATSplashAd) {
                if ((nativeAd as ATSplashAd).isAdReady) {
                    return true
                }
            }

            // An AdMob ad has no readiness check here; being stored is enough.
            if (nativeAd is AppOpenAd) {
                return true
            }

            if (nativeAd is PAGAppOpenAd) {
                return (nativeAd as PAGAppOpenAd).isReady
            }

        }
        return false
    }
    
    fun getNative(): Any? {
        return nativeAd
    }

    /**
     * Set at the start of preLoad, before the ad loads. It can therefore be non-null while
     * nativeAd is still null or holds an earlier ad.
     */
    private var preCRModel: CRModel? = null

    fun getPreModel(): CRModel? {
        return preCRModel
    }

    fun setSplashAdState(isVisible: Boolean) {
        this.showSplashAd = isVisible
    }

    fun isVisibleSplashAd(): Boolean {
        return showSplashAd
    }

    // 设置开屏或日历页面是否可见
    fun setSplashOrCalendarAdState(isVisible: Boolean) {
        this.showSplashOrCalendarAd = isVisible
    }

    // 获取开屏或日历页面是否可见
    fun isVisibleSplashOrCalendar(): Boolean {
        return showSplashOrCalendarAd
    }

    /**
     * The AdMob SDK is initialized on every call, even when crModel is null. A null model then
     * returns without touching the stored ad or model.
     */
    fun preLoad(context: Context, crModel: CRModel?) {
        GoogleAdSdkInitManager.initialize(null)
        if (crModel == null) {
            return
        }
        this.preCRModel = crModel
        val pid: String = crModel.pid
        val source: String? = crModel.source
        if (source != null) {
            // Unknown sources, the plain "admob" value and a null source all fall back to AdMob,
            // so only the Pangle and TopOn aggregation keys choose another SDK.
            when (source) {
                "pangle_aggregation" -> {
                    loadPangle(context, pid, crModel)
                }

                "admob_aggregation" -> {
                    loadAdmob(context, pid, crModel)
                }

                "topon_aggregation" -> {
                    loadTopOn(context, pid, crModel)
                }

                "admob" -> {
                    loadAdmob(context, pid, crModel)
                }

                else -> {
                    loadAdmob(context, pid, crModel)
                }
            }
        } else {
            loadAdmob(context, pid, crModel)
        }

        // The load request is reported right after the load starts, before any result arrives;
        // results are reported separately from each SDK's success callback.
        IntlADStatics.reportLoadAd(crModel)
    }

    private fun loadTopOn(context: Context, pid: String, crModel: CRModel) {
        // Built with the application context and a fixed 10000 timeout, not with the context
        // argument.
        val splashAd = ATSplashAd(AppContextHolder.getContext(), pid, null, 10_000, "")
        splashAd.setAdListener(object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                // Reports the top ad info from checkAdStatus; the ?. call passes null when the
                // status is null.
                IntlADStatics.reportLoadCallBack(crModel, splashAd.checkAdStatus()?.getATTopAdInfo())
            }

            // Timeouts and errors are only logged. nativeAd keeps this ad, so dataValid and
            // canShow return false through isAdReady.
            override fun onAdLoadTimeout() {
                CRLogUtils.i("SplashPreLoadManager", "loadTopOn onAdLoadTimeout")
            }

            override fun onNoAdError(aTAdError: AdError?) {
                CRLogUtils.i("SplashPreLoadManager", "loadTopOn onNoAdError")
            }

            override fun onAdShow(aTAdInfo: ATAdInfo?) {
                CRLogUtils.i("SplashPreLoadManager", "loadTopOn onNoAdError")
            }

            override fun onAdClick(aTAdInfo: ATAdInfo?) {
                CRLogUtils.i("SplashPreLoadManager", "onNoAdError")
            }

            override fun onAdDismiss(p0: ATAdInfo?, p1: ATSplashAdExtraInfo?) {
            }

        })
        splashAd.loadAd()
        // Stored right after loadAd starts and before any result, unlike the AdMob and Pangle
        // paths.
        nativeAd = splashAd
    }

    private var showSplashAd: Boolean = false // 追踪开屏广告是否可见
    private var showSplashOrCalendarAd: Boolean = false // 追踪开屏或日历页面是否可见

    /**
     * Clears only the ad and its model; the visibility flags and background fields keep their
     * values.
     */
    fun release() {
        this.nativeAd = null
        this.preCRModel = null
    }

    private fun loadAdmob(context: Context, pid: String, crModel: CRModel) {
        // Loads in portrait orientation. nativeAd is replaced only on success, so a failed load
        // leaves whatever was stored before.
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            context,
            pid,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    nativeAd = ad
                    IntlADStatics.reportLoadCallBack(crModel, ad.responseInfo)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    CRLogUtils.e("SplashPreLoadManager", "onAdFailedToLoad")
                }
            })
    }

    private fun loadPangle(context: Context, pid: String, crModel: CRModel) {
        // The request is built from the passed context with a fixed timeout value. Errors are only
        // logged and leave nativeAd unchanged.
        val request = PAGAppOpenRequest(context)
        request.setTimeout(100000)
        PAGAppOpenAd.loadAd(
            pid,
            request,
            object : PAGAppOpenAdLoadCallback {
                override fun onAdLoaded(ad: PAGAppOpenAd) {
                    CRLogUtils.d("PAGSplashLoader", "onAdLoaded() called with: pagAppOpenAd = [$ad]")
                    nativeAd = ad
                    // Pangle passes the ad object itself as the callback info, where AdMob passes
                    // its responseInfo.
                    IntlADStatics.reportLoadCallBack(crModel, ad)
                }

                override fun onError(error: PAGErrorModel) {
                    CRLogUtils.d("PAGSplashLoader", "onError() called with: pagAppOpenAd = [$error]")
                }

            })
    }
}
