/*
 * Shows a paid analysis screen: a content fragment in fl_content_layout plus, for users
 * PeriodReportController does not report as subscribed, one of two bottom purchase bars. onCreate
 * sizes the status-bar area, then initLogic picks the fragment in switchTab and calls
 * initSubscribeView. initSubscribeView uses getHealthSubscribeShow to choose the bar: 1 loads
 * premium data and slides up the direct-purchase bar with its SKU list, 0 slides up the simpler
 * bar whose button goes through login to the subscribe flow, and any other value hides both.
 * EventBus login and pay-result handlers call hidePayViewsIfVip, which hides both bars and
 * rebuilds the cycle fragment once the user is subscribed.
 */
package com.quavolix.calendar.periodreport

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.AppContextHolder
import app.locale.PayResultEvent
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeHelper
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay.GooglePayController
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayBi
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePaySkuPayView
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.controller.PeriodReportController
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager
import com.quavolix.calendar.periodreport.fragment.PayAnalyzeCycleLongPicFragment
import com.quavolix.calendar.periodreport.fragment.PayAnalyzeCycleViewPagerFragment
import com.oblatia.app.common.event.EventHolder
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumController
import com.oblatia.premium.PremiumModel
import com.oblatia.premium.ResultCallback
import com.oblatia.premium.SubscribePayParams
import com.oblatia.premium.protocol.IPremium
import com.oblatia.sdk.core.DeviceUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import period.report.SubscribeBottomHeight

@ActivityProtocol("/pay/analyze/detail")
class PayAnalyzeDetailActivity : TorneViaActivity() {
    private var backImage: AppCompatImageView? = null
    private var contentLayout: FrameLayout? = null
    /**
     * 直购
     */
    private var subscribePayBottomLayout: LinearLayout? = null
    /**
     * 引流
     */
    private var simpleSubscribePayBottomLayout: LinearLayout? = null
    private var simpleSubscribeButton: TextView? = null
    private var virtualStatusView: View? = null
    private var titleLayout: View? = null
    private var skuPayView: SubscribePaySkuPayView? = null

    private var payBi: SubscribePayBi? = null
    /**
     * Set to true only just before a Google purchase starts from a SKU tap by a logged-in user.
     */
    private var loggedInForPurchase = false
    /**
     * Starts as true, so the bar counts as hidden. The first hideSubscribePayDialog(false) then
     * differs from it and runs the slide-in, while repeated calls with the same value do nothing.
     */
    var isHideSubscribePayDialogState = true
    /**
     * Holds the direct-purchase bar height measured at the last animation, and each animation
     * posts it in a SubscribeBottomHeight event. It stays 0 until the bar first animates.
     */
    var subscribe_pay_bottom_height = 0

    /**
     * Filled from the from_type extra and stays 0 when that extra is absent.
     */
    @ActivityProtocolExtra("from_type")
    private var fromType: Int = 0

    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null
    private var cycleViewPagerFragment: PayAnalyzeCycleViewPagerFragment? = null
    private var cycleLongPicFragment: PayAnalyzeCycleLongPicFragment? = null

    /**
     * A value of 0 selects the cycle pager fragment in both showCycleFragment and switchTab.
     */
    private var currentTab = 0

    /**
     * When the extra is absent this stays -1, and it is passed unchanged to
     * PayAnalyzeCycleViewPagerFragment.newInstance.
     */
    @ActivityProtocolExtra("selectPosition")
    private var selectPosition = -1

    @ActivityProtocolExtra("toLocationPosition")
    private var toLocationPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intStatusBar()
        initTitle()
        initUI()
        initLogic()
        setListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_nanlyze_detail
    }

    /**
     * Does nothing until the subscription flag is set. After that it hides both purchase bars and
     * has showCycleFragment build a fresh content fragment.
     */
    private fun hidePayViewsIfVip() {
        if (PeriodReportController.instance.isSubscribed) {
            subscribePayBottomLayout?.visibility = View.GONE
            simpleSubscribePayBottomLayout?.visibility = View.GONE
            showCycleFragment()
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Both current fragments are removed and their fields nulled in the same transaction, so the
     * null check below always creates a new pager instance. In the long-picture style this
     * replaces the long picture with the pager.
     */
    private fun showCycleFragment() {
        fragmentTransaction = fragmentManager?.beginTransaction()
        cycleViewPagerFragment?.also {
            fragmentTransaction?.remove(it)
            cycleViewPagerFragment = null
        }
        cycleLongPicFragment?.also {
            fragmentTransaction?.remove(it)
            cycleLongPicFragment = null
        }
        if (currentTab == 0) {
            if (cycleViewPagerFragment == null) {
                cycleViewPagerFragment = PayAnalyzeCycleViewPagerFragment.newInstance(selectPosition, toLocationPosition)
            }
            cycleViewPagerFragment?.let {
                if (it.isAdded) {
                    fragmentTransaction!!.show(it)
                } else {
                    fragmentTransaction!!.add(
                        R.id.fl_content_layout,
                        it,
                        "tab_pay_analyze_cycle"
                    )
                }
            }
        }
        // commitAllowingStateLoss lets the commit go through even when the activity state is
        // already saved, for example when a pay event arrives in the background. The change can
        // then be lost on restore.
        fragmentTransaction!!.commitAllowingStateLoss()
    }

    /**
     * fragmentManager must be assigned before switchTab runs. Otherwise beginTransaction yields
     * null and the !! on commit throws.
     */
    private fun initLogic() {
        fragmentManager = supportFragmentManager
        switchTab(false, currentTab)
        initSubscribeView()
    }

    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
    }

    /**
     * The non-null casts throw if any of these ids is missing from the layout.
     */
    private fun initUI() {
        backImage = findViewById<View>(R.id.iv_pay_nanlyze_left) as AppCompatImageView
        contentLayout =
            findViewById<View>(R.id.fl_content_layout) as FrameLayout
        subscribePayBottomLayout =
            findViewById<View>(R.id.subscribe_pay_bottom_layout) as LinearLayout
        simpleSubscribePayBottomLayout =
            findViewById<View>(R.id.simple_subscribe_pay_bottom_layout) as LinearLayout
        simpleSubscribeButton =
            findViewById<View>(R.id.btn_simple_subscribe) as TextView
        skuPayView = findViewById<View>(R.id.sku_pay_view) as SubscribePaySkuPayView
    }

    /**
     * 顶部背景图片高度
     */
    private var topBgHeight: Int = 0

    /**
     * 设置顶部状态栏透明和状态栏位置view的高度
     */
    private fun intStatusBar() {
        // The top background is 256dp plus the status bar. At density 3 with a 72px status bar,
        // that gives 768 + 72 = 840px.
        topBgHeight = DeviceUtils.dpToPx(applicationContext, 256f)
        StatusBarController.getInstance().setTransparentStatusBar(this)
        virtualStatusView = findViewById(R.id.activity_pay_analyze_virtual_status)
        titleLayout = findViewById(R.id.rl_title_layout)
        val topBgView: View? = findViewById(R.id.view_top_bg)
        virtualStatusView?.visibility = View.VISIBLE
        val mStatusBarHeight: Int = DeviceUtils.getStatusBarHeight(this)
        // The safe calls skip views or layout params that are null, and any other failure while
        // resizing is only logged.
        try {
            virtualStatusView?.layoutParams?.height = mStatusBarHeight
            topBgView?.layoutParams?.height = topBgHeight + mStatusBarHeight
        } catch (e: Exception) {
            e.printStackTrace()
        }

        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    /**
     * 处理切换
     */
    private fun switchTab(isClick: Boolean, currentPosition: Int) {
        // Reusing a fragment found by tag avoids adding a second copy after the activity is
        // recreated. A new instance is created only when no fragment with that tag exists.
        fragmentTransaction = fragmentManager?.beginTransaction()
        // The long-picture style ignores currentPosition. It hides the title and status spacer so
        // the long picture fills the top.
        if (PeriodReportEntranceManager.isMensHealthStyleThree()) {
            titleLayout?.visibility = View.GONE
            virtualStatusView?.visibility = View.GONE
            cycleLongPicFragment =
                supportFragmentManager.findFragmentByTag("tab_pay_analyze_long_pic") as PayAnalyzeCycleLongPicFragment?
                    ?: PayAnalyzeCycleLongPicFragment.newInstance()
            cycleLongPicFragment?.let {
                if (it.isAdded) {
                    fragmentTransaction?.show(it)
                } else {
                    fragmentTransaction?.add(
                        R.id.fl_content_layout,
                        it,
                        "tab_pay_analyze_long_pic"
                    )
                }
            }
            cycleViewPagerFragment?.also {
                fragmentTransaction?.hide(it)
            }
        } else {
            // Only position 0 is handled here; any other position commits an empty transaction.
            if (currentPosition == 0) {//月经周期
                cycleViewPagerFragment =
                    supportFragmentManager.findFragmentByTag("tab_pay_analyze_cycle") as PayAnalyzeCycleViewPagerFragment?
                        ?: PayAnalyzeCycleViewPagerFragment.newInstance(
                            selectPosition,
                            toLocationPosition
                        )
                cycleViewPagerFragment?.let {
                    if (it.isAdded) {
                        fragmentTransaction!!.show(it)
                    } else {
                        fragmentTransaction!!.add(
                            R.id.fl_content_layout,
                            it,
                            "tab_pay_analyze_cycle"
                        )
                    }
                }
                cycleLongPicFragment?.also {
                    fragmentTransaction?.hide(it)
                }
            }
        }
        // This throws if fragmentManager was null, because the transaction is then null.
        fragmentTransaction!!.commitAllowingStateLoss()
    }

    private fun initSubscribeView() {
        // Subscribed users get neither bar, and no premium data is loaded for them.
        if (PeriodReportController.instance.isSubscribed) {
            subscribePayBottomLayout?.visibility = View.GONE
            simpleSubscribePayBottomLayout?.visibility = View.GONE
            return
        }
        if (PeriodReportController.instance.getHealthSubscribeShow() == 1) {
            // These fixed values describe this entry point to the premium code. The same
            // from_source_id also keys the SubscribePayBi tracker.
            val params = SubscribePayParams()
            params.force_show_premium_dialog = true
            params.package_code = "quavolix1.5-1"
            params.display_key = "diary_analysis"
            params.from_source_id = "17"
            payBi = SubscribePayBi(SubscribePayBi.From(params.from_source_id))
            payBi?.packageCode = params.package_code
            // Trial eligibility is read once here, before the asynchronous premium load, and that
            // same value is used for both pricing and the purchase.
            val isTrial: Boolean = PremiumController.canTrial(params.package_code)
            // onPremiumModelLoaded runs only when the premium data arrives. Until then the
            // direct-purchase bar stays as laid out and unanimated.
            PremiumController.getPremiumData { premiumModel: PremiumModel? ->
                onPremiumModelLoaded(isTrial, premiumModel)
            }
            simpleSubscribePayBottomLayout?.visibility = View.GONE
        } else if (PeriodReportController.instance.getHealthSubscribeShow() == 0) {
            // Posting waits until the bar has been laid out, so its height is known. Run at once,
            // the height would be 0 and the slide would go from 0 to 0.
            simpleSubscribePayBottomLayout?.post { this.postShowSimpleDialog() }
            subscribePayBottomLayout?.visibility = View.GONE
            simpleSubscribeButton?.setOnClickListener { view -> this.onSimpleSubscribeClick(view) }
        } else {
            subscribePayBottomLayout?.visibility = View.GONE
            simpleSubscribePayBottomLayout?.visibility = View.GONE
        }
    }

    private fun setListener() {
        backImage?.setOnClickListener { v -> onBackClick(v) }
    }

    /**
     * Binds the price list and the tracker, then slides the direct-purchase bar in. The !! in the
     * SKU callback throws if a null SKU is passed.
     */
    private fun onPremiumModelLoaded(isTrial: Boolean, premiumModel: PremiumModel?) {
        // bind skuPayView
        skuPayView?.loadPriceList(
            "diary_analysis",
            isTrial,
            DeviceUtils.dpToPx(AppContextHolder.getContext(), 24f),
            payBi,
            { onSkuSelected(it!!, isTrial) },
            { onPurchaseError(it) })
        // bind payBi
        payBi?.premiumModel = premiumModel
        payBi?.canTrial = isTrial
        // Posts op 0 when the prices are shown, while onSkuSelected posts op 1 on each SKU tap.
        payBi?.postOpt(0)
        // Posted so the bar's height is measured before showSubscribePayDialog reads it for the
        // animation.
        subscribePayBottomLayout?.post { this.showSubscribePayDialog() }
    }

    private fun onSkuSelected(sku: SubscribeSku, isTrial: Boolean) {
        // 判断是否登录，调起google支付
        if (ProtocolInterpreter.getDefault().create(IPremium::class.java).isLogin(this)) {
            loggedInForPurchase = true
            GooglePayController.getInstance().buy(sku.source, isTrial)
        } else {
            ProtocolInterpreter.getDefault().create(IPremium::class.java)
                ?.gotoLogin(context)
        }
        payBi?.postOpt(1)
    }

    private fun onPurchaseError(message: String?) {

    }

    /**
     * The bar is made visible first so it can be measured. With the state starting at true,
     * hide(false) then slides it up from its full height to 0.
     */
    private fun showSubscribePayDialog() {
        subscribePayBottomLayout?.visibility = View.VISIBLE
        hideSubscribePayDialog(false)
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun hideSubscribePayDialog(hide: Boolean) {
        // A subscribed user never gets the animation, even if the bar is still visible.
        if (PeriodReportController.instance.isSubscribed) {
            return
        }
        // The animation runs only on the direct-purchase path and only when the requested state
        // differs from the stored one.
        if (PeriodReportController.instance.getHealthSubscribeShow() == 1
            && isHideSubscribePayDialogState != hide
        ) {
            isHideSubscribePayDialogState = hide
            subscribePayBottomLayout?.let {
                val height = it.height
                subscribe_pay_bottom_height = height
                EventBus.getDefault().post(SubscribeBottomHeight(subscribe_pay_bottom_height))
                // For a 180px bar, hide slides translationY from 0 to 180 over 250ms with
                // deceleration, and show slides from 180 back to 0. Alpha is set to 1 at once, not
                // animated.
                val animator = if (hide) {
                    ObjectAnimator.ofFloat(subscribePayBottomLayout, "translationY", 0f, height.toFloat())
                } else {
                    ObjectAnimator.ofFloat(subscribePayBottomLayout, "translationY", height.toFloat(), 0f)
                }
                animator.duration = 250L
                animator.interpolator = DecelerateInterpolator()
                animator.start()
                subscribePayBottomLayout?.alpha = 1f
            }
        }
    }

    private fun postShowSimpleDialog() {
        showSimpleSubscribePayDialog()
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun showSimpleSubscribePayDialog() {
        simpleSubscribePayBottomLayout?.let {
            val height = it.height
            val animator = ObjectAnimator.ofFloat(simpleSubscribePayBottomLayout, "translationY", height.toFloat(), 0f)
            animator.duration = 250L
            animator.interpolator = DecelerateInterpolator()
            animator.start()
            simpleSubscribePayBottomLayout?.alpha = 1f
        }
    }

    fun jumpToSubscribePayActivity() {
        // A logged-in user first has premium data checked, with LoginCallback deciding whether to
        // open payment. Otherwise the user is sent to login and nothing else happens here.
        if (ProtocolInterpreter.getDefault().create(IPremium::class.java).isLogin(this)) {
            PremiumController.checkPremiumData(LoginCallback())
        } else {
            ProtocolInterpreter.getDefault().create(IPremium::class.java)
                ?.gotoLogin(context)
        }
    }

    /**
     * A nested class that is not inner holds no reference to the activity. It opens payment only
     * when the check succeeds and the user is still not subscribed. The 17 passed to gotoPay
     * matches the from_source_id used for the direct-purchase bar.
     */
    private class LoginCallback : ResultCallback {
        override fun onResult(result: Boolean) {
            if (result && !PeriodReportController.instance.isSubscribed) {
                IntlSubscribeHelper.getInstance().gotoPay(17, null, null, null)
            }
        }
    }

    private fun onSimpleSubscribeClick(view: View) {
        jumpToSubscribePayActivity()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view and fragment changes
     * need. Only sticky EventHolder events are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(eventHolder: EventHolder<*>) {
        if (eventHolder.sticky) {
            hidePayViewsIfVip()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        // A failed payment leaves the bars as they are. On success they are hidden only if the
        // subscription flag is already set.
        if (event.isSuccess) {
            hidePayViewsIfVip()
        }
    }
}
