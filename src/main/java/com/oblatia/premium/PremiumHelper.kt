/*
 * Drives a premium offer for a FragmentActivity. showPremium stores every input and then either
 * goes straight to the subscribe pay route or shows a PremiumSkuListDialog. It passes itself to
 * that dialog as its PremiumDialogContext, so the getters expose the stored data, and reload or
 * refresh start a rewarded ad or a payment. Two flags, isDialogShowing and isPayInProgress, track
 * what is on screen. A SkuResult with code 0 dismisses the dialog and clears both flags. release
 * tears down the dialog, the observer, the EventBus registration and the callback.
 */
package com.oblatia.premium

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.velmefen.seeyou.model.premium.PremiumRightEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SkuResult
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayDataManager
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.quavolix.crsdk.intl.manager.LawfulInterestsReWardCallBack
import com.quavolix.crsdk.intl.manager.ReWardedManager
import com.oblatia.framework.ui.widgets.dialog.LoadingDialog
import com.oblatia.premium.data.TestSkuProvider
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import logging.AppLogger
import app.helpers.AppHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会员弹窗
 * 依据会员卡片类型 决定弹窗类型
 */
class PremiumHelper(val activity: FragmentActivity) : AutoReleaseLifecycleObserver(activity, true), PremiumDialogContext {

    private val logTag = "PremiumHelper"

    // 展示的数据
    private var exsParams: SubscribeExsParams? = null
    private var unlockEntry: SubscribePayDataManager.UnlockEntry? = null
    private var rightEntry: PremiumRightEntity? = null
    // 展示钩子
    private var callback: PremiumDialogListener? = null
    // 弹窗

    private var skuListDialog: PremiumSkuListDialog? = null

    private var payParams: SubscribePayParams? = null
    private var subscribeType: PremiumSubscribeType? = null
    var isDialogShowing = false
        private set
    private var isPayInProgress = false
    private var packageCode: String? = null
    private var rightCode: String? = null
    /**
     * Nullable and empty by default; showPremium replaces it on every call.
     */
    private var skuList: List<SubscribeSku>? = ArrayList()

    /**
     * Each teardown step either checks first or catches its own exception, so one failure does not
     * stop the rest. The observer is removed by hand only when auto-release is off.
     */
    fun release() {
        skuListDialog?.dismissDialog()
        try {
            if (!isAutoRelease()) {
                lifecycle.removeObserver(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        callback = null
        isDialogShowing = false
        isPayInProgress = false
    }

    /**
     * Clears both flags but, unlike release, keeps the stored data, the callback and the event
     * registration.
     */
    fun resetState() {
        isDialogShowing = false
        isPayInProgress = false
    }

    fun setPayInProgress(payInProgress: Boolean) {
        isPayInProgress = payInProgress
    }

    fun setDialogShowing(dialogShowing: Boolean) {
        isDialogShowing = dialogShowing
    }

    override fun getPayParams(): SubscribePayParams? {
        return payParams
    }

    /**
     * 获取 支付type
     */
    override fun getSubscribeType(): PremiumSubscribeType? {
        return subscribeType
    }

    override fun getHostActivity(): FragmentActivity {
        return activity
    }

    override fun getHostFragment(): Fragment? = null

    override fun getLifecycleOwner(): LifecycleOwner = activity

    override fun getPackageCode(): String? {
        return rightCode
    }

    override fun getSourceId(): String? {
        return packageCode
    }

    override fun getSkuList(): List<SubscribeSku>? {
        return skuList
    }

    override fun getUnlockEntry(): SubscribePayDataManager.UnlockEntry? {
        return unlockEntry
    }

    override fun getPremiumRight(): PremiumRightEntity? {
        return rightEntry
    }

    /**
     * 获取扩展参数
     */
    override fun getSubscribeExsParams(): SubscribeExsParams? {
        return exsParams
    }

    override fun reload() {
        // 拉取广告
        val params = exsParams
        // With no ext params, no ad is requested; the listener only gets onDialogShown.
        if (params == null) {
            callback?.onDialogShown()
            return
        }
        val loadingDailog = LoadingDialog(getHostActivity())
        // The back key is consumed and outside taps are off, so the user cannot close the loading
        // dialog; RewardCallback dismisses it.
        loadingDailog.setOnKeyListener(BackKeyListener())
        loadingDailog.setOutsideCancelable(false)
        loadingDailog.show()
        val unlockPremiumRightCallback = RewardCallback(loadingDailog, this)

        // 按来源id决定广告形式
        val f_s = payParams?.from_source_id?.toIntOrNull() ?: -1
        val ad = when (f_s) {
            5, 6, 7 -> 5
            8, 9 -> 2
            10, 11, 12, 13 -> 1
            14 -> 3
            15 -> 4
            else -> 6
        }
        Logger2.debug("AdLog","adForm=${ad},from_source_id=${payParams?.from_source_id}")
        // The debug switch changes only which task runs; the form and the callback stay the same.
        if (TestSkuProvider.isPremiumDebugEnabled()) {
            ReWardedManager.lawfulInterestsReWardTaskTest(getHostActivity(), ad, unlockPremiumRightCallback)
        } else {
            ReWardedManager.lawfulInterestsReWardTask(getHostActivity(), ad, unlockPremiumRightCallback)
        }
    }

    override fun refresh() {
        dispatchPay()
    }

    private fun dispatchPay() {
        val payParams = payParams
        // With null payParams, nothing is routed; the listener only gets onDialogShown.
        if (payParams == null) {
            callback?.onDialogShown()
            return
        }

        // Set before routing, so isShowing stays true while the pay screen is up. It is cleared
        // only by resetState, release, setPayInProgress or a code 0 SkuResult.
        isPayInProgress = true

        SubscribeRouter.gotoSubscribePay(payParams)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribePayEvent(skuResult: SkuResult) {
        Logger2.info(logTag, "收到onSubscribePayEvent事件")
        // Any nonzero code is ignored, leaving the dialog, the flags and the callback as they are.
        if (skuResult.code == 0) {
            skuListDialog?.dismissDialog()
            resetState()
            callback?.onDialogDismissed()
        }
    }

    private fun showSkuDialog() {
        isDialogShowing = true
        skuListDialog = PremiumSkuListDialog(this)
        skuListDialog?.showDialog(activity.supportFragmentManager)
    }

    fun showPremium(
        packageCode: String?,
        rightCode: String?,
        subscribeType: PremiumSubscribeType,
        payParams: SubscribePayParams? = null,
        exsParams: SubscribeExsParams? = null,
        unlockEntry: SubscribePayDataManager.UnlockEntry? = null,
        rightEntry: PremiumRightEntity? = null,
        skuList: List<SubscribeSku>? = ArrayList(),
        callback: PremiumDialogListener? = null
    ) {
        this.packageCode = packageCode
        this.rightCode = rightCode
        this.subscribeType = subscribeType
        this.payParams = payParams
        this.exsParams = exsParams
        this.unlockEntry = unlockEntry
        this.rightEntry = rightEntry
        this.skuList = skuList
        this.callback = callback

        // The Subscribe type goes straight to payment unless payParams forces the dialog. Every
        // other type always shows the dialog. With null payParams, the Subscribe path reaches
        // dispatchPay, which only calls onDialogShown.
        if (subscribeType == PremiumSubscribeType.Subscribe) {
            if (payParams != null && payParams.force_show_premium_dialog) {
                showSkuDialog()
            } else {
                dispatchPay()
            }
        } else {
            showSkuDialog()
        }
    }

    fun isShowing(): Boolean {
        return isDialogShowing || isPayInProgress
    }

    /**
     * Forwards the dialog object, its visibility and its height to the listener, then mirrors
     * visibility into isDialogShowing.
     */
    override fun setDialogVisibility(visibility: Boolean, height: Int) {
        callback?.onDialogLayoutChanged(skuListDialog, visibility, height)
        isDialogShowing = visibility
    }

    fun isPayInProgress(): Boolean {
        return this@PremiumHelper.isPayInProgress
    }

    class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true consumes the back key; every other key passes through.
            return keyCode == KeyEvent.KEYCODE_BACK
        }

    }

    class RewardCallback(
        private val dialog: LoadingDialog,
        private val helper: PremiumHelper,
    ) : LawfulInterestsReWardCallBack {
        /**
         * Statuses 2, 4 and 7 close the loading dialog, and 2 also raises a debug toast. Status 5
         * closes the sku dialog and passes the ad id to onEntrySelected inside a
         * PremiumExpesEntry. Any other status is only logged.
         */
        override fun onAction(status: Int, reward_type: String?, uniq_id: String?, amount: Int) {
            AppLogger.log(
                "onAction status=$status,reward_type=$reward_type,ad_uniq_id=$uniq_id"
            )
            if (status == 2 || status == 4 || status == 7) {
                dialog.dismiss()
            }
            if (status == 5) {
                // 关闭弹窗
                helper.skuListDialog?.dismissDialog()
                // 执行后续
                helper.callback?.onEntrySelected(PremiumExpesEntry(uniq_id))
            }
            if (status == 2) {
                AppHelper.showDebugToast("广告加载失败 : 有可能是超时，请求广告失败，请求google失败、无网")
            }
        }
    }
}
