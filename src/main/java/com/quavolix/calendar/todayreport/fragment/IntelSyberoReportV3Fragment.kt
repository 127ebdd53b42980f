/*
 * Shows one date's report page as a RecyclerView list filled by a chain of loads. loadData shows a
 * shimmer skeleton and starts a task that runs updatePeriodInfo and loads the efficacy phase
 * model. On success, requestGeneralStatus gets the membership status, and loadReportForStatus
 * shows any cached full-circle report before fetchFullCircleReport asks the network.
 * showFullCircleReport turns either result into rows through buildListItems. The flags
 * cacheLoaded, cacheShown and netLoaded record which source has reached the screen, and they
 * decide whether a later failure shows an error page or only a toast. The fragment is also the
 * adapter's ReportHost, giving it the date, period info, cycle summary and state models.
 */
package com.quavolix.calendar.todayreport.fragment

import app.account.mate.AccountMateManager
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.mananger.SyberoStateManager
import com.quavolix.calendar.model.PeriodCycleModel
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToSyberoReportStub
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.todayreport.IntelSyberoReportV3Activity
import com.quavolix.calendar.todayreport.adapter.IntelSyberoReportV3Adapter
import com.quavolix.calendar.todayreport.adapter.delegate.DailyReportPeriodInfo
import com.quavolix.calendar.todayreport.adapter.delegate.ReportHost
import com.quavolix.calendar.todayreport.adapter.v3.controller.PeriodReportProvider
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.todayreport.adapter.v3.delegate.builer.TodayReportV3ChartView
import com.quavolix.calendar.todayreport.sybero_report.manager.IntlSyberoReportManager
import com.quavolix.calendar.todayreport.builer.TodayReportChartBuilder
import com.quavolix.calendar.todayreport.controller.DailyReportManager
import com.quavolix.calendar.todayreport.manager.PhaseCalculator
import com.quavolix.calendar.todayreport.model.BaseDailyModel
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.SyberoPeriodStateModel
import com.quavolix.calendar.todayreport.model.DailyReportChartModel
import com.quavolix.calendar.todayreport.model.DailyReportGuidanceModel
import com.quavolix.calendar.todayreport.model.FullCircleModel
import com.quavolix.calendar.todayreport.model.ReportLayoutConfig
import com.quavolix.calendar.todayreport.model.ReportType2
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.intl.DateFormatUtil as IntlDateFormatUtil
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.base.VelmefenFragment
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel
import com.oblatia.home.tips.model.PointModel
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import com.melnerix.callbacks.NetResultCallBack
import com.third.shimmerlayout.ShimmerLoadingView
import app.net.event.PremiumPurchaseEvent
import app.helpers.NetworkErrorUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.state.IntValueHolder
import java.util.Calendar

/**
 * 备孕报告 V3 页面
 */
class IntelSyberoReportV3Fragment : TorneViaFragment(), ExtendOperationListener, ReportHost  {

    //报告日期
    private var calendar: Calendar = Calendar.getInstance()
    //当前默认的条目下标
    private var position: Int = -1

    private var recyclerView: RecyclerView? = null
    private var loadingView: LoadingView? = null
    private var adapter: IntelSyberoReportV3Adapter? = null

    private var loadPending = false
    /**
     * Set when a cached report is shown. onNetChangeEvent retries only while both this flag and
     * netLoaded are still false.
     */
    private var cacheLoaded = false
    /**
     * True while the visible list came from cache. A failed network fetch then only shows a toast
     * and keeps the list. A network result sets it back to false.
     */
    private var cacheShown = false
    /**
     * Set once a network result has been shown. It stops onNetChangeEvent from reloading on later
     * connectivity changes.
     */
    private var netLoaded = false

    /**
     * Cycle chosen by updatePeriodInfo inside the loadData task. loadReportForStatus,
     * fetchFullCircleReport and buildListItems read it afterwards, so it must be resolved before
     * they run. setPeriodCycleModel can also preset it.
     */
    private var periodCycleModel: PeriodCycleModel? = null
    /**
     * Set only when the loadData task returns a PeriodEfficacyPhaseModel. onUserVisibleChanged
     * checks it for null to choose between requesting status only and a full reload.
     */
    private var efficacyPhaseModel: PeriodEfficacyPhaseModel? = null

    private var activity: Activity? = null
    private var shimmerContentView: View? = null
    private var scrollToSymptom: Boolean = false

    private var firstCreated = false
    /**
     * Records a network-recovery reload that arrived while the page was hidden.
     * onUserVisibleChanged consumes it.
     */
    private var pendingVisibleRefresh = false

    /**
     * Refreshed from SyberoStateManager at the start of each loadData. When it is non-null, it
     * alone supplies getCycleSummary.
     */
    private var periodStateModel: SyberoPeriodStateModel? = null

    /**
     * First entry of the report list built for the current status. Its demo, out-of-cycle,
     * period-late and circle-data values feed the request flags and the list rows.
     */
    private var todayReportModel: BaseIntelTodayReportModel? = null

    private var selectPosition: Int = -1  //需要选中的下标
    private var points: ArrayList<PointModel> = ArrayList()

    /**
     * One instance shared with the adapter through getPeriodInfo. updatePeriodInfo fills its flags
     * and dates, and loadReportForStatus may replace its ovulation calendar.
     */
    private val periodInfo = DailyReportPeriodInfo()

    /**
     * List handed to the adapter. In mate mode it may be a filtered subset, while the page cache
     * still receives the full built list.
     */
    private var items : ArrayList<MultiItemEntity> = ArrayList()

    /**
     * Replaced only when the status request succeeds. It keeps the raw status, which
     * showPremiumDialog checks.
     */
    private var generalStatus = 2 // 当前会员状态，默认 2：未订阅

    override fun getLayout(): Int {
        return R.layout.layout_sybero_report_v3_content_fg
    }

    /**
     * Binds the views, builds the list and starts the first load. The same loadData runs again
     * whenever the loading view is clicked. The header lookup is wrapped so a layout without that
     * view does not stop initialisation.
     */
    override fun initView(view: View?) {
        try {
            val common: View? = view?.findViewById(R.id.head_common_layout)
            common?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recyclerView = view?.findViewById(R.id.intel_sybero_report_v3_rv)
        loadingView = view?.findViewById(R.id.intel_sybero_report_v3_load_lv)
        shimmerContentView = view?.findViewById(R.id.shimmerContentLoading)
        setupRecyclerView()
        loadData()
        loadingView?.setOnClickLoadingViewListener { loadData() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The stored activity is the one passed to TaskGroupHelper in loadData.
        this.activity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firstCreated = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Only the first creation registers the listener and reads the arguments. Later calls
        // reuse baseLayout, so the page keeps its loaded content instead of inflating again.
        if (baseLayout == null) {
            //注册通知
            ExtendOperationDispatcher.getInstance().addListener(this)
            // requireArguments throws when no arguments were set, and the date argument must be a
            // Calendar for the cast to succeed.
            calendar = requireArguments().getSerializable(CALENDAR_KEY) as Calendar
            position = requireArguments().getInt(POSITION_KEY)
            selectPosition = requireArguments().getInt(SELECT_POSITION_KEY)
            scrollToSymptom = requireArguments().getBoolean(SCROLL_TO_SYMPTOM, false)
            return super.onCreateView(inflater, container, bundle)
        }
        // Asks the container's parent to remove the cached layout before it is returned again.
        container?.parent.let {
            if (it is ViewGroup)
                it.removeView(baseLayout)
        }
        return baseLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addListener call made on first view creation, so extended operations stop
        // reaching this page once it is destroyed.
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder?) {
        // Retries only when nothing has been shown from cache or network and a connection exists.
        // If the page is not visible, the reload waits for onUserVisibleChanged.
        if (event != null && !cacheLoaded && !netLoaded && NetworkErrorUtils.isNetworkConnected()) {
            if (userVisibleHint) {
                loadData()
            } else {
                pendingVisibleRefresh = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTodayReportPremiumSuccessEvent(event: PremiumPurchaseEvent?) {
        // Reloads after a purchase so the rows are rebuilt for the new membership status. Without
        // a connection the event is ignored.
        if (NetworkErrorUtils.isNetworkConnected()) {
            loadData()
        }
    }

    private fun setupRecyclerView() {
        recyclerView?.let {
            it.layoutManager =
                LinearLayoutManager(context)
            // The adapter starts with an empty list and is filled later by replaceData in
            // showFullCircleReport.
            adapter = IntelSyberoReportV3Adapter(getActivity(), this,ArrayList<MultiItemEntity>(), position,this)
            adapter?.setHasStableIds(true)
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                val spacing = DisplayUtils.dpToPx(AppContextHolder.getContext(), 8f)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every row but the first gets one spacing above it, and the last row gets
                    // three spacings below. For example, with 3 rows, row 0 has no top gap, rows 1
                    // and 2 get 8dp above, and row 2 also gets 24dp below. A single row gets only
                    // the bottom gap.
                    val position = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                    position?.let {
                        if(it != 0){
                            outRect.top = spacing
                        }
                        if(position == state.itemCount - 1){
                            outRect.bottom = spacing * 3
                        }
                    }
                }
            })
            it.isHorizontalScrollBarEnabled = false
            it.isVerticalScrollBarEnabled = false
            adapter?.bindToRecyclerView(recyclerView)
            it.adapter = this.adapter
            it.isNestedScrollingEnabled = false
        }
    }

    fun loadData() {
        // The state is fetched before the skeleton is bound, because the skeleton chart reads it
        // through getPeriodStateModel.
        val syberoState = SyberoStateManager.instanceSupplier().value.getSyberoPeriodState(calendar)
        this.periodStateModel = syberoState

        // When a skeleton view exists, it is shimmered, its chart is bound from the current host
        // data and loading status 0 is set. Otherwise the loading view itself shows status 111101.
        // The period info used here is whatever the previous load left, since updatePeriodInfo has
        // not yet run for this load.
        shimmerContentView?.let { shimmContentView ->
            val shimmerLoading :ShimmerLoadingView = shimmContentView.findViewById(R.id.shimmerLoading)
            shimmerLoading.startShimmer()

            val periodType : TextView = shimmContentView.findViewById(R.id.id_tv_time_title)
            val periodTime : TextView = shimmContentView.findViewById(R.id.tv_period_str)
            val periodChartView : TodayReportV3ChartView? = shimmContentView.findViewById(R.id.mttc_chart)
            //骨架图初始化
            TodayReportChartBuilder().bindReportViews(
                getSelectedDate(), getPeriodStateModel(), getUserId(), periodType, periodTime, periodChartView, getPeriodInfo().isOutPeriodCircle
            )
            shimmContentView.visibility = View.VISIBLE
            loadingView?.setStatus(0)
        } ?: loadingView?.setStatus(111101)


        // The value returned by onExcute is what onFinish receives. updatePeriodInfo runs first so
        // periodCycleModel and periodInfo are ready before the status and report steps.
        TaskGroupHelper.addTaskWithMsg(activity, "", object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                // 处理生理周期
                updatePeriodInfo(calendar)
                // 返回周期功效数据
                return ProtocolInterpreter.getDefault().create(SeeyouRouterToSyberoReportStub::class.java).loadPeriodEfficacyPhaseModel(calendar)
            }

            override fun onFinish(result: Any?) {
                // Only a PeriodEfficacyPhaseModel continues the chain. Any other result, including
                // null, ends the load: it hides the skeleton and sets 30300001 when NetworkUtils
                // reports no connection, and 50500001 otherwise.
                if (result != null && result is PeriodEfficacyPhaseModel) {
                    efficacyPhaseModel = result
                    requestGeneralStatus()
                } else if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
                    loadingView?.setStatus(30300001)
                    shimmerContentView?.visibility = View.GONE
                } else {
                    loadingView?.setStatus(50500001)
                    shimmerContentView?.visibility = View.GONE
                }
            }

        })
    }

    /**
     * The callback gives a pair of success flag and status. On success, the raw status is kept in
     * the field, but the value passed on is the one mapped by resolveGuidanceType. From here on,
     * every generalStatus parameter means that mapped value. On failure, the skeleton is hidden
     * and 30300001 is set without a connectivity check.
     */
    private fun requestGeneralStatus() {
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
            .getGeneralStatus("quavolix1.5-1", "today_guidance") { pair ->
                val success = pair.first as Boolean
                val status = pair.second as Int
                if (success) {
                    generalStatus = status
                    Logger2.debug(
                        "IntelBeiyunReportV3Fragment",
                        "GeneralStatus status = 1:订阅 2:未订阅 3:过期 4:试用，" +
                                " 当前= %d", status
                    )
                    loadReportForStatus(DailyReportManager.getInstance().resolveGuidanceType(status))
                } else {
                    shimmerContentView?.visibility = View.GONE
                    loadingView?.setStatus(30300001)
                }
            }
    }

    /**
     * Shows a cached report first when there is one, then always asks the network, so a fresh
     * result replaces the cached rows.
     */
    private fun loadReportForStatus(generalStatus: Int) {
        val reportList = TodayReportV3Controller.getInstance3().buildReportList(generalStatus, calendar)
        // Becomes null when the list is empty or its first entry is not a
        // BaseIntelTodayReportModel. Later reads then fall back to defaults such as demo data
        // being true.
        todayReportModel = reportList.getOrNull(0) as? BaseIntelTodayReportModel
        val cycleSummary = getCycleSummary()
        val formatTime = DateFormatUtil.getFormatter().format("yyyy-MM-dd", calendar)
        // The ovulation calendar from updatePeriodInfo is kept only when todayNextPeriodLater and
        // isNextPeriodStart are both true. In every other case it is resolved again from the cycle
        // summary.
        if (!periodInfo.todayNextPeriodLater || !periodInfo.isNextPeriodStart) {
            periodInfo.ovDauCalendar = PeriodReportProvider.getInstance().resolveCycleCalendar(calendar, cycleSummary, periodCycleModel)
        }
        val plCalendar = periodInfo.ovDauCalendar
        // Both ovulation strings become empty when no ovulation calendar exists. The empty date
        // then goes into both the cache key and the request.
        val ovulationDay = if (plCalendar != null) {
            IntlDateFormatUtil.formatMonthDayShortLocalized(plCalendar)
        } else {
            ""
        }
        val ovulationDate = if (plCalendar != null) {
            DateFormatUtil.getFormatter().format("yyyy-MM-dd", plCalendar)
        } else {
            ""
        }

        // The key combines the method name, cycle summary, report date and ovulation date, so a
        // change in any of them reads a different cache entry.
        val cacheMethodName = DailyReportManager.getInstance().buildCacheKey("getFullCircleDailyReport", cycleSummary, formatTime, ovulationDate)
        val fullCircleCacheModel = DailyReportManager.getInstance().loadFullCircleReport(cacheMethodName)
        // A cached model counts only if it has at least one condition or guidance entry. An empty
        // cached model shows the skeleton instead.
        val hasCachedReport = fullCircleCacheModel != null &&
            (fullCircleCacheModel.condition.isNotEmpty() || fullCircleCacheModel.guidance.isNotEmpty())
        if (hasCachedReport) {
            // Marking the model as cache makes showFullCircleReport set cacheLoaded and
            // cacheShown. A later network failure will then keep these rows and only show a toast.
            fullCircleCacheModel!!.cache = true
            showFullCircleReport(generalStatus, fullCircleCacheModel)
        } else {
            shimmerContentView?.let {
                it.visibility = View.VISIBLE
                loadingView?.setStatus(0)
            } ?: loadingView?.setStatus(111101)
        }
        fetchFullCircleReport(generalStatus, cycleSummary, formatTime, ovulationDay, ovulationDate)
    }

    private fun isPremiumStatus(generalStatus: Int): Boolean {
        return generalStatus == 1 || generalStatus == 4
    }

    /**
     * Builds the request fields from the cycle, the phase of today and the membership status, then
     * passes the result or failure on to the same display path used for the cache.
     */
    private fun fetchFullCircleReport(
        generalStatus: Int,
        stageInfo: String,
        date: String,
        ovulationDay: String,
        ovulationDate: String,
    ) {
        // The configured period length is used as the cycle length. It is sent as a string and
        // also bounds the delay adjustment below.
        val cycleLength = CalendarController2.getInstance().currentPeriodManager.getPeriodDays()
        // Days from the cycle start to the report date. A null start is passed through to
        // CalendarHelper as is.
        val dayOfCycle = CalendarHelper.daysBetween(this.periodCycleModel?.startCalendar, calendar)
        val dayOfPregnancyPeriod = CalendarHelper.daysBetween(this.periodCycleModel?.startCalendar, Calendar.getInstance())
        if (CalendarHelper.isInclusiveRange(this.periodCycleModel?.startCalendar,this.periodCycleModel?.lastDayCalendar,Calendar.getInstance())) {

        }
        val phaseCalculator = PhaseCalculator()
        // The phase is worked out for today, not for the report date, so the period window sent
        // reflects the present cycle.
        val phaseInfo = phaseCalculator.getAdjustedPhaseInfo(Calendar.getInstance())
        var periodStartDate = ""
        var periodEndDate = ""
        if (phaseInfo != null) {
            var startCalendar = phaseInfo.currentPeriod?.start
            var endCalendar = phaseInfo.nextPeriod?.start
            // When the period is delayed and started fewer than cycleLength days ago, the window
            // restarts today. For example, with a 28-day cycle and a start 10 days ago, the start
            // becomes today and the end becomes today plus 28. If the start was 35 days ago, the
            // window is not moved.
            if (phaseInfo.isDelayedOrDayDown && startCalendar != null) {
                val dayOfDelay = CalendarHelper.daysBetween(startCalendar, Calendar.getInstance())
                if (dayOfDelay > 0 && dayOfDelay < cycleLength) {
                    startCalendar = Calendar.getInstance()
                    endCalendar = startCalendar.clone() as Calendar
                    endCalendar.add(Calendar.DAY_OF_YEAR, cycleLength)
                }
            }
            if (startCalendar != null) {
                periodStartDate = DateFormatUtil.getFormatter().format("yyyy-MM-dd", startCalendar)
            }
            // The end is the next period's start, so one day is removed to get the last included
            // day. In the example above, that gives today plus 27.
            if (endCalendar != null) {
                endCalendar.add(Calendar.DAY_OF_YEAR, -1)
                periodEndDate = DateFormatUtil.getFormatter().format("yyyy-MM-dd", endCalendar)
            }
        }

        // The request info may be null, so every later write and read uses safe calls and may
        // leave the dates null.
        val requestInfo = IntlSyberoReportManager(AppContextHolder.getContext()).createRequestInfo(
            isPremiumStatus(generalStatus),
            this.calendar,
            false,
            this.periodCycleModel,
            stageInfo,
            cycleLength,
            dayOfCycle
        )
        // The period dates are overwritten with the chosen cycle's start and end. Any formatting
        // exception is swallowed, and the values from createRequestInfo stay.
        try {
            requestInfo?.period_start_date =
                CalendarHelper.formatDateTime(periodCycleModel?.startCalendar)
        } catch (e: Exception) {
        }
        try {
            requestInfo?.period_end_date =
                CalendarHelper.formatDateTime(periodCycleModel?.endCalendar)
        } catch (e: Exception) {
        }
        var startDateOfSex: String? = requestInfo?.start_date_of_sex
        var endDateOfSex: String? = requestInfo?.end_date_of_sex
        val periodDay: String? = requestInfo?.period_day

        // set changes only the year, month and day, so the time of day from getInstance stays. The
        // end date lies windowDays + 1 days after the start.
        if (generalStatus != 1 && generalStatus != 4){// 非订阅/试用时使用十年后的占位日期
            val startCalendarTime :Calendar = Calendar.getInstance()
            startCalendarTime.set(Calendar.getInstance().get(Calendar.YEAR) + 10,Calendar.MAY,9)
            val startCalendar = startCalendarTime.clone() as Calendar
            val endCalendar = startCalendarTime.clone() as Calendar

            startCalendar.add(Calendar.DAY_OF_YEAR, 0)
            endCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.windowDays + 1)
            startDateOfSex = IntlDateFormatUtil.formatMonthDayShortLocalized(startCalendar)
            endDateOfSex = IntlDateFormatUtil.formatMonthDayShortLocalized(endCalendar)
        }

        // Every status other than the mapped values 1 and 4 is sent as a no-recording request.
        val isNoRecordingStatus = !isPremiumStatus(generalStatus)
        // The chart is omitted for out-of-cycle or demo reports. It defaults to false when there
        // is no report model.
        val isChartOmitted = todayReportModel?.let {
            it.isOutPeriodCircle || it.isDemoData
        } ?: false
        DailyReportManager.getInstance().fetchFullCircleReport(
            stageInfo,
            date,
            ovulationDay,
            periodStartDate,
            periodEndDate,
            startDateOfSex,
            endDateOfSex,
            cycleLength.toString(),
            periodDay,
            isNoRecordingStatus,
            isChartOmitted,
            ovulationDate,
            object : NetResultCallBack<FullCircleModel>() {
                // Whether the rows count as cached or as fresh depends on the cache flag of the
                // returned model.
                override fun onSuccess(todayReportModel: FullCircleModel) {
                    showFullCircleReport(generalStatus, todayReportModel)
                }

                // An error page appears only when no cached rows are on screen. Otherwise the
                // cached list stays and a toast is chosen by connectivity, in the same way as the
                // null branch of showFullCircleReport.
                override fun onFailure(i: Int, s: String) {
                    if (!cacheShown) {
                        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
                            loadingView?.setStatus(30300001)
                            shimmerContentView?.visibility = View.GONE
                        } else {
                            loadingView?.setStatus(50500001)
                            shimmerContentView?.visibility = View.GONE
                        }
                    } else {
                        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
                            ToastUtils2.showToastSafe(
                                AppContextHolder.getContext(), "咦？网络不见了，请检查网络连接"
                            )
                        } else {
                            ToastUtils2.showToastSafe(
                                AppContextHolder.getContext(), "当前网络缓慢，请稍后再试"
                            )
                        }
                    }
                }
            }
        )
    }

    private fun showFullCircleReport(generalStatus: Int, todayReportModel: FullCircleModel?) {
        if (todayReportModel != null) {
            // Cached and network results set different flags, and a network result clears
            // cacheShown. This is what makes later failures fall back to a toast.
            if (todayReportModel.cache) {
                this.cacheLoaded = true
                this.cacheShown = true
            } else {
                this.netLoaded = true
                this.cacheShown = false
            }
            val listItems = buildListItems(generalStatus, todayReportModel, periodCycleModel)
            items.clear()
            // In mate mode only rows of type 10 or 1 are shown. Type 10 is the placeholder built
            // for a report with no condition and no guidance.
            if (AccountMateManager.getInstance().isInMateMode2()){
                for(item in listItems){
                    if(item.itemType == 10
                        ||item.itemType == 1){
                        items.add(item)
                    }
                }
            }else{
                items.addAll(listItems)
            }
            // The page cache for this position stores the full built list, not the mate-mode
            // subset.
            DailyReportManager.getInstance().putPagedCachedList(position, listItems)
            this.adapter?.replaceData(items)
            this.adapter?.notifyDataSetChangedWrap()
            // An empty visible list shows status 20200001. Otherwise the skeleton is hidden 100 ms
            // after the new rows were handed to the adapter.
            if (this.items.size == 0) {
                loadingView?.setStatus(20200001)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    loadingView?.setStatus(0)
                    shimmerContentView?.visibility = View.GONE
                }, 100)
            }
        } else {
            // A null model is handled like a network failure. It shows an error page if nothing
            // cached is visible, and otherwise a toast.
            if (!cacheShown) {
                if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
                    loadingView?.setStatus(30300001)
                    shimmerContentView?.visibility = View.GONE
                } else {
                    loadingView?.setStatus(50500001)
                    shimmerContentView?.visibility = View.GONE
                }
            } else {
                if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦？网络不见了，请检查网络连接")
                } else {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), "当前网络缓慢，请稍后再试")
                }
            }
        }
    }

    /**
     * Rows come in a fixed order: condition chart, hormone chart, then guidance. The hormone chart
     * and guidance rows are added only while DailyReportManager reports today guidance as
     * disabled.
     */
    fun buildListItems(
        generalStatus: Int,
        todayReportModel: FullCircleModel,
        nowPeriodCycleModel: PeriodCycleModel?
    ): ArrayList<MultiItemEntity> {
        val listItems: ArrayList<MultiItemEntity> = ArrayList()
        // A report with neither condition nor guidance becomes a single type-10 placeholder row.
        // This is the row that mate mode keeps.
        if (todayReportModel.condition.isEmpty() && todayReportModel.guidance.isEmpty()) {
            // 异常数据
            val emptyChartModel = BaseDailyModel()
            emptyChartModel.itemType = 10
            listItems.add(emptyChartModel)
            return listItems
        }
        if (todayReportModel.condition.isNotEmpty()) {
            val chartModel = DailyReportChartModel()
            chartModel.setNowPeriodCycleModel(nowPeriodCycleModel)
            chartModel.condition = todayReportModel.condition
            chartModel.efficacy = todayReportModel.efficacy
            // Without a report model, the row is treated as demo data and has no circle data.
            chartModel.isDemoData = this.todayReportModel?.isDemoData ?: true
            chartModel.circleDataModel = this.todayReportModel?.circleDataModel
            chartModel.premiumStatic = generalStatus
            chartModel.isCache = todayReportModel.cache
            listItems.add(chartModel)
        }

        if (!DailyReportManager.getInstance().isTodayGuidanceEnabled()) {
            // The hormone chart needs a report model that is not period-late. Guidance below is
            // added even when the report model is null.
            this.todayReportModel?.let { report ->
                if (!report.isPeriodLater) {
                    // For the mapped statuses 1 and 4, the report list is rebuilt so the hormone
                    // chart uses that report's own flags. Its circleDataModel must be non-null, or
                    // the !! throws.
                    if(generalStatus == 1 || generalStatus ==4){
                        // 订阅/试用用户
                        val calendar = this.calendar
                        var syberoReportModel : BaseIntelTodayReportModel? = null;
                        val reportList = TodayReportV3Controller.getInstance3().buildReportList(generalStatus, calendar)
                        syberoReportModel = reportList.getOrNull(0) as? BaseIntelTodayReportModel
                        syberoReportModel?.let {
                            val hormoneChartModel = TodayReportV3Controller.getInstance3().buildHormoneModel(
                                it.isNextPeriodStart,
                                it.circleDataModel!!.progress,
                                this.calendar,
                                it.isDemoData,
                                it.premiumStatic
                            )
                            hormoneChartModel.isCache = todayReportModel.cache
                            listItems.add(hormoneChartModel)
                        }
                    }else{
                        // 非订阅/非试用用户
                        val hormoneChartModel = TodayReportV3Controller.getInstance3().buildHormoneModel(
                            false,
                            0.87619054f,
                            this.calendar,
                            this.todayReportModel?.isDemoData ?: true,
                            generalStatus
                        )
                        hormoneChartModel.isCache = todayReportModel.cache
                        listItems.add(hormoneChartModel)
                    }

                }
            }
            if (todayReportModel.guidance.isNotEmpty()) {
                val guidanceModel = DailyReportGuidanceModel()
                guidanceModel.guidanceList = todayReportModel.guidance
                guidanceModel.isDemoData = this.todayReportModel?.isDemoData ?: true
                guidanceModel.circleDataModel = this.todayReportModel?.circleDataModel
                guidanceModel.premiumStatic = generalStatus
                guidanceModel.isCache = todayReportModel.cache
                //是否是经期延迟
                guidanceModel.isPeriodLater = this.todayReportModel?.isPeriodLater ?: false
                listItems.add(guidanceModel)
            }

        }

        return listItems
    }

    override fun showPremiumDialog() {
        // Checks the raw status field, so subscribers and trial users never get the dialog. The
        // dialog only opens when the host activity is an IntelSyberoReportV3Activity.
        if (generalStatus == 1 || generalStatus == 4) return
        (getActivity() as? IntelSyberoReportV3Activity)?.showPremiumDialog(this.position)
    }

    override fun getSelectedDate(): Calendar {
        return calendar
    }

    override fun getUserId(): Int {
        return position
    }

    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        // Only these two operation keys reload the page. All other keys are ignored.
        if (operationKey == -40801 || operationKey == -1243) {
            // refresh current page
            loadData()
        }
    }

    override fun getPeriodInfo(): DailyReportPeriodInfo {
        return this.periodInfo
    }

    override fun getCycleSummary(): String {
        // The state model's period state and day are joined as "state,day", for example "13,3".
        // Without a state model, the summary is calculated from the cycle on the report date.
        periodStateModel?.let {
            return "${it.periodState},${it.period_day}"
        }
        return calculateStageInfo(todayReportModel?.isNextPeriodStart ?: false)
    }

    override fun getPeriodStateModel(): SyberoPeriodStateModel? {
        return this.periodStateModel
    }

    override fun getEfficacyPhaseModel(): PeriodEfficacyPhaseModel? {
        return this.efficacyPhaseModel
    }

    /**
     * Returns a new empty map on each call.
     */
    override fun getPositionExtras(floor : Int): Map<String, Any> = mutableMapOf<String, Any>()

    override fun getBaseFragment(): VelmefenFragment<*> = this

    /**
     * 计算当前日期对应的阶段状态
     * 若当天没有对应的周期 返回 "-1,-1"
     * @param isNextPeriodStart 为 true 时状态固定为 18
     * @return "状态,天数"
     */
    fun calculateStageInfo(isNextPeriodStart: Boolean): String {
        // Returns "status,width". For example, with a period from 1 to 5 March, a date of 3 March
        // gives the fourth type with width 3, so the result is "13,3". 8 March, before an
        // ovulation window starting on 12 March, gives "14,3". 14 March inside that window gives
        // "15,3" whether or not it is the ovulation day. Dates after the window, or cycles without
        // a window, get "16" with the day count past the window or the period. When
        // isNextPeriodStart is true, the status becomes "18" but the width is kept.
        val mod = ReportLayoutConfig()
        //查找当前事件对象所在的周期
        val cycleModel = CalendarProviderController.getInstance().getCycleOnDate(calendar)
            ?: return "-1,-1"//为空 则无效 跳过
        //判断是否在标准的经期中
        if (CalendarHelper.isInclusiveRange(cycleModel.startCalendar, cycleModel.endCalendar, calendar)) {
            //在经期内
            mod.type = ReportType2.fourth
            mod.width = CalendarHelper.daysBetween(cycleModel.startCalendar, calendar) + 1
        } else {
            //计算事件对象处于哪个区间
            if (cycleModel.plStartCalendar != null) {
                if (CalendarHelper.daysBetween(cycleModel.endCalendar, calendar) > 0 && CalendarHelper.daysBetween(
                        cycleModel.plStartCalendar,
                        calendar
                    ) < 0
                ) {
                    //经期结束后、排卵期之前
                    mod.type = ReportType2.second
                    mod.width = CalendarHelper.daysBetween(cycleModel.endCalendar, calendar)

                } else if (CalendarHelper.isInclusiveRange(
                        cycleModel.plStartCalendar,
                        cycleModel.plEndCalendar,
                        calendar
                    )
                ) {
                    //在本月的排卵期内
                    if (cycleModel.plCalendar != null && CalendarHelper.isSameDay(
                            cycleModel.plCalendar,
                            calendar
                        )
                    ) {
                        mod.type = ReportType2.first
                    } else {
                        mod.type = ReportType2.third
                    }

                    mod.width = CalendarHelper.daysBetween(cycleModel.plStartCalendar, calendar) + 1
                } else {
                    //在本月的经前期内
                    mod.type = ReportType2.fifth
                    mod.width = CalendarHelper.daysBetween(cycleModel.plEndCalendar, calendar)
                }
            } else {
                mod.type = ReportType2.fifth
                mod.width = CalendarHelper.daysBetween(cycleModel.endCalendar, calendar)
            }
        }

        var status = "13"
        if (mod.type == ReportType2.fourth) {
            status = "13"
        } else if (mod.type == ReportType2.second) {
            status = "14"
        } else if (mod.type == ReportType2.third) {
            status = "15"
        } else if (mod.type == ReportType2.fifth) {
            status = "16"
        } else if (mod.type == ReportType2.first) {
            status = "15"
        }
        if (isNextPeriodStart) {
            status = "18"
        }
        return "$status,${mod.width}"
    }

    private fun updatePeriodInfo(calendar: Calendar) {
        // The day after the report date, used when the cycle ends virtually or none is found.
        val realStartTime = calendar.clone() as Calendar
        realStartTime.add(Calendar.DAY_OF_YEAR, 1)

        //日期不满足以下任一条件时才取当前周期
        if (!CalendarController2.getInstance().currentPregnancyManager.isDateInPregnancy(calendar)
            && !CalendarController2.getInstance().isPostpartumDay(calendar)
            && !CalendarHelper.isSameDay(calendar, CalendarController2.getInstance().calendarDataManager.today)
        ) {
            periodCycleModel = CalendarProviderController.getInstance().getCurrentCycle()
        }

        if (periodCycleModel != null) {
            val DefaultCycleLength = CalendarController2.getInstance().currentPeriodManager.getPeriodDays()
            val dayOfCycle = CalendarHelper.daysBetween(this.periodCycleModel?.startCalendar, Calendar.getInstance())
            // isDelay is true when today is exactly one cycle length after the start. outCycle is
            // true when today is past that length.
            val isDelay = dayOfCycle == DefaultCycleLength
            val outCycle = CalendarHelper.daysBetween(this.periodCycleModel?.startCalendar, Calendar.getInstance()) > DefaultCycleLength
            var days = CalendarHelper.daysBetween(periodCycleModel!!.startCalendar, calendar)
            // For example, with a 28-day cycle and a report date 30 days after the start, the
            // period counts as late. Past 56 days it is also out of the circle. It becomes the
            // next period start if the date is on or after the cycle's last day and today is
            // within 28 days. At exactly 28 days, or with a virtual end or a delay, only the
            // next-period flag is set.
            if (days > DefaultCycleLength && !isDelay) {
                periodInfo.isPeriodLater = true
                if (days > DefaultCycleLength * 2) { // 超过两个周期
                    periodInfo.isOutPeriodCircle = true
                }
                if (CalendarHelper.daysBetween(
                        periodCycleModel!!.lastDayCalendar, calendar
                    ) >= 0 && !outCycle
                ) {
                    periodInfo.isNextPeriodStart = true
                }
            } else {
                if (days == DefaultCycleLength) periodInfo.isNextPeriodStart = true
                else if (periodCycleModel!!.isVirtualInEnd || isDelay) {
                    periodInfo.isNextPeriodStart = true
                }
            }
            days = CalendarHelper.daysBetween(periodCycleModel!!.startCalendar, calendar)
            // A date before the chosen cycle's start switches to the cycle containing that date.
            // That lookup may return null.
            if (days < 0) {
                //日期在该周期之前，改取该日期所在的周期
                periodCycleModel =
                    CalendarProviderController.getInstance().getCycleOnDate(calendar)
            }
            // When the period is not late, a cycle with a virtual end, or a missing one, is
            // replaced by the cycle on the following day.
            if (!periodInfo.isPeriodLater) {
                if (periodCycleModel != null) {
                    if (periodCycleModel!!.isVirtualInEnd) {
                        periodCycleModel =
                            CalendarProviderController.getInstance().getCycleOnDate(realStartTime)
                    }
                } else {
                    periodCycleModel =
                        CalendarProviderController.getInstance().getCycleOnDate(realStartTime)
                }
            }
            // A cycle must exist by this point, or the !! throws inside the background task. These
            // fields are what the adapter and loadReportForStatus read.
            periodInfo.startCalendar = periodCycleModel!!.startCalendar
            periodInfo.periodEndCalendar = periodCycleModel!!.endCalendar
            periodInfo.lastCalendar = periodCycleModel!!.lastDayCalendar
            periodInfo.ovDauCalendar = periodCycleModel!!.plCalendar
            periodInfo.todayNextPeriodLater = outCycle
        }
    }

    companion object {
        /**
         * Argument keys read on the first onCreateView.
         */
        const val CALENDAR_KEY = "calendar_key"
        const val POSITION_KEY = "position_key"
        const val SELECT_POSITION_KEY = "select_position_key"
        const val SCROLL_TO_SYMPTOM = "scroll_to_symptom"
    }

    fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        // Consumes a reload deferred by onNetChangeEvent. With no efficacy model, only the status
        // request is retried. Otherwise the whole load runs again.
        if (pendingVisibleRefresh && isVisibleToUser) {
            pendingVisibleRefresh = false
            if (efficacyPhaseModel == null) {
                requestGeneralStatus()
            } else {
                loadData()
            }
        }
    }

    fun setCalendar(calendar: Calendar) {
        // Changing the date does not reload the page. The next loadData uses it.
        this.calendar = calendar
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setLoadingView(loadingView: LoadingView?) {
        this.loadingView = loadingView
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setShimmerContentView(shimmerContentView: View?) {
        this.shimmerContentView = shimmerContentView
    }

    fun setPeriodCycleModel(periodCycleModel: PeriodCycleModel?) {
        this.periodCycleModel = periodCycleModel
    }

    fun setFirstCreated(firstCreated: Boolean) {
        this.firstCreated = firstCreated
    }

    fun setPoints(points: ArrayList<PointModel>) {
        this.points = points
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun setScrollToSymptom(scrollToSymptom: Boolean) {
        this.scrollToSymptom = scrollToSymptom;
    }

    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
    }

    fun getCurrentPosition(): Int {
        return this.position
    }

    fun getCalendar(): Calendar {
        return this.calendar
    }

    fun getLoadingView(): LoadingView? {
        return this.loadingView
    }

    fun getActivity2(): Activity? {
        return this.activity
    }

    fun getShimmerContentView(): View? {
        return this.shimmerContentView
    }

    fun getPeriodCycleModel(): PeriodCycleModel? {
        return this.periodCycleModel
    }

    fun isFirstCreated(): Boolean {
        return this.firstCreated
    }

    fun getPoints(): ArrayList<PointModel> {
        return this.points
    }

    fun getRecyclerView(): RecyclerView? {
        return this.recyclerView
    }

    fun isScrollToSymptom(): Boolean {
        return this.scrollToSymptom
    }

    fun getSelectPosition(): Int {
        return this.selectPosition
    }
}
