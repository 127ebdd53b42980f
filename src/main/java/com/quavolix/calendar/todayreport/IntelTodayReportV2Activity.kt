/*
 * Shows a day-by-day report for a list of dates, or forwards to another report route and closes
 * itself when the cycle mode and locale call for it. onCreate reads the dates into tabs, decides
 * whether to redirect, and otherwise builds the views, title and listeners in that order. A
 * MagicIndicator date strip and an indicator ViewPager2 share tabs with a content ViewPager2, and
 * page callbacks keep both pagers on the same index. Content pages can ask for the premium dialog
 * through showPremiumDialog, which opens only for the page that is currently selected.
 */
package com.quavolix.calendar.todayreport

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import app.account.mate.AccountMateManager
import app.net.event.PremiumPurchaseEvent
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.todayreport.adapter.TodayReportDateTabAdapter
import com.quavolix.calendar.todayreport.adapter.TodayReportV2ContentAdapter
import com.quavolix.calendar.todayreport.adapter.TodayReportV2IndicatorVpAdapter
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.todayreport.sybero_report.event.SyberoValueHolder
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController
import com.quavolix.calendar.todayreport.view.NonInterceptingNavigator
import com.quavolix.crsdk.intl.manager.ReWardedManager
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumCallback
import com.oblatia.premium.PremiumController
import com.oblatia.premium.PremiumSkuListDialog
import com.oblatia.premium.SubscribeExsParams
import com.oblatia.premium.SubscribePayParams
import com.oblatia.sdk.core.DisplayUtils
import com.quavolix.utils.MagicIndicatorViewPage2Helper
import java.lang.reflect.Field
import java.util.Calendar
import java.util.HashMap
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus

/**
 * 今日日报v2
 */
@ActivityProtocol("/intel/today/report_v2")
class IntelTodayReportV2Activity : TorneViaActivity() {
    private var titleLayout: LinearLayout? = null
    private var indicatorPager: ViewPager2? = null
    private var contentPager: ViewPager2? = null
    private var titleRelativeLayout: RelativeLayout? = null
    private var leftIcon: ImageView? = null
    private var titleText: TextView? = null
    private var timeIndicator: MagicIndicator? = null
    /**
     * Built from the application context when the field is initialised, so it exists before any
     * view does; setupPagers later gives it its adapter and padding.
     */
    private var navigator: NonInterceptingNavigator = NonInterceptingNavigator(AppContextHolder.getContext())
    private var navigatorAdapter: TodayReportDateTabAdapter? = null
    private var indicatorAdapter: TodayReportV2IndicatorVpAdapter? = null
    private var contentAdapter: TodayReportV2ContentAdapter? = null
    /**
     * Set from the premium dialog's state callback; while it is true, showPremiumDialog does
     * nothing, so a second dialog is not opened on top of the first.
     */
    var premiumDialogisShow = false
    @ActivityProtocolExtra("tabs")
    private var tabs: ArrayList<Calendar> = ArrayList()

    /** 滚动到症状模块 */
    @ActivityProtocolExtra("scrollToSymptom")
    private var scrollToSymptom: Boolean = false

    @ActivityProtocolExtra("position")
    private var position: Int = 0


    /**
     * Moves the content pager without animation when the user swipes the indicator pager; it is
     * registered in setListener and briefly removed whenever the content pager drives the change.
     */
    private val indicatorPageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            contentPager?.setCurrentItem(position, false)
        }
    }

    /**
     * Returns the content pager's current page, or 0 before initView has found the pager.
     */
    fun getSelectPosition(): Int {
        return if (contentPager != null) contentPager!!.currentItem else 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class can read it during its own setup.
        disableAndroid15EdgeToEdge = true
        super.onCreate(savedInstanceState)
        // Dates are loaded before the redirect checks because both forwarded routes receive tabs
        // and position.
        initData()
        // True in cycle mode zero or three, or in mate mode 2 when the first related user's mode
        // is 0 or 3.
        val isSybero = CalendarController2.getInstance().cycleManager.isModeZero()
                || CalendarController2.getInstance().cycleManager.isModeThree()
                || (AccountMateManager.getInstance().isInMateMode2()
                && (AccountMateManager.getInstance().userFirstRelationInfo.mode == 0
                || AccountMateManager.getInstance().userFirstRelationInfo.mode == 3))
        // True in cycle mode two, or in mate mode 2 when the first related user's mode is 2.
        val isPregnant =
            CalendarController2.getInstance().cycleManager.isModeTwo() || (AccountMateManager.getInstance().isInMateMode2() && AccountMateManager.getInstance().userFirstRelationInfo.mode == 2)
        // The redirect happens only when the locale check passes or mate mode 2 is on; otherwise
        // this screen is shown even in these modes.
        if (isSybero && (TodayReportV3Controller.getInstance3().isChineseLocale() || AccountMateManager.getInstance().isInMateMode2())) {
            val data = HashMap<String, Any>()
            data["position"] = position
            // tabs here holds Calendar objects, not the Long millis this activity itself reads
            // from its intent.
            data["tabs"] = tabs
            data["scrollToSymptom"] = scrollToSymptom
            Router.getInstance().navigate("oblatia://", "/intel/today/report_v3", data)
            finish()
            return
        }

        // These modes are served by sybero_report_v3 under the same rule: forward, finish and
        // return.
        if (isPregnant && (TodayReportV3Controller.getInstance3().isChineseLocale() || AccountMateManager.getInstance().isInMateMode2())) {
            val data = HashMap<String, Any>()
            data["position"] = position
            data["tabs"] = tabs
            // getOrNull keeps an out-of-range position from throwing; a missing tab falls back to
            // 0 and then to 0L below. With 8 tabs and position 1, date is the millis of the second
            // entry.
            val tab0 = tabs.getOrNull(position)
            val dateStr = tab0 ?: 0

            data["date"] = if (dateStr is Calendar) {
                dateStr.timeInMillis
            } else {
                0L
            }
            data["scrollToSymptom"] = scrollToSymptom
            Router.getInstance().navigate("oblatia://", "/intel/today/sybero_report_v3", data)
            finish()
            return
        }
        // Called with 50 dp converted to pixels, the full display width, and zero for the last two
        // values.
        setNoSwipeRange(
            DisplayUtils.dpToPx(applicationContext, 50f),
            DisplayUtils.getDisplayWidth(applicationContext), 0, 0
        )
        // initView must run before initTitle and setListener, since both use the views it looks
        // up.
        initView()
        initTitle()
        setListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_v2
    }

    private fun initData() {
        if (intent == null) {
            return
        }
        try {
            // Without a "tabs" extra, i runs from -1 to 6, giving 8 days that start yesterday;
            // position 1 then points at today.
            if (!intent.hasExtra("tabs")) {
                // 没有传入日期时，默认从昨天开始取8天
                val calendar = Calendar.getInstance()
                for (i in -1..6) {
                    val day = calendar.clone() as Calendar
                    day.add(Calendar.DAY_OF_YEAR, i)
                    tabs.add(day)
                }
                position = 1
            } else {
                val extras = intent
                position = extras.getIntExtra("position", 0)
                // The extra is read as a list of epoch millis, and each value becomes a Calendar
                // in the default time zone. Any exception, such as a wrong extra type, is printed
                // and leaves tabs with whatever was added before it.
                val alist = extras.getSerializableExtra("tabs") as ArrayList<Long>
                for (l in alist) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = l
                    tabs.add(calendar)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The status bar is made transparent, so the title row is pushed down by the status bar height
     * and its container grows by the same amount. For example, at density 2 with a 48 px status
     * bar, the height is 164 + 48 = 212 px.
     */
    private fun initStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        val statusBarHeight = DisplayUtils.getStatusBarHeight(this)
        val relativeLayout = titleRelativeLayout
        // Title sizing is skipped if the title row was not found in the layout.
        if (relativeLayout != null) {

            val rparams = relativeLayout.layoutParams as ViewGroup.MarginLayoutParams
            rparams?.topMargin = statusBarHeight
            relativeLayout.layoutParams = rparams

            val params =
                titleLayout?.layoutParams as ViewGroup.MarginLayoutParams
            params.height = (DisplayUtils.dpToPx(AppContextHolder.getContext(), 82f)
                    + statusBarHeight)
            titleLayout?.layoutParams = params
        }
    }

    private fun initTitle() {
        //是否备孕
        val isSybero = CalendarController2.getInstance().cycleManager.getMode() == 2
        if (isSybero) {
            titleText?.setText(
                DynamicLangController.getPluginString(
                    R.string.intl_report_sybero_title
                )
            )
        } else {
            titleText?.setText(
                DynamicLangController.getPluginString(
                    R.string.intel_today_report_title
                )
            )
        }
    }

    private fun initView() {
        val titleBarCommon = this.titleBarCommon
        if (titleBarCommon != null) {
            // -1 is passed to the base title bar, and the layout's own title views are used below.
            titleBarCommon.setCustomTitleBar(-1)
        }
        titleLayout = findViewById<View>(R.id.intel_today_report_v2_title_ll) as LinearLayout
        titleRelativeLayout = findViewById<View>(R.id.intel_today_report_v2_title_rl) as RelativeLayout
        leftIcon = findViewById<View>(R.id.intel_today_report_v2_left_iv) as? ImageView

        // Lets the back arrow mirror in right-to-left layouts.
        leftIcon?.drawable?.isAutoMirrored = true //左右反转

        titleText = findViewById<View>(R.id.today_report_v2_title_tv) as? TextView
        timeIndicator = findViewById<View>(R.id.today_report_v2_time_indicator) as MagicIndicator
        indicatorPager = findViewById<View>(R.id.today_report_v2_time_indicator_vp2) as ViewPager2
        contentPager = findViewById<View>(R.id.today_report_v2_content_vp2) as ViewPager2
        initStatusBar()
        setupPagers()
        // Clears the report controller's stored request info each time the views are built.
        IntelTodayReportController.instance.clearRequestInfoMap()
    }

    private fun setListener() {
        leftIcon?.setOnClickListener {
            // Closes the screen and also dismisses any rewarded dialog the manager holds.
            finish()
            ReWardedManager.dismissReWarderDialog()
        }
        indicatorPager?.registerOnPageChangeCallback(indicatorPageCallback)
        contentPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The indicator callback is removed while the indicator is moved, so it does not
                // set the content pager again in response; it is added back right after.
                indicatorPager?.unregisterOnPageChangeCallback(indicatorPageCallback)
                indicatorPager?.currentItem = position
                indicatorPager?.registerOnPageChangeCallback(indicatorPageCallback)
                // Each content page change is posted on EventBus as a SyberoValueHolder carrying
                // the new index.
                org.greenrobot.eventbus.EventBus.getDefault().post(SyberoValueHolder(position))
            }
        })
    }

    fun showPremiumDialog(position: Int) {
        // Only the currently visible content page may open the dialog, and only while none is
        // shown; calls from other pages are ignored.
        if (getSelectPosition() == position && !premiumDialogisShow) {
            val param = SubscribePayParams()
            param.force_show_premium_dialog = true
            param.package_code = "quavolix1.5-1"
            param.display_key = "today_guidance"
            param.from_source_id = "10"
            val subscribeExsParams = SubscribeExsParams()
            subscribeExsParams.dialog_close_icon_visible = View.GONE
            subscribeExsParams.dialog_translucent_background_visible = View.GONE
            subscribeExsParams.dialog_disable_keycode_back_with_finish_activity = true
            subscribeExsParams.dialog_dismiss_dialog_anim = false
            // The same flag is passed as both value and mask, so the dialog window lets touches
            // outside it reach the activity.
            subscribeExsParams.dialog_window_flag = Pair(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            PremiumController.handlePremiumItemClick(
                "quavolix1.5-1",
                "today_guidance",
                param,
                subscribeExsParams,
                object : PremiumCallback() {
                    override fun onResult(success: Boolean) {
                        // A successful purchase is broadcast as PremiumPurchaseEvent for listeners
                        // elsewhere.
                        if (success) {
                            // 购买成功
                            EventBus.getDefault().post(PremiumPurchaseEvent())
                        }
                    }

                    override fun onDialogStateChange(
                        dialog: PremiumSkuListDialog,
                        isShow: Boolean,
                        h: Int
                    ) {
                        // On every show or hide, the content pager's bottom padding is set to h,
                        // which leaves room for the dialog's height.
                        premiumDialogisShow = isShow
                        // 为弹窗高度留出底部空间
                        val view = contentPager
                        if (view != null) {
                            view.setPadding(view.left, 0, view.paddingRight, h)
                        }
                    }
                }
            )
        }
    }

    private fun setupPagers() {
        // 设置时间指示器
        navigatorAdapter = TodayReportDateTabAdapter(tabs)
        navigator.setSkimOver(true)
        navigator.adapter = navigatorAdapter
        // The strip gets one tab width of padding at each end.
        navigator.leftPadding = navigatorAdapter!!.getItemWidth()
        navigator.rightPadding = navigatorAdapter!!.getItemWidth()
        timeIndicator?.setNavigator(navigator)

        // 设置指示器ViewPager
        indicatorAdapter = TodayReportV2IndicatorVpAdapter(indicatorPager, tabs)
        indicatorPager?.setAdapter(indicatorAdapter)
        // Both pagers are bound to the same indicator strip, and each starts at position without
        // animation.
        MagicIndicatorViewPage2Helper.bind(timeIndicator, indicatorPager)
        indicatorPager?.setCurrentItem(position, false)
        // 设置内容ViewPager
        contentAdapter = TodayReportV2ContentAdapter(
            this,
            tabs,
            position,
            scrollToSymptom
        )
        contentPager?.setAdapter(contentAdapter)
        MagicIndicatorViewPage2Helper.bind(timeIndicator, contentPager)
        contentPager?.setCurrentItem(position, false)

        // Keeps every date page alive off screen, so swiping back does not rebuild them.
        contentPager?.offscreenPageLimit = tabs.size
        val pagerWrapper: RecyclerView
        try {
            // Reaches the pager's internal RecyclerView by field name through reflection.
            val recyclerView: Field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerView.isAccessible = true
            pagerWrapper = recyclerView.get(contentPager) as RecyclerView

            // 将 ViewPager2 内部 RecyclerView 的触摸阈值放大三倍
            val touchSlop: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.isAccessible = true
            // A slop of 8 px becomes 24 px. If either field lookup fails, the exception is
            // swallowed and the default slop stays.
            val mTouchSlop = touchSlop.get(pagerWrapper) as Int
            touchSlop.set(pagerWrapper, mTouchSlop * 3)
        } catch (e: Exception) {
            // 忽略
        }
    }

}
