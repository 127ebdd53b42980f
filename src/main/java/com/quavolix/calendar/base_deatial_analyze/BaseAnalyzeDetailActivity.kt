/*
 * Hosts a tabbed analysis screen whose header image, title, tabs and pages are supplied by
 * subclasses, with a subscription paywall docked at the bottom. onCreate runs in a fixed order:
 * status bar and header sizing, view lookup, data loading with paywall setup, then listeners. Tab
 * data arrives through loadIndicatorData's callback, which refills tabModelList and binds the
 * MagicIndicator navigator before the ViewPager adapter, so title views are already in tabViewMap
 * when exposure events are sent. The paywall mode comes from getHealthSubscribeShow: 1 slides in
 * the full SKU panel, 0 shows the simple button, and any other value hides both; users with the
 * golden pregnancy right see neither.
 */
package com.quavolix.calendar.base_deatial_analyze

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import app.AppContextHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as IndicatorProvider
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView as PageListener
import app.adapter.PagerAdapterBase
import app.locale.PayResultEvent
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeHelper
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay.GooglePayController
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayBi
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePaySkuPayView
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.quavolix.calendar.R
import com.quavolix.calendar.base_deatial_analyze.adapter.BaseAnalyzeDetailViewPageAdapter
import com.quavolix.calendar.base_deatial_analyze.model.BaseAnalyzeDetailTabModel
import com.quavolix.calendar.controller.PermissionController
import com.quavolix.calendar.periodreport.controller.PeriodReportController
import com.quavolix.calendar.todayreport.view.ScrollerViewPager
import com.oblatia.app.common.event.EventHolder
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumController
import com.oblatia.premium.ResultCallback
import com.oblatia.premium.SubscribePayParams
import com.oblatia.premium.protocol.IPremium
import com.oblatia.premium.util.SubscribeSceneKey
import com.oblatia.sdk.core.DeviceUtils2
import common.callback.Callback2
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import period.report.SubscribeBottomHeight

/**
 * 基础分析详情页面
 */
abstract class BaseAnalyzeDetailActivity<T : BaseAnalyzeDetailTabModel> : TorneViaActivity() {

    /**
     * Backing list for the pager. It is cleared and refilled in place on each load, and this same
     * instance is handed to the adapter's setDataList.
     */
    protected var tabModelList = ArrayList<T>()
    /**
     * Created on the first successful load. Once it is non-null, later loads reuse it and do not
     * add the BI page listener again.
     */
    private var viewPagerAdapter: BaseAnalyzeDetailViewPageAdapter<T>? = null
    private var loadingView: LoadingView? = null

    //region 付费相关
    private var subscribePayBottomLayout: LinearLayout? = null
    private var simpleSubscribePayBottomLayout: LinearLayout? = null
    private var simpleSubscribeButton: TextView? = null
    private var skuPayView: SubscribePaySkuPayView? = null
    private var subscribePayBi: SubscribePayBi? = null
    /**
     * Set to true by onSkuSelected once a purchase has been handed to GooglePayController.
     */
    private var payInProgress: Boolean = false

    /**
     * Height of the full paywall panel, measured in hideSubscribePayDialog at each state change
     * and posted on the EventBus as SubscribeBottomHeight.
     */
    var subscribe_pay_bottom_height = 0
    /**
     * Starts true, so the first hideSubscribePayDialog(false) from restoreSubscribeBottomLayout
     * passes the duplicate-state check and slides the panel in. Later calls with the same value
     * return early.
     */
    var isHideSubscribePayDialogState = true
    //endregion

    private var topBgHeightValue = 0
    private var virtualStatusView: View? = null
    private var topBgView: View? = null
    private var titleLayout: View? = null
    private var backImageView: AppCompatImageView? = null
    private var titleTextView: AppCompatTextView? = null
    private var tabIndicator: MagicIndicator? = null
    private var viewPager: ScrollerViewPager? = null
    /**
     * Maps each tab index to its title view as the navigator creates it. It is cleared at every
     * bindMagicIndicator and replayed for exposure events at the end of bindViewPagerAdapter.
     */
    private val tabViewMap = HashMap<Int, View>()

    /**
     * Attached to the pager only once, on the first adapter creation, so each page selection
     * reports one tab-change BI click. The indicator itself is driven by the separate listener
     * added in setListener.
     */
    private val biClickPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            this@BaseAnalyzeDetailActivity.doTabChangeBiClickEvent(position)
        }
    }

    abstract fun getTopBgResource(): Int

    open fun getTopBgHeight(): Int {
        // Height of the header background in pixels, 256dp by default. intStatusBar adds the
        // status bar height to it.
        return DeviceUtils2.dpToPx(applicationContext, 256f)
    }

    abstract fun getTitleText(): String?

    abstract fun createAnalyzeDetailViewPageAdapter(): BaseAnalyzeDetailViewPageAdapter<T>

    abstract fun getIndicator(): IndicatorProvider

    /**
     * Number of titles the navigator shows. The navigator adapter reads it through getCount, and
     * nothing here ties it to tabModelList.size.
     */
    abstract fun getCommonNavigatorCount(): Int

    abstract fun getCommonNavigatorTitleView(index: Int): PageListener

    abstract fun doCommonNavigatorTitleViewBiExposure(index: Int, view: View)

    abstract fun doTabChangeBiClickEvent(index: Int)

    /**
     * Implementations must invoke the callback with the tabs. Only an ArrayList result is applied;
     * any other List leaves the tabs unchanged, although the loading view is still reset.
     */
    abstract fun loadIndicatorData(callback: Callback2<List<T>>)

    /**
     * Decides before loading whether the tab strip gets a 44dp height or zero height.
     */
    open fun hasRight(): Boolean = true

    /**
     * Applied only when it is greater than 0 and less than the tab count. For example, 2 with
     * three tabs jumps to the third page, while 3 with three tabs is ignored.
     */
    open fun getDefaultCurrentItem(): Int = 0

    private fun initUI() {
        titleBarCommon?.setCustomTitleBar(-1)
        backImageView = findViewById(R.id.activity_base_analyze_back_iv)
        titleTextView = findViewById(R.id.activity_base_analyze_title_tv)
        tabIndicator = findViewById(R.id.activity_base_analyze_tab_indicator_v)
        viewPager = findViewById(R.id.activity_base_analyze_vp)
        loadingView = findViewById(R.id.activity_base_analyze_lv)
        // A null title is shown as empty text.
        titleTextView?.setText(getTitleText() ?: "")
        // These casts are non-null, so the layout must contain all four views with these types;
        // otherwise onCreate throws here.
        subscribePayBottomLayout = findViewById<View>(R.id.subscribe_pay_bottom_layout) as LinearLayout
        simpleSubscribePayBottomLayout = findViewById<View>(R.id.simple_subscribe_pay_bottom_layout) as LinearLayout
        simpleSubscribeButton = findViewById<View>(R.id.btn_simple_subscribe) as TextView
        skuPayView = findViewById<View>(R.id.sku_pay_view) as SubscribePaySkuPayView
    }

    private fun initLogic() {
        // Both steps use views looked up in initUI, which is why onCreate calls initUI first.
        loadAnalyzeData()
        updateSubscribeView()
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun hideSubscribePayDialog(hide: Boolean) {
        // The panel is animated only for users without the right, only in full-panel mode (value
        // 1), and only when the requested state differs from the current one.
        if (PermissionController.hasGoldenPregnancyRight()) {
            return
        }
        val pregnancyLockStatus: Int = PeriodReportController.instance.getHealthSubscribeShow()
        if (pregnancyLockStatus != 1) {
            return
        }
        if (this.isHideSubscribePayDialogState == hide) {
            return
        }
        this.isHideSubscribePayDialogState = hide
        var animator: ObjectAnimator? = null
        if (this.subscribePayBottomLayout != null) {
            // The height is read at call time. restoreSubscribeBottomLayout reaches this through a
            // posted runnable, after the panel has normally been laid out.
            this.subscribe_pay_bottom_height = this.subscribePayBottomLayout!!.getHeight()
            EventBus.getDefault().post(SubscribeBottomHeight(this.subscribe_pay_bottom_height))
            if (hide) {
                // Hiding moves the panel from 0 down by its own height. For example, a 180px panel
                // ends 180px below its resting place; showing plays the reverse.
                animator = ObjectAnimator.ofFloat(this.subscribePayBottomLayout, "translationY", *floatArrayOf(0f, this.subscribe_pay_bottom_height.toFloat()))
            } else {
                animator = ObjectAnimator.ofFloat(this.subscribePayBottomLayout, "translationY", *floatArrayOf(this.subscribe_pay_bottom_height.toFloat(), 0f))
            }
            animator.setDuration(250)
            animator.setInterpolator(DecelerateInterpolator())
            animator.start()
            if (this.subscribePayBottomLayout != null) {
                // Full opacity is restored for both directions.
                this.subscribePayBottomLayout?.setAlpha(1f)
            }
        }
    }

    private fun onSubscribePayBottomClicked(v: View) {
        jumpToSubscribePayActivity()
    }


    private fun loadAnalyzeData() {
        // Puts the loading view into its loading status until the callback sets status 0.
        loadingView?.setStatus(111101)
        // The tab strip height is fixed before the data arrives, from hasRight alone.
        if (hasRight()) {
            tabMagicIndicatorShow()
        } else {
            tabMagicIndicatorHide()
        }
        loadIndicatorData { list ->
            loadingView?.setStatus(0)
            if (list is ArrayList<T>) {
                // The list is refilled in place because the adapter holds this same instance.
                tabModelList.clear()
                tabModelList.addAll(list)
                // The navigator is bound first so the exposure loop in bindViewPagerAdapter finds
                // the title views recorded during navigator setup.
                bindMagicIndicator()
                bindViewPagerAdapter()
            }
        }
    }

    private fun setListener() {
        backImageView?.setOnClickListener { v -> onBackClicked(v) }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
                tabIndicator?.onPageScrollStateChanged(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                tabIndicator?.onPageSelected(position)
            }
        })
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun bindViewPagerAdapter() {
        // Remembers whether this is the first bind, for the listener step below.
        var addBiListener = false
        if (viewPagerAdapter == null) {
            addBiListener = true
            viewPagerAdapter = createAnalyzeDetailViewPageAdapter()
            viewPager?.adapter = viewPagerAdapter
        }
        viewPagerAdapter?.let {
            it.setDataList(tabModelList)
        }
        val defaultCurrentItem = getDefaultCurrentItem()
        if (defaultCurrentItem > 0
                && defaultCurrentItem < tabModelList.size) {
            viewPager?.setCurrentItem(defaultCurrentItem, false)
        }
        // Because the listener is added after the jump above, the first bind's programmatic
        // selection sends no BI click. On later binds the listener is already attached, so a jump
        // there is reported.
        if (addBiListener) {
            viewPager?.addOnPageChangeListener(biClickPageChangeListener)
        }
        // Exposure is reported again for every recorded tab on each successful load.
        for (item in tabViewMap.entries) {
            doCommonNavigatorTitleViewBiExposure(item.key, item.value)
        }
    }

    private fun bindMagicIndicator() {
        tabIndicator?.let { indicator ->
            tabViewMap.clear()
            // The first bind builds a CommonNavigator with the subclass hooks, and later binds
            // only refresh it.
            val navigator = indicator.navigator
            if (navigator == null) {
                val commonNavigator = CommonNavigator(AppContextHolder.getContext())
                commonNavigator.adapter = object : PagerAdapterBase() {
                    override fun getCount(): Int {
                        return this@BaseAnalyzeDetailActivity.getCommonNavigatorCount()
                    }

                    override fun createRootView(context: Context?): IndicatorProvider {
                        return this@BaseAnalyzeDetailActivity.getIndicator()
                    }

                    override fun createItemView(context: Context?, index: Int): PageListener {
                        return this@BaseAnalyzeDetailActivity.getCommonNavigatorTitleView(index).apply {
                            // Only titles that are Views are recorded and made clickable. A click
                            // scrolls the pager to that index with animation.
                            if (this is View) {
                                this@BaseAnalyzeDetailActivity.tabViewMap[index] = this
                                (this as View).setOnClickListener {
                                    viewPager?.setCurrentItem(index, true)
                                }
                            }
                        }

                    }


                }
                indicator.setNavigator(commonNavigator)
            } else {
                navigator.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun showSimpleSubscribePayDialog() {
        if (this.simpleSubscribePayBottomLayout != null) {
            // Slides in from its own height to 0. There is no state check, so each call replays
            // the animation.
            val animatorHeight = this.simpleSubscribePayBottomLayout!!.getHeight()
            val animator = ObjectAnimator.ofFloat(this.simpleSubscribePayBottomLayout, "translationY", *floatArrayOf(animatorHeight.toFloat(), 0f))
            animator.setDuration(250)
            animator.setInterpolator(DecelerateInterpolator())
            animator.start()
            if (this.simpleSubscribePayBottomLayout != null) {
                this.simpleSubscribePayBottomLayout?.setAlpha(1f)
            }
        }
    }

    fun jumpToSubscribePayActivity() {
        // A user who is not logged in only gets the login screen. Otherwise premium data is
        // checked, and PayResultListener decides whether to open payment; exceptions from the
        // check are discarded.
        if (!ProtocolInterpreter.getDefault().create(IPremium::class.java).isLogin(this)) {
            ProtocolInterpreter.getDefault().create(IPremium::class.java)?.gotoLogin(context)
            return
        }
        try {
            PremiumController.checkPremiumData(PayResultListener())
        } catch (e: Exception) {
        }
    }

    /**
     * A static nested class with no reference to the activity. It opens the pay flow only when the
     * check succeeds and the user still lacks the golden pregnancy right.
     */
    class PayResultListener : ResultCallback {
        override fun onResult(result: Boolean) {
            if (result) {
                if (!PermissionController.hasGoldenPregnancyRight()) {
                    IntlSubscribeHelper.getInstance().gotoPay(18, null, null, null)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: EventHolder<*>) {
        // Only sticky events act. The screen closes and the router opens a fixed path in its
        // place.
        if (event.sticky) {
            finish()
            Router.getInstance().open("oblatia:///record/vip/analyze/ovulate")
        }
    }

    /**
     * Hook for subclasses; the base returns null.
     */
    open fun getSubscribeSceneKey(): SubscribeSceneKey? {
        return null
    }


    private fun updateSubscribeView() {
        if (PermissionController.hasGoldenPregnancyRight()) {
            subscribePayBottomLayout?.visibility = View.GONE
            simpleSubscribePayBottomLayout?.visibility = View.GONE
            return
        }
        // 1：展示完整的订阅付费面板；0：只展示简易订阅按钮
        when (PeriodReportController.instance.getHealthSubscribeShow()) {
            1 -> {
                val subscribePayParams = SubscribePayParams()
                subscribePayParams.force_show_premium_dialog = true
                // The same package code is used for the parameters, the BI object and canTrial
                // below, so all three must stay in sync.
                subscribePayParams.package_code = "quavolix1.5-1"
                subscribePayParams.display_key = "diary_analysis"
                subscribePayParams.from_source_id = "18"
                subscribePayBi = SubscribePayBi(SubscribePayBi.From(subscribePayParams.from_source_id))
                subscribePayBi?.packageCode = "quavolix1.5-1"
                try {
                    // Trial eligibility is read once, before the premium fetch. The closures below
                    // capture it for both the price list and the purchase.
                    val showTask = PremiumController.canTrial("quavolix1.5-1")
                    PremiumController.getPremiumData {
                        try {
                            skuPayView?.loadPriceList("diary_analysis",
                                    showTask,
                                    DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24f),
                                    subscribePayBi,
                                    { sku -> onSkuSelected(showTask, sku) },
                                    { msg -> onPayError(msg) }
                            )
                        } catch (e: Exception) {
                        }
                        // The BI object gets the premium model and trial flag after the price list
                        // is requested. postOpt(0) is sent here, and onSkuSelected sends
                        // postOpt(1).
                        subscribePayBi?.premiumModel = it
                        subscribePayBi?.canTrial = showTask
                        subscribePayBi?.postOpt(0)
                        // Posted so the panel is made visible and animated after the current
                        // layout pass.
                        subscribePayBottomLayout?.post {
                            restoreSubscribeBottomLayout()
                        }
                    }
                } catch (e: Exception) {
                }
                simpleSubscribePayBottomLayout?.visibility = View.GONE
            }
            0 -> {
                // Deferred with post so getHeight returns the laid-out height; at 0 the slide
                // would run from 0 to 0.
                simpleSubscribePayBottomLayout?.post {
                    showSimpleSubscribePayDeferred()
                }
                subscribePayBottomLayout?.visibility = View.GONE
                simpleSubscribeButton?.setOnClickListener { v -> onSubscribePayBottomClicked(v) }
            }
            else -> {
                subscribePayBottomLayout?.visibility = View.GONE
                simpleSubscribePayBottomLayout?.visibility = View.GONE
            }
        }
    }

    private fun showSimpleSubscribePayDeferred() {
        showSimpleSubscribePayDialog()
    }

    private fun onSkuSelected(showTask: Boolean, sku: SubscribeSku?) {
        // The purchase starts only for a logged-in user; otherwise login opens. postOpt(1) is sent
        // in both cases.
        if (ProtocolInterpreter.getDefault().create(IPremium::class.java).isLogin(this)) {
            this.payInProgress = true
            GooglePayController.getInstance().buy(sku?.source, showTask)
        } else {
            ProtocolInterpreter.getDefault().create(IPremium::class.java)?.gotoLogin(context)
        }
        subscribePayBi?.postOpt(1)
    }

    private fun onPayError(msg: String?) {
    }

    private fun restoreSubscribeBottomLayout() {
        if (subscribePayBottomLayout != null) {
            // Made visible before the slide-in, because in full-panel mode nothing else here
            // changes this panel's visibility.
            subscribePayBottomLayout?.visibility = View.VISIBLE
        }
        hideSubscribePayDialog(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.base_nanlyze_detail
    }

    private fun intStatusBar() {
        setNoSwipeRange(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 50f), DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()), 0, 0)
        topBgHeightValue = getTopBgHeight()
        StatusBarController.getInstance().setTransparentStatusBar(this)
        virtualStatusView = findViewById(R.id.activity_base_analyze_virtual_status)
        titleLayout = findViewById(R.id.activity_base_analyze_title_rl)
        topBgView = findViewById(R.id.activity_base_analyze_top_bg_v)
        SkinManager2.getInstance().setViewBackground(topBgView, getTopBgResource())
        virtualStatusView?.visibility = View.VISIBLE
        val statusBarHeight = DeviceUtils2.getStatusBarHeight(this)
        try {
            virtualStatusView?.layoutParams?.height = statusBarHeight
            // The header extends behind the transparent status bar. For example, a 768px header
            // with a 72px bar gets 840px, and the virtual status view takes the 72px.
            topBgView?.layoutParams?.height = topBgHeightValue + statusBarHeight

        } catch (e: Exception) {
            e.printStackTrace()
        }
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: header sizing, then views, then data and paywall, then listeners.
        // setListener needs the pager and back button found in initUI.
        intStatusBar()
        initUI()
        initLogic()
        setListener()
    }

    fun tabMagicIndicatorHide() {
        tabIndicator?.let { indicator ->
            val lp = indicator.layoutParams
            // Zero height hides the strip while keeping the view in the layout, unlike GONE.
            lp.height = 0
            indicator.layoutParams = lp
        }
    }

    fun tabMagicIndicatorShow() {
        tabIndicator?.let { indicator ->
            val lp = indicator.layoutParams

            // 44dp, matching the strip height used when hasRight is true.
            lp.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 44f)
            indicator.layoutParams = lp
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        // Only successful payments act: the screen closes and the same router path opens as after
        // a sticky login event.
        if (event.isSuccess) {
            finish()
            Router.getInstance().open("oblatia:///record/vip/analyze/ovulate")
        }
    }
}
