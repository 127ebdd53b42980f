/*
 * Shows one page of a daily report list in a RecyclerView, built from report models loaded in the
 * background. The first onCreateView reads the page arguments and registers for dispatcher
 * operations. initView then finds the views, sizes the header and builds the list before it starts
 * a load. Each load shows the loading view and checks the user's right, then builds the list and
 * merges it, changing the shared model list in place on the main thread. The scrollable and
 * dataReady flags decide when the list may scroll, and the selected page scrolls itself to a
 * target item once data is ready.
 */
package com.quavolix.calendar.todayreport.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.todayreport.IntelTodayReportV3Activity
import com.quavolix.calendar.todayreport.adapter.HostContext
import com.quavolix.calendar.todayreport.adapter.v3.IntelTodayReportV3Adapter
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.todayreport.controller.DailyReportManager
import com.quavolix.calendar.todayreport.manager.OffsetLinearLayoutManager
import com.quavolix.calendar.todayreport.manager.TopSmoothScroller
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.view.HashCodeWrapper
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.premium.PremiumController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import app.AppContextHolder
import app.account.mate.AccountMateManager
import app.helpers.NetworkErrorUtils
import app.net.event.PremiumPurchaseEvent
import app.state.IntValueHolder
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The adapter is constructed with todayReportModels itself, so every update clears and refills
 * that list rather than replacing it; the cached baseLayout lets a recreated view reuse the same
 * hierarchy and state.
 */
@Suppress("UNCHECKED_CAST")
class IntelTodayReportV3Fragment : TorneViaFragment(), ExtendOperationListener {

    var recyclerView: RecyclerView? = null
    private var bgView: ImageView? = null
    var loadingView: LoadingView? = null
    private var adapter: IntelTodayReportV3Adapter? = null
    private var layoutManager: OffsetLinearLayoutManager? = null

    /**
     * Set to true only when the current cycle reports isNowCycle and never reset, so once true it
     * stays true for this fragment; it is written on an IO thread and read by showNoPeriodTip.
     */
    private var nowCycle: Boolean = false
    /**
     * Holds isPostpartumDay for this page's calendar, refreshed at the start of every load.
     */
    private var outPeriodCircle: Boolean = false

    var initialized = false
    /**
     * True from onPause until the next onResume.
     */
    var paused = false
    var loaded = false
    /**
     * Starts true; initData clears it when this page must scroll to a target, and it only becomes
     * true again in scheduleScroll or when the loaded list is empty or demo data.
     */
    private var scrollable = true
    /**
     * Set only on the main thread, once the final list for a load is in place; together with
     * scrollable it gates canScrollVertically.
     */
    private var dataReady = false
    private var handler: Handler? = null

    /**
     * 定位滚动开始后置为 true，滚动停止时通知适配器
     */
    private var scrollSettled = false
    /**
     * Pixel value of 8dp, computed in initData before the arguments check, so it is set even
     * without arguments.
     */
    private var itemSpacing = 0
    private var headerHeight = 0
    /**
     * Last offset reported by the layout manager, updated on every onScrolled and read by
     * updateBgVisibility.
     */
    private var scrollOffset = 0
    var scrollToSymptom: Boolean = false

    var calendar: Calendar = Calendar.getInstance()
    /**
     * All three stay -1 until initData reads them; a Bundle returns 0 for a missing int key.
     */
    var position: Int = -1
    var selectPosition: Int = -1
    var toLocationPosition: Int = -1

    private var todayReportModels: ArrayList<MultiItemEntity> = arrayListOf()
    /**
     * Replaced by the status passed to loadReportData; showPremiumDialogIfNeeded skips the dialog
     * for 1 or 4.
     */
    private var reportStatus = 2

    override fun getLayout(): Int {
        return R.layout.layout_today_report_v3_content_fg
    }

    override fun initView(view: View?) {
        // Order matters: the views must be found before adjustHeaderLayout sizes them, and the
        // adapter must exist before the load finishes and calls refreshList.
        try {
            view?.findViewById<View>(R.id.head_common_layout)?.visibility = View.GONE
            recyclerView = view?.findViewById(R.id.intel_today_report_v2_rv)
            bgView = view?.findViewById(R.id.view_bg)
            loadingView = view?.findViewById(R.id.intel_today_report_v2_load_lv)
            adjustHeaderLayout()
            initRecyclerView()
            requestReload()
            setListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialized = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // baseLayout is null only on the first call, so the dispatcher listener is added and
            // the arguments are read once; later calls remove the cached view from the container's
            // parent and return it again.
            if (baseLayout == null) {
                ExtendOperationDispatcher.getInstance().addListener(this)
                initData()
                return super.onCreateView(inflater, container, savedInstanceState)
            }
            val parent = container!!.parent as ViewGroup
            parent.removeView(baseLayout)
            return baseLayout
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the cached view is returned, which is null if the first inflation
            // failed.
            return baseLayout
        }
    }

    override fun onResume() {
        super.onResume()
        // The tip only changes when this page is the activity's selected one.
        updateNoPeriodTip()
        adapter?.triggerNowCycleUpdate()
        paused = false
    }

    override fun onPause() {
        super.onPause()
        paused = true
        adapter?.triggerNowCycleRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addListener made on the first onCreateView.
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    /**
     * 判断是否需要滚动到指定位置
     */
    private fun shouldScrollToLocation(): Boolean =
        selectPosition == position && toLocationPosition in 0 until todayReportModels.size

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder?) {
        // The event's value is ignored; any network-change event reloads the page, but only while
        // connected.
        if (NetworkErrorUtils.isNetworkConnected()) {
            reloadFromNetwork()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProgressUpdateEvent(event: HashCodeWrapper) {
        adapter?.setNowCycleHashCode(event.getHashCode())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTodayReportPremiumSuccessEvent(event: PremiumPurchaseEvent?) {
        if (NetworkErrorUtils.isNetworkConnected()) {
            reloadFromNetwork()
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The spacing is set before the early return, so the item decoration has a value even
        // without arguments.
        itemSpacing = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f)
        val bundle = arguments ?: return
        calendar = bundle.getSerializable(CALENDAR_KEY) as Calendar
        position = bundle.getInt(POSITION_KEY)
        selectPosition = bundle.getInt(SELECT_POSITION_KEY)
        toLocationPosition = bundle.getInt(TO_LOCATION_POSITION_KEY)
        scrollToSymptom = bundle.getBoolean(SCROLL_TO_SYMPTOM_KEY, false)
        // Example: toLocationPosition 3 with selectPosition and position both 2 gives false, so
        // the list stays locked until scheduleScroll runs after data arrives.
        scrollable = !(toLocationPosition >= 0 && selectPosition == position)
    }

    private fun setListener() {
    }

    private fun getHandler(): Handler {
        // Created on first use; scheduleScroll calls this on the main thread, so the handler posts
        // to the main looper.
        return handler ?: Handler().also { handler = it }
    }

    /**
     * 查询今日指导权益后加载报告
     */
    private fun requestNetworkReport() {
        // The callback receives a pair: a Boolean right flag first and a numeric general status
        // second.
        PremiumController.getUserRightStatusAsync(
            "quavolix1.5-1",
            "today_guidance"
        ) { result ->
            val hasRight = result.first as Boolean
            @Suppress("USELESS_CAST")
            val generalStatus = (result.second as Number).toInt()
            if (hasRight) {
                Logger2.error("IntelTodayReportV3Fragment", "GeneralStatus status = $generalStatus")
                loadReportData(DailyReportManager.getInstance().resolveGuidanceType(generalStatus))
            } else {
                // Without the right no list is built, and the loading view takes the same status
                // that refreshList uses when offline.
                loadingView?.setStatus(30300001)
            }
        }
    }

    /**
     * 后台构建报告数据，主线程刷新列表
     */
    private fun loadReportData(status: Int) {
        // Loads in two passes: a built list is shown first, then a merged list replaces it and
        // triggers the targeted scroll.
        try {
            CoroutineScope(Dispatchers.IO).launch {
                reportStatus = status
                // Runs on IO; both cycle flags are set here before showNoPeriodTip reads them.
                outPeriodCircle = CalendarController2.getInstance().isPostpartumDay(calendar)

                val currentCycle = CalendarController2.getInstance().getCurrentCycle()
                if (currentCycle != null && currentCycle.isNowCycle) {
                    nowCycle = true
                }

                val models: ArrayList<MultiItemEntity> =
                    TodayReportV3Controller.getInstance3().buildReportList(status, calendar)

                withContext(Dispatchers.Main) {
                    todayReportModels.clear()
                    todayReportModels.addAll(models)

                    // isUpdateView true refreshes the tip and does not scroll, because the merged
                    // list may still change the item positions.
                    refreshList(status, true)

                    // An empty list unlocks scrolling at once, since no second pass follows.
                    if (models.size <= 0) {
                        scrollable = true
                        dataReady = true
                        return@withContext
                    }

                    // The first item is expected to be a BaseIntelTodayReportModel; its demo and
                    // cycle data decide the rest of the flow.
                    val model = models[0] as BaseIntelTodayReportModel
                    // Demo data skips the merge, so scrolling is unlocked and the targeted scroll
                    // is scheduled here.
                    if (model.isDemoData) {
                        scrollable = true
                        dataReady = true
                        scheduleScroll()
                        return@withContext
                    }

                    val circleData = model.circleDataModel ?: return@withContext
                    CoroutineScope(Dispatchers.IO).launch {
                        // Example: cycleDay 12 and predictionDays 5 give "12,5".
                        val depend = circleData.cycleDay.toString() + "," + circleData.predictionDays
                        val expectEnd = circleData.lutealDays
                        val result: ArrayList<MultiItemEntity> = TodayReportV3Controller.getInstance3().mergeReports(
                            models, depend, expectEnd, calendar, status
                        )
                        withContext(Dispatchers.Main) {
                            todayReportModels.clear()
                            // In mate mode only items of type 17 and 1 are kept, in their merged
                            // order.
                            if (AccountMateManager.getInstance().isInMateMode2) {
                                for (entity in result) {
                                    if (entity.itemType == 17) {
                                        todayReportModels.add(entity)
                                    } else if (entity.itemType == 1) {
                                        todayReportModels.add(entity)
                                    }
                                }
                            } else {
                                todayReportModels.addAll(result)
                            }
                            dataReady = true
                            // isUpdateView false makes refreshList schedule the targeted scroll
                            // now that the final list is in place.
                            refreshList(status, false)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshList(status: Int, isUpdateView: Boolean) {
        try {
            // Runs first because the background rule depends on whether the list is empty.
            updateBgVisibility()
            if (todayReportModels.isEmpty()) {
                recyclerView?.visibility = View.GONE
                val isNetConnect = NetworkUtils.isNetworkConnected(AppContextHolder.getContext())
                // When connected the loading view shows 50500001 with the retry text, otherwise
                // 30300001 with the broken-network text; its button starts a new load either way.
                loadingView?.setStatus(
                    if (isNetConnect) 50500001 else 30300001,
                    if (isNetConnect) DynamicLangController.getPluginString(R.string.chat_load_fail_retry) else DynamicLangController.getPluginString(R.string.network_broken)
                )
                loadingView?.getNoNetButton()?.setText(DynamicLangController.getPluginString(R.string.loading_view_no_net_btn_text))
                loadingView?.getNoNetButton()?.setOnClickListener { reloadFromNetwork() }
                adapter?.notifyDataSetChanged()
            } else {
                // Filtering happens before notifyDataSetChanged so the adapter never binds the
                // removed items.
                filterReportModels()
                recyclerView?.visibility = View.VISIBLE
                loadingView?.hide()
                adapter?.apply {
                    triggerNowCycleReset()
                    this.status = status
                }
                adapter?.notifyDataSetChanged()

                if (!isUpdateView) {
                    scheduleScroll()
                } else {
                    updateNoPeriodTip()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun filterReportModels() {
        // When today guidance is enabled, every item of type 3 or 19 is removed in place; e.g.
        // types [1, 3, 5, 19] become [1, 5].
        if (DailyReportManager.getInstance().isTodayGuidanceEnabled && todayReportModels.isNotEmpty()) {
            val iterator = todayReportModels.iterator()
            while (iterator.hasNext()) {
                val type = iterator.next().itemType
                if (type != 3) {
                    if (type == 19) {
                        iterator.remove()
                    }
                } else {
                    iterator.remove()
                }
            }
        }
    }

    fun showPremiumDialogIfNeeded() {
        if (reportStatus == 1 || reportStatus == 4) return
        // The dialog is only shown when the host is IntelTodayReportV3Activity.
        if (activity is IntelTodayReportV3Activity) {
            (requireActivity() as IntelTodayReportV3Activity).showPremiumDialog(position)
        }
    }

    private fun initRecyclerView() {
        recyclerView?.let { rv ->
            layoutManager = object : OffsetLinearLayoutManager(activity) {
                // The flags are read on every scroll check, so changing them takes effect without
                // rebuilding the layout manager.
                override fun canScrollVertically(): Boolean = scrollable && dataReady
            }
            rv.setLayoutManager(layoutManager)
            // The last argument is true when this page starts locked for a targeted scroll.
            adapter = IntelTodayReportV3Adapter(
                HostContext(requireActivity(), this, recyclerView),
                todayReportModels, position, !scrollable
            )
            adapter?.setHasStableIds(true)
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                    if (position != null) {
                        // Items 0 and 1 get no top gap and later items get itemSpacing; the last
                        // item gets three times that below it, e.g. position 5 of 6 items.
                        if (position > 1) {
                            outRect.top = itemSpacing
                        }
                        if (position == state.itemCount - 1) {
                            outRect.bottom = itemSpacing * 3
                        }
                    }
                }
            })
            rv.setHorizontalScrollBarEnabled(false)
            rv.setVerticalScrollBarEnabled(false)
            adapter?.bindToRecyclerView(recyclerView)
            rv.setAdapter(adapter)

            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the selected page with a valid target reacts; scrollSettled is set only
                    // by scheduleScroll, so the adapter is bound once per scheduled scroll, at the
                    // first idle state after it.
                    if (!shouldScrollToLocation()) return
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollSettled) {
                        scrollSettled = false
                        adapter?.apply { bindFragment(this@IntelTodayReportV3Fragment) }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The offset comes from the custom layout manager, which tracks the total
                    // scroll distance.
                    scrollOffset = (rv.layoutManager as OffsetLinearLayoutManager).getScrollOffset()
                    updateBgVisibility()
                }
            })
            rv.isNestedScrollingEnabled = false
        }
    }

    private fun updateNoPeriodTip() {
        val intelActivity = requireActivity() as IntelTodayReportV3Activity
        // Only the page the activity has selected updates the shared tip.
        if (intelActivity.getSelectPosition() != position) return
        val tip: String
        val show: Boolean
        if (todayReportModels.isNotEmpty()) {
            val model = todayReportModels[0] as BaseIntelTodayReportModel
            // The tip shows when the first item is demo data or outside a period cycle; one of
            // four strings is picked from mate mode and the out-of-cycle flag.
            show = model.isDemoData || model.isOutPeriodCircle
            tip = if (AccountMateManager.getInstance().isInMateMode2) {
                if (model.isOutPeriodCircle) {
                    DynamicLangController.getPluginString(R.string.intel_today_report_2_no_period_tip_mate)
                } else {
                    DynamicLangController.getPluginString(R.string.intel_today_report_no_period_tip_mate)
                }
            } else {
                if (model.isOutPeriodCircle) {
                    DynamicLangController.getPluginString(R.string.intel_today_report_2_no_period_tip)
                } else {
                    DynamicLangController.getPluginString(R.string.intel_today_report_no_period_tip)
                }
            }
        } else {
            show = false
            // An empty list hides the tip.
            tip = ""
        }
        if (show) {
            showNoPeriodTip(tip)
        } else {
            hideNoPeriodTip()
        }
    }

    /**
     * 展示无经期提示
     */
    private fun showNoPeriodTip(tip: String) {
        // The flag is computed on IO because it queries CalendarController2; it is true only
        // outside mate mode when today is not a postpartum day.
        CoroutineScope(Dispatchers.IO).launch {
            val hideExclusiveView =
                !AccountMateManager.getInstance().isInMateMode2 &&
                        !CalendarController2.getInstance().isPostpartumDay(
                            Calendar.getInstance()
                        ) &&
                        (if (CalendarController2.getInstance().isPostpartumDay(calendar)) {
                            // Example: outside mate mode, with neither today nor this page's date
                            // a postpartum day, the else branch is taken, and a false
                            // outPeriodCircle alone makes the flag true.
                            !nowCycle
                        } else {
                            !outPeriodCircle || !nowCycle
                        })

            withContext(Dispatchers.Main) {
                // Checked again on the main thread because the fragment may have been detached
                // while the flag was computed.
                if (activity is IntelTodayReportV3Activity) {
                    (requireActivity() as IntelTodayReportV3Activity).showNoPeriodDataUI(tip, hideExclusiveView)
                }
            }
        }
    }

    /**
     * 隐藏无经期提示
     */
    private fun hideNoPeriodTip() {
        // The check keeps requireActivity from running when the fragment has no host of this type.
        if (activity is IntelTodayReportV3Activity) {
            (requireActivity() as IntelTodayReportV3Activity).hideNoPeriodDataUI()
        }
    }

    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        // Operation keys -40801 and -1243 start a reload; all other keys are ignored.
        when (operationKey) {
            -40801, -1243 -> reloadFromNetwork()
            else -> {}
        }
    }

    private fun adjustHeaderLayout() {
        val statusBarHeight = DeviceUtils2.getStatusBarHeight(activity)
        bgView?.let { view ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // Example: a 72px status bar plus 86dp at density 3 (258px) gives 330px.
            headerHeight = statusBarHeight + DeviceUtils2.dpToPx(AppContextHolder.getContext(), 86f)
            params.height = headerHeight
            view.layoutParams = params
            // The background starts hidden; updateBgVisibility shows it once the list scrolls past
            // 20px.
            bgView?.visibility = View.INVISIBLE
            val loadParams = loadingView?.layoutParams as ViewGroup.MarginLayoutParams
            // Moves the loading view below the header area; this runs only when the background
            // view was found.
            loadParams.topMargin = headerHeight
            loadingView?.layoutParams = loadParams
        }
    }

    /**
     * 延时滚动到指定位置
     */
    private fun scheduleScroll() {
        if (shouldScrollToLocation()) {
            // The 400ms delay gives the list time to lay out the refreshed items before scrolling;
            // scrolling is unlocked and scrollSettled set so the idle callback binds the adapter
            // afterwards.
            getHandler().postDelayed({
                smoothScrollTo(recyclerView, toLocationPosition)
                scrollable = true
                scrollSettled = true
            }, 400L)
        } else {
            // Pages without a target just unlock scrolling.
            scrollable = true
        }
    }

    /**
     * 滚动到指定位置
     */
    private fun smoothScrollTo(mRecyclerView: RecyclerView?, position: Int) {
        try {
            val smoothScroller = TopSmoothScroller(activity?.applicationContext)
            smoothScroller.targetPosition = position
            // TopSmoothScroller sets the scroll target; nothing happens when the RecyclerView or
            // its layout manager is null.
            mRecyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据滚动距离切换背景显示
     */
    fun updateBgVisibility() {
        // Example: offset 15 with items hides the background, offset 21 shows it; an empty list
        // always shows it.
        if (scrollOffset <= 20 && todayReportModels.isNotEmpty()) {
            bgView?.visibility = View.INVISIBLE
        } else {
            bgView?.visibility = View.VISIBLE
        }
    }

    private fun reloadFromNetwork() {
        // The loading view shows 111101 while the right check and the build run.
        loadingView?.setStatus(111101)
        requestNetworkReport()
    }

    private fun requestReload() {
        reloadFromNetwork()
    }

    /**
     * Fragment 参数 bundle
     */
    companion object {
        /**
         * Argument keys read by initData; the calendar value must be a serializable Calendar.
         */
        const val CALENDAR_KEY = "calendar_key"
        const val POSITION_KEY = "position_key"
        const val SELECT_POSITION_KEY = "select_position_key"
        const val TO_LOCATION_POSITION_KEY = "to_location_position_key"
        const val SCROLL_TO_SYMPTOM_KEY = "scroll_to_symptom"
    }
}
