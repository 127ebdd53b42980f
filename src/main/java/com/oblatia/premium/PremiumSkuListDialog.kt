/*
 * Shows a bottom-anchored subscription sheet whose behavior is driven by the PremiumDialogContext
 * passed in. Once the view is created, the sheet slides in, reports its measured height to the
 * context, and asks PremiumController for premium data before filling the SKU price list. Tapping
 * a price either starts a Google purchase, setting awaitingPayResult, or sends the user to log in.
 * Purchase results arrive as EventBus PayResultEvents on the main thread, and only one matching
 * the selected SKU while a purchase is pending becomes analytics and a SkuResult broadcast.
 */
package com.oblatia.premium

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.AppContextHolder
import app.locale.PayResultEvent
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay.GooglePayController
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayBi
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePaySkuPayView
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SkuResult
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.premium.protocol.IPremium
import com.oblatia.sdk.core.DeviceUtils2
import com.melnerix.listeners.SimpleAnimationListener

import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PremiumSkuListDialog @JvmOverloads constructor(private val dialogContext: PremiumDialogContext) :
    DialogFragment(), DialogInterface.OnKeyListener {

    private val tag = "PremiumSkuListDialog"

    private var rootView: View? = null
    private var layoutView: View? = null
    private var closeIconView: View? = null
    private var skuPayView: SubscribePaySkuPayView? = null

    private var payBi: SubscribePayBi? = null
    private var awaitingPayResult = false

    /**
     * Acts only when dialog_disable_keycode_back is true; missing params count as false, so the
     * key is left to the dialog's normal back handling. With the flag on, back either finishes the
     * host activity and still returns false, or is consumed by returning true so the sheet stays
     * open.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (!(dialogContext.getSubscribeExsParams()?.dialog_disable_keycode_back ?: false)) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val finishActivity = dialogContext.getSubscribeExsParams()?.dialog_disable_keycode_back_with_finish_activity ?: false
            if (finishActivity) {
                dialogContext.hostActivity?.finish()
                return false
            } else {
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PremiumDialogStyle)

        // Analytics are tagged once, at creation, with the pay params' source id and the context's
        // source id as packageCode.
        payBi = SubscribePayBi(SubscribePayBi.From(dialogContext.getPayParams()?.from_source_id))
        payBi?.packageCode = dialogContext.getSourceId()

        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    private fun initUI(view: View) {
        layoutView = view.findViewById(R.id.ll_layout)
        // The close icon's visibility comes from dialog_close_icon_visible, defaulting to VISIBLE,
        // and it closes through dismissDialog so the animation setting applies.
        closeIconView = view.findViewById<View?>(R.id.iv_close)?.also {
            val visible =
                dialogContext.getSubscribeExsParams()?.dialog_close_icon_visible ?: View.VISIBLE
            it.visibility = visible
        }?.also { v ->
            v.setOnClickListener { onCloseClicked(this, it) }
        }

        layoutView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_menu_trans_in))

        // Posting defers the height report until after layout, since measuredHeight is 0 before
        // the first measure pass.
        layoutView?.post { onLayoutReady(this) }

        skuPayView = view.findViewById(R.id.sku_pay_view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // The inflated view is kept in rootView and handed back if onCreateView runs again.
        if (rootView == null) {
            rootView = ViewFactory
                .getInstance(context)
                .getLayoutInflater()
                .inflate(R.layout.layout_premiu_sku_list_dialog, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI(view)
        loadPremiumModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops pay-result delivery once the view is torn down, even while a
        // purchase is pending.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal, animated or not, reports the dialog hidden with height 0.
        dialogContext.setDialogVisibility(false, 0)
    }

    fun dismissDialog() {
        val animation = dialogContext.getSubscribeExsParams()?.dialog_dismiss_dialog_anim ?: true
        dismissWithAnimation(animation)
    }

    private fun dismissWithAnimation(animation: Boolean) {
        try {
            if (animation) {
                val anim = AnimationUtils.loadAnimation(dialogContext.hostActivity, R.anim.bottom_menu_trans_out)
                // The fragment is dismissed only when the slide-out animation ends;
                // dismissAllowingStateLoss permits this after the host has saved its state.
                anim.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        dismissAllowingStateLoss()
                    }
                })
                layoutView?.startAnimation(anim)
            } else {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onLayoutReady(dialog: PremiumSkuListDialog) {
        // 通知对话框已显示及其布局高度
        dialogContext.setDialogVisibility(true, layoutView?.measuredHeight ?: 0)
    }

    private fun onCloseClicked(dialog: PremiumSkuListDialog, view: View) {
        dismissDialog()
    }

    fun showDialog(fm: FragmentManager) {
        try {
            // showNow commits synchronously with the class name as tag; exceptions, such as from a
            // host whose state is already saved, are printed instead of thrown.
            showNow(fm, PremiumSkuListDialog::class.java.name)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // The pair is passed to setFlags as flags and mask; both default to -1, so the window
            // flags change only when both values are positive.
            val flag = dialogContext.getSubscribeExsParams()?.dialog_window_flag?.first ?: -1
            val color = dialogContext.getSubscribeExsParams()?.dialog_window_flag?.second ?: -1
            if (flag > 0 && color > 0) {
                setFlags(flag, color)
            }
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // A second pair value of 32, or a GONE translucent-background setting, removes dimming
            // and stops outside taps from cancelling; otherwise the backdrop dims to 0.6.
            if (color == 32 || dialogContext.getSubscribeExsParams()?.dialog_translucent_background_visible == View.GONE) {
                setDimAmount(0.0f)
                dialog?.setCanceledOnTouchOutside(false)
            } else {
                setDimAmount(0.6f)
            }
            // The key listener is set here, once the dialog window exists, so onKey can apply the
            // back-key rules.
            dialog?.setOnKeyListener(this@PremiumSkuListDialog)
        }
    }

    private fun loadPremiumModel() {
        val eventSourceId = dialogContext.getSourceId().orEmpty()
        // Trial eligibility is computed once from the source id (empty when null) and reused for
        // the price list, the purchase and analytics.
        val isTrial = PremiumController.canTrial(eventSourceId)
        PremiumController.getPremiumData {
            // The click callback receives the chosen SKU; message callbacks go to ignoreMessage,
            // which discards them.
            skuPayView?.loadPriceList(dialogContext.getPackageCode(), isTrial, DeviceUtils2.dp2px(AppContextHolder.getContext(), 24f), payBi, {
                if (ProtocolInterpreter.getDefault().create(IPremium::class.java).isLogin(this.activity)) {
                    // 已登录，提交购买请求
                    awaitingPayResult = true
                    // awaitingPayResult is already true when buy starts, so onPayResultEvent
                    // accepts the result event that follows.
                    GooglePayController.getInstance().buy(it!!.source, isTrial)
                } else {
                    // 引导登录
                    ProtocolInterpreter.getDefault().create(IPremium::class.java)?.gotoLogin(context)
                }
                // Operation 1 is posted for every price tap, whether or not the user was logged
                // in.
                payBi?.postOpt(1)
            }, ::ignoreMessage)
            payBi?.premiumModel = it
            payBi?.canTrial = isTrial
            payBi?.postOpt(0)
        }
    }
    private fun ignoreMessage(msg: String?) { }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        // 无进行中的购买请求，跳过
        if (!awaitingPayResult) {
            return
        }

        // eventSkuId 和 selectedSku.Id 一致，判断为同一个商品的购买请求
        val eventSkuId = event.skuId
        // A null sku id, or one differing from the selected SKU, is ignored and leaves the
        // purchase pending, so a later matching event can still complete it.
        if (eventSkuId == null || eventSkuId != skuPayView?.getSelectSku()?.id) {
            return
        }
        // 标记已推送Google购买请求结果
        awaitingPayResult = false

        if (event.isSuccess) {
            // On success the purchase token is stored, operation 5 is posted, and SkuResult code 0
            // is broadcast with the selected SKU.
            payBi?.token = event.token()
            payBi?.postOpt(5)
            EventBus.getDefault().post(SkuResult(0, skuPayView?.getSelectSku()!!))
        } else {
            // On failure the billing failure details are copied into analytics before operation 6
            // is posted.
            payBi?.failData = event.failData()
            payBi?.failMethodPath = event.failMethodPath()
            payBi?.billingResponseCode = event.billingResponseCode()
            payBi?.failStep = event.failStep()
            payBi?.postOpt(6)
            // Cancelled purchases skip the toast but still report -1.
            if (!event.isCanceled()) {
                ToastUtils2.showToastResSafe(
                    AppContextHolder.getContext(), R.string.subscribe_fail
                )
            }
            EventBus.getDefault().post(SkuResult(-1, skuPayView?.getSelectSku()!!))
        }
    }
}
