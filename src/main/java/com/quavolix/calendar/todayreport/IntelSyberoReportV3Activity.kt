/*
 * Shows a swipeable report screen of days: a date strip (a MagicIndicator with its own ViewPager2)
 * above a content ViewPager2, with both fed from one shared list of Calendar days. Startup runs
 * initView, initAdapters and initLogic in that order. initLogic rebuilds the day list, picks the
 * starting page from a requested date, and refills the shared list the adapters were built on. Two
 * page-change callbacks keep both pagers on the same index, and currentPosition tracks the
 * selected day. A no-data banner for today opens a record picker, and content pages can ask for a
 * premium dialog that opens only for the selected page.
 */
package com.quavolix.calendar.todayreport

import android.annotation.SuppressLint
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
import com.quavolix.calendar.controller.BiStatisticsController
import com.quavolix.calendar.todayreport.adapter.SyberoReportV3ContentAdapter
import com.quavolix.calendar.todayreport.adapter.TodayReportDateTabAdapter
import com.quavolix.calendar.todayreport.adapter.TodayReportV2IndicatorVpAdapter
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.todayreport.sybero_report.event.SyberoValueHolder
import com.quavolix.calendar.todayreport.controller.DailyReportManager
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController
import com.quavolix.calendar.todayreport.manager.ConceptionReportManager
import com.quavolix.calendar.todayreport.manager.TodayReportDates
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.view.NonInterceptingNavigator
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.PeriodRecordHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.crsdk.intl.manager.ReWardedManager
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumCallback
import com.oblatia.premium.PremiumController
import com.oblatia.premium.PremiumSkuListDialog
import com.oblatia.premium.SubscribeExsParams
import com.oblatia.premium.SubscribePayParams
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.app.common.util.StringUtil
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.quavolix.utils.MagicIndicatorViewPage2Helper
import java.util.Calendar
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus

@ActivityProtocol("/intel/today/sybero_report_v3")
class IntelSyberoReportV3Activity : TorneViaActivity(), ExtendOperationListener {

    private val logTag = IntelSyberoReportV3Activity::class.java.simpleName

    private var titleLl: LinearLayout? = null
    private var titleRl: RelativeLayout? = null
    private var leftIv: ImageView? = null
    private var titleTv: TextView? = null
    private var timeIndicator: MagicIndicator? = null
    private var timeIndicatorVp2: ViewPager2? = null
    private var contentVp2: ViewPager2? = null
    private var dateTabAdapter: TodayReportDateTabAdapter? = null
    private var indicatorAdapter: TodayReportV2IndicatorVpAdapter? = null
    private var contentAdapter: SyberoReportV3ContentAdapter? = null
    /**
     * Starts empty and is replaced by a fresh ConceptionReportManager result in each initData run.
     */
    var mDateList = TodayReportDates(false, false, ArrayList())
    /**
     * A separate list copied from mDateList.dates; all three adapters are constructed with this
     * instance, so initLogic clears and refills it in place rather than assigning a new list.
     */
    var tabs = mDateList.dates.toMutableList() as ArrayList<Calendar>

    private var loadingView: LoadingView? = null

    /**
     * Index of the selected day in tabs, starting at 1 unless the extra gives another value; both
     * page callbacks and initData update it, and showPremiumDialog compares against it.
     */
    @ActivityProtocolExtra("position")
    private var currentPosition = 1

    @ActivityProtocolExtra("scrollToSymptom")
    private var scrollToSymptom = false

    @ActivityProtocolExtra("tabs")
    private var initialTabs: ArrayList<Calendar> = ArrayList()

    /**
     * Used as epoch milliseconds in initData only when greater than zero; otherwise the Long
     * "date" intent extra is tried.
     */
    @ActivityProtocolExtra("date")
    private var dateMillis: Int = -1

    /**
     * Once set, initData keeps it across later initLogic runs, so refreshes return to the same
     * day.
     */
    var calendar: Calendar? = null

    @ActivityProtocolExtra("showSkill")
    private var showSkill: Boolean = true

    private var magicNavigator = NonInterceptingNavigator(AppContextHolder.getContext())

    var llNoDataMark: LinearLayout? = null
    var tvNoDataMark: TextView? = null
    var tvTip: TextView? = null

    /**
     * Mirrors the premium dialog's visibility as reported by its callback, so showPremiumDialog
     * does not open a second one.
     */
    var premiumDialogisShow: Boolean = false

    /**
     * The date strip leads here: selecting a date jumps the content pager to the same index
     * without animation.
     */
    private val indicatorPageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            contentVp2?.setCurrentItem(position, false)
            currentPosition = position
        }
    }

    private val contentPageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Move the date indicator without letting it push the content pager back
            timeIndicatorVp2?.unregisterOnPageChangeCallback(indicatorPageCallback)
            timeIndicatorVp2?.currentItem = position
            // The indicator's own callback is detached at this point and cannot record the index,
            // so it is stored here.
            currentPosition = position
            timeIndicatorVp2?.registerOnPageChangeCallback(indicatorPageCallback)
            // Tells EventBus subscribers which content page is now selected; this fires only for
            // content-pager changes, and initLogic's jumps happen while this callback is detached.
            EventBus.getDefault().post(SyberoValueHolder(position))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        disableAndroid15EdgeToEdge = true
        super.onCreate(savedInstanceState)
        setNoSwipeRange(
            DeviceUtils2.dpToPx(applicationContext, 50f),
            DeviceUtils2.getDisplayWidth(applicationContext),
            0,
            0
        )
        // Registers for dispatcher operations handled in excuteExtendOperation; onDestroy removes
        // the registration.
        ExtendOperationDispatcher.getInstance().addListener(this)
        // Order matters: initAdapters needs the pagers found by initView, and initLogic notifies
        // the adapters that initAdapters creates.
        initView()
        initAdapters()
        initLogic()
    }

    /**
     * Resolves the requested day, then chooses its index in the rebuilt date list.
     */
    private fun initData() {
        try {
            mDateList = ConceptionReportManager().buildReportDates()
            // Only the first run resolves the date; the field extra takes priority over the raw
            // intent extra.
            if (calendar == null) {
                if (dateMillis > 0) {
                    calendar = Calendar.getInstance()
                    calendar?.apply { timeInMillis = dateMillis.toLong() }
                } else if (intent?.hasExtra("date") == true) {
                    calendar = Calendar.getInstance()
                    calendar?.apply { timeInMillis = intent.extras!!.getLong("date") }
                }
            }
        } catch (e: Exception) {
            // A failure is only logged, so the position search below still runs with whatever
            // calendar was already set.
            e.printStackTrace()
            Logger2.error("备孕日报initLogic异常", e.message)
        }

        // With no requested date, or no matching day, currentPosition keeps its previous value.
        calendar?.let { calendar ->
            val dates = mDateList.dates
            for (i in dates.indices) {
                // A day difference of zero means the same calendar day; with three dates and a
                // requested day equal to the second, currentPosition becomes 1. If several dates
                // match, the last one wins.
                if (CalendarHelper.daysBetween(dates[i], calendar) == 0) {
                    currentPosition = i
                }
            }
        }
    }

    /**
     * Rebuilds the whole screen synchronously, both at start and for each matching dispatcher
     * operation.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initLogic() {
        loadingView?.setStatus(111101, DynamicLangController.getPluginString(R.string.loading))
        initData()
        tabs.clear()
        tabs.addAll(mDateList.dates)
        indicatorAdapter?.notifyDataSetChanged()
        contentAdapter?.notifyDataSetChanged()
        dateTabAdapter?.notifyDataChanged()
        // Callbacks are detached while both pagers jump, so neither jump drives the other pager or
        // posts an event. Detaching first also keeps a rerun from registering each callback a
        // second time.
        unregisterPageCallbacks()
        timeIndicatorVp2?.setCurrentItem(currentPosition, false)
        contentVp2?.setCurrentItem(currentPosition, false)
        registerPageCallbacks()
        // The banner always reflects today, not the selected day.
        updateNoDataMark()
        IntelTodayReportController.instance.clearRequestInfoMap()
        DailyReportManager.getInstance().incrementRequestTimes()
        // The loading status set at the start is cleared here, after all the work above has
        // finished on this thread.
        loadingView?.setStatus(0)
    }

    private fun updateNoDataMark() {
        val today = Calendar.getInstance()
        // The banner shows when today's report is outside the cycle or is demo data; its button
        // opens the record picker.
        if (updateNoDataTips(today)) {
            llNoDataMark?.visibility = View.VISIBLE
            tvNoDataMark?.setOnClickListener { view -> onNoDataMarkClick(view) }
        } else {
            llNoDataMark?.visibility = View.GONE
        }
    }

    private fun registerPageCallbacks() {
        timeIndicatorVp2?.registerOnPageChangeCallback(indicatorPageCallback)
        contentVp2?.registerOnPageChangeCallback(contentPageCallback)
    }

    private fun unregisterPageCallbacks() {
        timeIndicatorVp2?.unregisterOnPageChangeCallback(indicatorPageCallback)
        contentVp2?.unregisterOnPageChangeCallback(contentPageCallback)
    }

    /**
     * Makes the status bar transparent, then moves the title row below it and grows the title
     * container to cover both.
     */
    private fun initStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        val statusBarHeight = DeviceUtils2.getStatusBarHeight(this)
        titleRl?.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = statusBarHeight
            layoutParams = params

            val titleParams = titleLl?.layoutParams as ViewGroup.MarginLayoutParams
            // For example, a 72 px status bar with 82 dp at density 3 (246 px) gives a height of
            // 318 px.
            titleParams.height = statusBarHeight + DeviceUtils2.dpToPx(AppContextHolder.getContext(), 82f)
            titleLl?.layoutParams = titleParams
        }
    }

    private fun initTitle() {
        titleTv?.text = DynamicLangController.getPluginString(R.string.intl_report_sybero_title)
        leftIv?.setOnClickListener { view -> onTitleBackClick(view) }
    }

    private fun onTitleBackClick(view: View) {
        finish()
        // The rewarded dialog is dismissed as well, so it does not outlive this screen.
        ReWardedManager.dismissReWarderDialog()
    }

    private fun initView() {
        // The base title bar is set to -1, and this screen's own title views from the layout are
        // used.
        titleBarCommon?.setCustomTitleBar(-1)
        titleLl = findViewById<View>(R.id.intel_today_report_v2_title_ll) as LinearLayout
        titleRl = findViewById<View>(R.id.intel_today_report_v2_title_rl) as RelativeLayout
        leftIv = findViewById<View>(R.id.intel_today_report_v2_left_iv) as? ImageView
        leftIv?.drawable?.setAutoMirrored(true)
        titleTv = findViewById<View>(R.id.today_report_v2_title_tv) as? TextView
        timeIndicator = findViewById<View>(R.id.today_report_v2_time_indicator) as MagicIndicator
        timeIndicatorVp2 = findViewById<View>(R.id.today_report_v2_time_indicator_vp2) as ViewPager2
        contentVp2 = findViewById<View>(R.id.today_report_v2_content_vp2) as ViewPager2
        loadingView = findViewById<View>(R.id.loadingView) as LoadingView
        llNoDataMark = findViewById<View>(R.id.ll_no_data_mark) as LinearLayout
        tvNoDataMark = findViewById<View>(R.id.tv_no_data_mark) as TextView
        tvTip = findViewById<View>(R.id.tv_tip) as TextView
        // In mate mode the banner's button is hidden, so the picker cannot be opened from there.
        tvNoDataMark?.visibility = if (AccountMateManager.getInstance().isInMateMode2()) View.GONE else View.VISIBLE
        initStatusBar()
        initTitle()
    }

    private fun initAdapters() {
        dateTabAdapter = TodayReportDateTabAdapter(tabs)
        // The navigator is padded at both ends by one tab width.
        magicNavigator.setSkimOver(true)
        magicNavigator.adapter = dateTabAdapter
        magicNavigator.setLeftPadding(dateTabAdapter!!.getItemWidth())
        magicNavigator.setRightPadding(dateTabAdapter!!.getItemWidth())
        timeIndicator?.setNavigator(magicNavigator)
        indicatorAdapter = TodayReportV2IndicatorVpAdapter(timeIndicatorVp2, tabs)
        timeIndicatorVp2?.adapter = indicatorAdapter
        // Both pagers are bound to the same indicator (here and below), and offscreenPageLimit 3
        // keeps three built pages on each side of the current one.
        MagicIndicatorViewPage2Helper.bind(timeIndicator, timeIndicatorVp2)
        timeIndicatorVp2?.offscreenPageLimit = 3

        // The raw intent extra overrides the field only when it is present.
        if (intent.hasExtra("scrollToSymptom")) {
            scrollToSymptom = intent.getBooleanExtra("scrollToSymptom", false)
        }
        // The adapter receives currentPosition as it stands now, from the extra or the default of
        // 1, because initData runs later in initLogic.
        contentAdapter = SyberoReportV3ContentAdapter(this, tabs, currentPosition, scrollToSymptom)
        contentVp2?.adapter = contentAdapter
        MagicIndicatorViewPage2Helper.bind(timeIndicator, contentVp2)
        contentVp2?.offscreenPageLimit = 3

        // Triple the touch slop of the content pager so vertical scrolling does not turn pages too easily
        try {
            // Both fields are read by name through reflection. If either is missing, the exception
            // is swallowed and the default slop stays; a slop of 8 px becomes 24 px.
            val recyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerView.setAccessible(true)
            val rV = recyclerView.get(contentVp2) as RecyclerView
            val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.setAccessible(true)
            val slop = touchSlop.get(rV) as Int
            touchSlop.set(rV, slop * 3)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns whether the banner should show and sets its tip text. If the first report item is
     * missing or is not a BaseIntelTodayReportModel, it returns false and leaves the tip
     * unchanged.
     */
    private fun updateNoDataTips(today: Calendar): Boolean {
        val todayReportList = TodayReportV3Controller.getInstance3().buildReportList(1, today)
        val todayReportModel = todayReportList.getOrNull(0) as? BaseIntelTodayReportModel
        var isOutPeriodCircle = false
        if (todayReportModel != null) {
            isOutPeriodCircle = todayReportModel.isOutPeriodCircle
            val isDemoData = todayReportModel.isDemoData
            // Demo data also shows the banner, but the text below depends only on
            // isOutPeriodCircle and mate mode. Demo data inside the cycle therefore gets the plain
            // no-data text.
            if (isOutPeriodCircle || isDemoData) {
                isOutPeriodCircle = true
            }
            tvTip?.text = if (AccountMateManager.getInstance().isInMateMode2()) {
                if (todayReportModel.isOutPeriodCircle) {
                    DynamicLangController.getPluginString(R.string.sybero_report_no_data_tips2_mate)
                } else {
                    DynamicLangController.getPluginString(R.string.sybero_report_no_data_tips_mate)
                }
            } else {
                if (todayReportModel.isOutPeriodCircle) {
                    DynamicLangController.getPluginString(R.string.sybero_report_no_data_tips2)
                } else {
                    DynamicLangController.getPluginString(R.string.sybero_report_no_data_tips)
                }
            }
        }
        return isOutPeriodCircle
    }

    private fun onNoDataMarkClick(view: View) {
        openDatePicker()
    }

    private fun openDatePicker() {
        // The picker callback logs the chosen day as an eight-digit year-month-day integer, for
        // example a formatted "yyyyMMdd" string turned into an int.
        PeriodRecordHelper.getInstance().showPeriodRecordPicker(this) { date ->
            val selectDate = date as Calendar
            val formattedDate = StringUtil.toInt(
                DateFormatUtil.getFormatter()
                    .format("yyyyMMdd", selectDate)
            )
            BiStatisticsController.getInstance().recordItemWithDate(1, 18, 3, formattedDate)
        }
        // Logged when the picker opens, before any day is chosen.
        BiStatisticsController.getInstance()
            .recordBi(AppContextHolder.getContext(), 1, 18, 2)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_sybero_report_v3
    }

    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        // Either key reruns initLogic, which rebuilds the dates and keeps the current calendar.
        if (operationKey == -40801 || operationKey == -1243) {
            initLogic()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops the dispatcher from calling initLogic on a destroyed
        // activity.
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    /**
     * Reads the content pager directly, returning 0 when the pager is absent.
     */
    fun getSelectPosition(): Int = contentVp2?.currentItem ?: 0

    fun showPremiumDialog(position: Int) {
        // A request from any page other than the selected one is ignored, as is any request while
        // a dialog is already showing.
        if (!premiumDialogisShow && position == currentPosition) {
            Logger2.debug(logTag, "showPremiumDialog", position)
            val payParams = SubscribePayParams().apply {
                force_show_premium_dialog = true
                package_code = "quavolix1.5-1"
                display_key = "today_guidance"
                from_source_id = "10"
            }

            val exsParams = SubscribeExsParams().apply {
                dialog_close_icon_visible = View.GONE
                dialog_translucent_background_visible = View.GONE
                dialog_disable_keycode_back_with_finish_activity = true
                dialog_dismiss_dialog_anim = false
                // Passes FLAG_NOT_TOUCH_MODAL, under which touches outside the dialog window reach
                // the windows behind it.
                dialog_window_flag = Pair(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                )
            }
            PremiumController.handlePremiumItemClick(
                "quavolix1.5-1",
                "today_guidance",
                payParams,
                exsParams,
                object : PremiumCallback() {
                    override fun onDialogStateChange(
                        dialog: PremiumSkuListDialog,
                        isShow: Boolean,
                        height: Int
                    ) {
                        // The content pager's bottom padding follows the dialog height and its top
                        // padding is set to 0, so the pages keep room above the dialog.
                        premiumDialogisShow = isShow
                        contentVp2?.apply {
                            setPadding(left, 0, paddingRight, height)
                        }
                    }

                    override fun onResult(isSuccess: Boolean) {
                        if (isSuccess) {
                            // Only a successful purchase posts the event; a failed one does
                            // nothing.
                            EventBus.getDefault().post(PremiumPurchaseEvent())
                        }
                    }

                },
            )
        }
    }


}
