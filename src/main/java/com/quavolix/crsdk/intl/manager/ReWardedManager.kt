/*
 * Shows a reward prompt dialog and runs a rewarded-video flow. It checks the network, maps a form
 * number to placement ids, fetches ad config through CommonManager.getIntlAd, then loads and shows
 * a Google Mobile Ads RewardedAd with the returned pid. Progress goes to up to three optional
 * listeners as numeric status codes. A RequestTimeoutUtils callback bound to the activity
 * lifecycle races the config stage and the SDK stage, and results that arrive after a timeout are
 * dropped or only logged. The companion shares mutable state across calls: the weak dialog
 * reference, the showOnce flag, and SplashPreLoadManager's background flag and ad state.
 */
package com.quavolix.crsdk.intl.manager

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.quavolix.crsdk.R
import com.quavolix.crsdk.dialog.ReWardDialogFragment
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.intl.openscreen.manager.SplashPreLoadManager
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.CommonUtil
import com.quavolix.crsdk.util.RequestTimeoutUtils
import com.quavolix.crsdk.util.TimeOutCallBack
import com.quavolix.crsdk.util.TimeOutInnerCallBack
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher
import com.oblatia.framework.ui.widgets.dialog.DialogManager
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import java.lang.ref.WeakReference

class ReWardedManager {

    companion object {
        const val TAG = "ReWardedManager"
        /**
         * Held weakly so the static field does not keep a dismissed fragment alive. It is cleared
         * by the ON_DESTROY observer in showReWarderDialog and read by dismissReWarderDialog and
         * by the reward callback in requestReWardGoogleAd.
         */
        var reWardedDialog: WeakReference<DialogFragment>? = null

        @JvmStatic
        fun showReWarderDialog(
            activity: FragmentActivity? = null,
            title: String,
            tips: String,
            btnContent: String,
            hasClose: Boolean,
            form: Int,
            alertType: Int,
            callback: CRReWardCallBack
        ) {
            // Forwards to the full overload with clickThrough = 1 and a background dim of 0.4.
            showReWarderDialog(
                activity = activity,
                title = title,
                tips = tips,
                btnContent = btnContent,
                hasClose = hasClose,
                form = form,
                alertType = alertType,
                clickThrough = 1,
                bgAlpha = 0.4F,
                callback = callback
            )
        }

        @JvmStatic
        fun showReWarderDialog(
            activity: FragmentActivity? = null,
            title: String,
            tips: String,
            btnContent: String,
            hasClose: Boolean,
            form: Int,
            alertType: Int,
            clickThrough: Int,
            bgAlpha: Float,
            callback: CRReWardCallBack
        ) {
            // Once showOnce is true, every later call returns here without showing anything. No
            // code here sets it back to false, so another dialog needs the flag cleared from
            // outside.
            if (showOnce) {
                return
            }
            showOnce = true
            // The show event is counted before an activity is resolved, so it is recorded even
            // when no FragmentActivity is found and nothing appears.
            IntlADStatics.rewardedCustomEventShow(form)
            var topActivity=activity
            // Falls back to the activity the watcher reports as current. It is accepted only if it
            // is a FragmentActivity, because showing needs supportFragmentManager.
            if(topActivity==null){
                val currentActivity = QuavolixWatcher.getInstance().activityWatcher.currentActivity
                if(currentActivity is FragmentActivity){
                    topActivity=currentActivity
                }
            }
            topActivity?.let {
                reWardedDialog = WeakReference(
                    ReWardDialogFragment.newInstance(
                        title,
                        tips,
                        btnContent,
                        hasClose,
                        form,
                        alertType,
                        clickThrough,
                        bgAlpha,
                        callback
                    )
                )
                reWardedDialog?.get()?.dialog?.window?.setWindowAnimations(R.style.dialog_animStyle_rewarded)
                // Uses TAG as the fragment tag in the host's fragment manager.
                reWardedDialog?.get()?.show(it.supportFragmentManager, TAG)
            }

            // A FragmentActivity is a LifecycleOwner, so this runs whenever an activity was
            // resolved. The observer drops the static dialog reference when the host is destroyed
            // and then unregisters itself.
            if (topActivity is LifecycleOwner) {
                (topActivity as LifecycleOwner).lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun destroy() {
                        reWardedDialog?.clear()
                        reWardedDialog = null
                        topActivity.lifecycle.removeObserver(this)
                    }

                })
            }
        }

        @JvmStatic
        fun dismissReWarderDialog(activity: FragmentActivity? = null) {
            // Does nothing if the reference is null or already collected. The state-loss variant
            // avoids an exception when the host has already saved its state.
            reWardedDialog?.get()?.dismissAllowingStateLoss()
        }

        /**
         * These are the codes passed first to onAction. 1 is sent when a request starts, 2 on any
         * failure, 3 when the ad has loaded, 4 when it is shown, 5 when the reward is earned, 6 on
         * a click and 7 on close.
         */
        private const val STATUE_REWARD_ING = 1
        private const val STATUE_REWARD_FAILURE = 2
        const val STATUE_REWARD_MATERIAL = 3
        const val STATUE_REWARD_SHOWING = 4
        const val STATUE_REWARD_SUCCESSFUL = 5
        const val STATUE_REWARD_JUMP = 6
        const val STATUE_REWARD_CLOSE = 7
        const val STATUE_REWARD_CLICK = 8
        /**
         * Only PROTOCOL_REWARD_NS makes requestReWard build a non-empty ad_uniq_id. Any other
         * protocolType, including the default 0, yields an empty id.
         */
        const val PROTOCOL_REWARD_SY = 1 //使用上游的奖励协议
        const val PROTOCOL_REWARD_NS = 2 //使用下游的奖励协议

        @JvmStatic
        fun requestReWard(
            activity: Activity,
            protocolType: Int = 0,
            form: Int,
            progressInterFace: ReWardProgressInterFace?,
            callback: CRReWardCallBack?,
            interestsReWardCallBack: LawfulInterestsReWardCallBack?
        ) {
            // With no network, failure goes to all three listeners and the splash/calendar ad
            // state is reset before any request is made.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                CRLogUtils.e(TAG, "netAdFailure")
                progressInterFace?.netAdFailure()
                callback?.onAction(STATUE_REWARD_FAILURE, null)
                interestsReWardCallBack?.onAction(STATUE_REWARD_FAILURE, null)
                SplashPreLoadManager.setSplashOrCalendarAdState(false)
                return
            }
            // Forms 1 to 5 pick their own crid, and any other value, including 0, falls back to
            // form 1's id. For example, form 7 gives INIT_REWARD_TODAY_SECRET.
            val crid = when (form) {
                1 -> CR_ID.INIT_REWARD_TODAY_SECRET
                2 -> CR_ID.INIT_REWARD_PERIOD_HEALTH
                3 -> CR_ID.INIT_REWARD_OUT_HEALTH_REPORT
                4 -> CR_ID.INIT_REWARD_AI_HELPER
                5 -> CR_ID.INIT_REWARD_TODAY_KNOWLEDGE
                else -> CR_ID.INIT_REWARD_TODAY_SECRET
            }

            // This mapping must stay in step with the crid mapping above and with the copy in
            // lawfulInterestsReWardTaskTest.
            val posid = when (form) {
                1 -> CR_ID.INIT_REWARD_TODAY_SECRET_POSITION
                2 -> CR_ID.INIT_REWARD_PERIOD_HEALTH_POSITION
                3 -> CR_ID.INIT_REWARD_OUT_HEALTH_REPORT_POSITION
                4 -> CR_ID.INIT_REWARD_AI_HELPER_POSITION
                5 -> CR_ID.INIT_REWARD_TODAY_KNOWLEDGE_POSITION
                else -> CR_ID.INIT_REWARD_TODAY_SECRET_POSITION
            }
            val requestConfig = RequestConfig()
            requestConfig.withCrid(crid)
            requestConfig.withPosid(posid)
            requestConfig.withAddPosId(true)
            // this refers to the companion object here, so every call reports the same hashCode.
            ViewUtil.addPageAndPosRefresh(crid, posid, this.hashCode())
            ViewUtil.stockReport(crid, posid, this.hashCode(), 0)
            SplashPreLoadManager.setSplashOrCalendarAdState(false)
            // The flag is reset before the request. Both later checks abort the flow if it has
            // become true in the meantime.
            SplashPreLoadManager.appReWardBackground = false
            callback?.onAction(STATUE_REWARD_ING, null)
            interestsReWardCallBack?.onAction(STATUE_REWARD_ING, null)
            // The 2.5-second default applies until the config returns its own sdk_timeout.
            // getTimeOut reads this captured var at call time, so any read made after onSuccess
            // sees the new value.
            var sdkTime = 2.5F //s

            var crModel: CRModel? =null
            // The activity must implement LifecycleOwner, or this cast throws ClassCastException.
            val timeOutCallBack = RequestTimeoutUtils.setTimeSetting(activity as LifecycleOwner, object : TimeOutCallBack{
                // Each of the four failure and timeout hooks routes to adFailed, so every listener
                // sees STATUE_REWARD_FAILURE.
                override fun adRequestFailure() {
                    CRLogUtils.e(TAG, "RequestTimeoutUtils adRequestFailure")
                    adFailed(progressInterFace, callback, interestsReWardCallBack)
                }

                override fun adRequestSuccessful() {
                    CRLogUtils.e(TAG, "RequestTimeoutUtils adRequestSuccessful")
                }

                override fun adTimeOutCallback() {
                    CRLogUtils.e(TAG,"RequestTimeoutUtils adTimeOutCallback")
                    adFailed(progressInterFace,callback, interestsReWardCallBack)
                }

                override fun getTimeOut(): Float {
                    return sdkTime
                }

                override fun sdkRequestFailure() {
                    CRLogUtils.e(TAG,"RequestTimeoutUtils sdkRequestFailure")
                    adFailed(progressInterFace, callback, interestsReWardCallBack)
                }

                override fun sdkRequestSuccessful() {
                    CRLogUtils.e(TAG,"RequestTimeoutUtils sdkRequestSuccessful")
                }

                override fun sdkTimeOutCallback() {
                    CRLogUtils.e(TAG,"RequestTimeoutUtils sdkTimeOutCallback")
                    adFailed(progressInterFace, callback, interestsReWardCallBack)
                }
            })
            // If the config request fails, it goes through adRequestFailure and ends in adFailed.
            CommonManager.getIntlAd(requestConfig, object : NetCallBack<List<CRModel>> {
                override fun onFailure(errorNo: Int, strMsg: String?) {
                    timeOutCallBack.adRequestFailure()
                }

                override fun onSuccess(response: Response<List<CRModel>>?) {
                    // A null response, empty data or an empty list all count as a failed config
                    // request.
                    if (response == null || response.dataIsEmpty() || (response.data as List<*>).isEmpty()) {
                        CRLogUtils.e(TAG, "ad data empty")
                        timeOutCallBack.adRequestFailure()
                        return
                    }

                    // Only the first returned model is used; any others are ignored.
                    crModel = ((response.data as List<*>)[0]) as CRModel?
                    crModel?.let {
                        sdkTime = it.sdk_timeout
                        // A zero sdk_timeout is treated as unset. For example, 0F becomes 2.5
                        // seconds, while 4F is kept as is.
                        if(sdkTime==0F){
                            sdkTime = 2.5F
                        }
                        // The id joins the global track id, the posid value and the model's
                        // ordinal with underscores. For example, track id T, posid 12 and ordinal
                        // 0 give "T_12_0".
                        val ad_uniq_id = if (protocolType == PROTOCOL_REWARD_NS) {
                            "${requestConfig.getGlobalTrackId()}_${posid.value()}_${it.ordinal}"
                        } else {
                            ""
                        }

                        if (it.sdk_info == null || StringUtils.isEmpty(it.sdk_info.pid)) {
                            CRLogUtils.e(TAG, "ad pid failure")
                            // This call passes only two listeners, so interestsReWardCallBack
                            // takes its default of null and does not receive this failure.
                            adFailed(progressInterFace, callback)
                            return
                        }
                        // 请求已超时或应用已切到后台时不再加载
                        if (timeOutCallBack.adIsTimeOut() || SplashPreLoadManager.appReWardBackground) {
                            return
                        }
                        // Marks the config stage as done before the SDK load starts, so the
                        // SDK-stage timeout becomes the one that governs.
                        timeOutCallBack.adRequestSuccessful()
                        IntlADStatics.reportLoadAd(it)
                        requestReWardGoogleAd(
                            activity,
                            ad_uniq_id,
                            it,
                            progressInterFace,
                            callback,
                            timeOutCallBack,
                            interestsReWardCallBack
                        )
                    }
                }
            })
        }


        /**
         * Sends failure to every listener given, then resets the splash/calendar ad state. The
         * interests listener defaults to null for callers that have none.
         */
        private fun adFailed(
            progressInterFace: ReWardProgressInterFace?,
            callback: CRReWardCallBack?,
            interestsReWardCallBack: LawfulInterestsReWardCallBack?=null
        ) {
            progressInterFace?.loadAdFailure()
            callback?.onAction(STATUE_REWARD_FAILURE, null)
            interestsReWardCallBack?.onAction(STATUE_REWARD_FAILURE, null)
            SplashPreLoadManager.setSplashOrCalendarAdState(false)
            
        }

        /**
         * Loads a rewarded ad for crModel's sdk_info.pid. A load failure reaches adFailed through
         * sdkRequestFailure. A loaded ad is shown only if the app is not in the background and the
         * SDK stage has not timed out.
         */
        @JvmStatic
        fun requestReWardGoogleAd(
            activity: Activity,
            ad_uniq_id: String?,
            crModel: CRModel,
            reWardProgressInterFace: ReWardProgressInterFace?,
            callback: CRReWardCallBack?,
            timeOutCallBack: TimeOutInnerCallBack,
            interestsReWardCallBack: LawfulInterestsReWardCallBack?=null
        ) {
            CRLogUtils.e(TAG, "requestReWardGoogleAd ， ad_uniq_id = $ad_uniq_id")
            val adRequest: AdRequest = AdRequest.Builder().build()
            RewardedAd.load(
                activity,
                crModel.sdk_info.pid,
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        timeOutCallBack.sdkRequestFailure()
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        CRLogUtils.e(TAG, "onAdLoaded")
                        // The model's source is replaced from the SDK's responseInfo before any of
                        // the statistics below use crModel.
                        IntlADStatics.replaceModelSource(crModel, ad.responseInfo)
                        // Any non-null id, including the empty one built for non-NS protocols, is
                        // attached as server-side verification custom data.
                        ad_uniq_id?.let {
                            val serverSideVerificationOptions =
                                ServerSideVerificationOptions.Builder().setCustomData(it).build()
                            ad.setServerSideVerificationOptions(serverSideVerificationOptions)
                        }
                        // MATERIAL is sent as soon as the ad loads, before the background and
                        // timeout checks below. Listeners can therefore see it for an ad that is
                        // never shown.
                        callback?.onAction(STATUE_REWARD_MATERIAL, null)
                        interestsReWardCallBack?.onAction(STATUE_REWARD_MATERIAL, null,ad_uniq_id)
                        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                            override fun onAdClicked() {
                                super.onAdClicked()
                                IntlADStatics.click(crModel)
                                callback?.onAction(STATUE_REWARD_JUMP, null)
                                interestsReWardCallBack?.onAction(STATUE_REWARD_JUMP, null,ad_uniq_id)
                            }

                            override fun onAdDismissedFullScreenContent() {
                                IntlADStatics.dismiss(crModel)
                                reWardProgressInterFace?.onAdDismissedFullScreenContent()
                                callback?.onAction(STATUE_REWARD_CLOSE, null)
                                interestsReWardCallBack?.onAction(STATUE_REWARD_CLOSE, null,ad_uniq_id)
                                SplashPreLoadManager.setSplashOrCalendarAdState(false)
                                CRLogUtils.e(TAG, "onAdDismissedFullScreenContent")
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                adFailed(reWardProgressInterFace, callback, interestsReWardCallBack)
                                CRLogUtils.e(TAG, "onAdFailedToShowFullScreenContent")
                            }

                            override fun onAdShowedFullScreenContent() {
                                reWardProgressInterFace?.onAdShowedFullScreenContent()
                                IntlADStatics.show(crModel)
                                CRLogUtils.e(TAG, "onAdShowedFullScreenContent")
                                callback?.onAction(STATUE_REWARD_SHOWING, null)
                                interestsReWardCallBack?.onAction(STATUE_REWARD_SHOWING, null,ad_uniq_id)
                            }
                        })

                        // Each paid event passes an empty params map, the model and the AdValue to
                        // AppsFlyerAdManager.adRevenue.
                        ad.setOnPaidEventListener(OnPaidEventListener { adValue ->
                            val params = hashMapOf<String, String>()
                            adValue.valueMicros
                            AppsFlyerAdManager.adRevenue(params, crModel, adValue)
                        })
                        // If the app went to the background, the loaded ad is discarded and the
                        // loading dialog is closed if the activity is still alive. No failure
                        // callback is sent on this branch.
                        if (SplashPreLoadManager.appReWardBackground) {
                            if (!activity.isFinishing) {
                                DialogManager.dismissDialog(activity)
                            }
                        } else if (timeOutCallBack.sdkIsTimeOut()) {
                            CRLogUtils.e(TAG, "requestReWardGoogleAd sdk timeout")
                            IntlADStatics.loseCallback(crModel)
                        } else {
                            IntlADStatics.reportLoadCallBack(crModel, null)
                            timeOutCallBack.sdkRequestSuccessful()
                            // The state is set to true while the full-screen ad is up. Dismissal
                            // and show failure set it back to false.
                            SplashPreLoadManager.setSplashOrCalendarAdState(true)
                            // The earn-reward lambda passes the SDK's reward type and amount to
                            // both listeners, then closes the prompt dialog if the weak reference
                            // still holds it.
                            ad.show(activity) { rewardItem ->
                                IntlADStatics.rewarded(crModel)
                                callback?.onAction(
                                    STATUE_REWARD_SUCCESSFUL,
                                    rewardItem.type,
                                    rewardItem.amount
                                )
                                interestsReWardCallBack?.onAction(STATUE_REWARD_SUCCESSFUL,rewardItem.type,ad_uniq_id,rewardItem.amount)
                                reWardedDialog?.get()?.dismiss()
                            }
                        }
                    }
                })
        }

        /**
         * 防止重复出现激励窗口
         */
        var showOnce = false

        /**
         * 无兴趣的补发奖励
         */
        @JvmStatic
        fun lawfulInterestsReWardTask(
            activity: Activity,
            form: Int = 0,
            interestsReWardCallBack: LawfulInterestsReWardCallBack?
        ) {
            // Always uses the NS protocol, which yields a non-empty verification id. With no
            // progress or general callback, only the interests listener hears the outcome.
            requestReWard(activity, PROTOCOL_REWARD_NS, form, null, null, interestsReWardCallBack)
        }

        /**
         * 测试用：不请求广告，直接回调奖励成功
         */
        @JvmStatic
        fun lawfulInterestsReWardTaskTest(
            activity: Activity,
            form: Int,
            interestsReWardCallBack: LawfulInterestsReWardCallBack?
        ) {
            // This is the same form-to-id mapping as requestReWard, so form 0 and unknown forms
            // also fall back to form 1's ids.
            val crid = when (form) {
                1 -> CR_ID.INIT_REWARD_TODAY_SECRET
                2 -> CR_ID.INIT_REWARD_PERIOD_HEALTH
                3 -> CR_ID.INIT_REWARD_OUT_HEALTH_REPORT
                4 -> CR_ID.INIT_REWARD_AI_HELPER
                5 -> CR_ID.INIT_REWARD_TODAY_KNOWLEDGE
                else -> CR_ID.INIT_REWARD_TODAY_SECRET
            }
            val posid = when (form) {
                1 -> CR_ID.INIT_REWARD_TODAY_SECRET_POSITION
                2 -> CR_ID.INIT_REWARD_PERIOD_HEALTH_POSITION
                3 -> CR_ID.INIT_REWARD_OUT_HEALTH_REPORT_POSITION
                4 -> CR_ID.INIT_REWARD_AI_HELPER_POSITION
                5 -> CR_ID.INIT_REWARD_TODAY_KNOWLEDGE_POSITION
                else -> CR_ID.INIT_REWARD_TODAY_SECRET_POSITION
            }
            // The id is built from CommonUtil's track id for the crid and a fixed suffix of 1,
            // where the real flow uses the model's ordinal.
            val ad_uniq_id = "${CommonUtil.getGlobalTrackId(crid.value())}_${
                posid.value()
            }_1"
            // Reports success at once with type "reward" and amount 3, without any network call or
            // ad load.
            interestsReWardCallBack?.onAction(
                STATUE_REWARD_SUCCESSFUL,
                "reward",
                ad_uniq_id,
                3
            )
        }
    }


}
