/*
 * Loads a Pangle app-open ad for a splash slot and routes its lifecycle to an IntlSplashTarget.
 * init does no work. load runs inside the block given to PAGAdSdkInitManager.initialize, then
 * either reuses a ready PAGAppOpenAd or requests one by the model's pid. In both paths bindNative
 * attaches the interaction callback first, and only then is onAdLoaded reported.
 */
package com.quavolix.crsdk.intl.openscreen.loader

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadCallback
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import com.quavolix.crsdk.intl.openscreen.IntlSplashTarget
import com.quavolix.crsdk.intl.pangle.PAGAdSdkInitManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import java.util.HashMap

class PAGSplashLoader : IntlSplashLoader {

    override fun init(target: IntlSplashTarget, crModel: CRModel?): IntlSplashLoader {
        return this
    }

    override fun load(target: IntlSplashTarget, crModel: CRModel?, nativeAd: Any?,
                      renderTimeOut: Long) {
        // 初始化sdk
        PAGAdSdkInitManager.initialize {
            // A null model ends here with no callback to the target.
            crModel?.let { model ->
                if (nativeAd is PAGAppOpenAd && nativeAd.isReady) {
                    bindNative(target, nativeAd, crModel)
                    target.onAdLoaded(nativeAd, false)
                } else {
                    val request = PAGAppOpenRequest(target.getTarget())
                    request.timeout = renderTimeOut.toInt()
                    PAGAppOpenAd.loadAd(model.pid, request,
                        object : PAGAppOpenAdLoadCallback {
                            override fun onError(pagErrorModel: PAGErrorModel) {
                                CRLogUtils.e("PAGSplashLoader",
                                    "Callback --> onError: ${pagErrorModel.errorCode}, ${pagErrorModel.errorMessage}")
                                // The error code and message are only logged; the target gets an
                                // empty string and a fixed message.
                                target.onAdFailedToLoad("","onNoAdError")
                            }

                            override fun onAdLoaded(pagAppOpenAd: PAGAppOpenAd) {
                                CRLogUtils.d("PAGSplashLoader",
                                    "onAdLoaded() called with: pagAppOpenAd = [$pagAppOpenAd]")
                                bindNative(target, pagAppOpenAd, crModel)
                                target.onAdLoaded(pagAppOpenAd, false)
                            }
                        })
                }
            }
        }
    }

    /**
     * Unlike GoogleSplashLoader's version, this does not call onAdLoaded itself, so each caller
     * reports it after binding.
     */
    fun bindNative(target: IntlSplashTarget, ad: PAGAppOpenAd, crModel: CRModel?){
        ad.setAdInteractionCallback(object : PAGAppOpenAdInteractionCallback() {
            // Showing counts as the impression and also fires onPaidEvent, with empty params and
            // the ad itself as the value.
            override fun onAdShowed() {
                super.onAdShowed()
                target.onAdImpression(ad, crModel)
                val params = HashMap<String, String>()
                target.onPaidEvent(params, crModel, ad)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                target.onAdClicked(ad, crModel)
            }

            override fun onAdDismissed() {
                super.onAdDismissed()
                target.onAdDismissedFullScreenContent(ad, crModel)
            }

            // A show failure is reported through onAdFailedToLoad, with the PAGErrorModel and a
            // fixed message.
            override fun onAdShowFailed(pagErrorModel: PAGErrorModel) {
                super.onAdShowFailed(pagErrorModel)
                target.onAdFailedToLoad(pagErrorModel,"onNoAdError")
            }
        })
    }
}
