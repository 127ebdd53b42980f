/*
 * Shows the period analysis report as a list of section models in a RecyclerView. onCreate sets up
 * the title bar and the list, then initLogic asks the router stub for the report's general status.
 * On network success, loadReport turns that status into a premium status, builds the models off
 * the main thread, prepends a summary model and passes control to showReportData. reportList is
 * the one list instance the adapter is built with, and it is refilled in place. EventBus
 * subscribers, a retry click and an extend operation key either re-run loading or refresh adapter
 * delegates.
 */
package com.quavolix.calendar.periodreport

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.crsdk.CalendarAdManager
import com.quavolix.calendar.periodreport.adapter.PeriodAnalyzeAdapter
import com.quavolix.calendar.periodreport.controller.PeriodReportController2
import com.quavolix.calendar.periodreport.model.PeriodReportModel
import com.quavolix.calendar.periodreport.model.PeriodReportPeriodCycleModel
import com.quavolix.calendar.periodreport.model.PeriodReportSummaryModel
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.util.CalendarPrefs
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.oblatia.app.common.event.EventHolder
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.biz.BizHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumController
import com.oblatia.sdk.core.DisplayUtils
import com.quavolix.calendar.R
import com.oblatia.framework.skin.SkinManager2
import app.AppContextHolder
import app.helpers.NetworkErrorUtils
import app.event2.PeriodAnalyzeCloseEvent
import app.event2.ValueHolder
import app.state.IntValueHolder
import summary.SummaryItem

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 经期分析报告页面
 */
@ActivityProtocol("/analysis/intelMain2")
class PeriodAnalyzeActivity : TorneViaActivity(), ExtendOperationListener {

    private var recyclerView: RecyclerView? = null
    private var adapter: PeriodAnalyzeAdapter? = null
    /**
     * Filled only by loadReport. Index 0 is always a PeriodReportSummaryModel, followed by the
     * models built by PeriodReportController2, so the builder's element at index 2 sits at index 3
     * here.
     */
    private var reportList = ArrayList<MultiItemEntity>()

    private var loadingView: LoadingView? = null
    private var titleBarLayout: RelativeLayout? = null
    private var noPeriodDataView: TextView? = null
    private var pageMaskView: View? = null

    // 是否滚动到周期规律模块
    @ActivityProtocolExtra("scrollToCycleStage")
    private var scrollToCycleStage = false

    override fun getLayoutId(): Int = R.layout.activity_period_analyze

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNoSwipeRange(DisplayUtils.dpToPx(applicationContext, 50f),
            DisplayUtils.getDisplayWidth(applicationContext), 0, 0)
        // Registered here and removed in onDestroy, so excuteExtendOperation can trigger a reload
        // only while the activity lives.
        ExtendOperationDispatcher.getInstance().addListener(this)
        intStatusBar()
        initTitle()
        // initView must run before initLogic, because initLogic sets a status on loadingView,
        // which initView looks up. With the order swapped, those null-safe calls would do nothing.
        initView()
        initLogic()
        setListener()
    }

    private fun intStatusBar() {
    }

    private fun initTitle() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.analyis))
        titleBarCommon.setRightText(DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_7))
        titleBarLayout = findViewById<View>(R.id.rl_title_bar) as? RelativeLayout
        noPeriodDataView = findViewById<View>(R.id.tv_no_period_data) as? TextView
        titleBarLayout?.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.apk_all_white))
        // The right-hand text opens PeriodAnalyzeAllActivity without finishing this page.
        titleBarCommon.getRightTextView().setOnClickListener {
            startActivity(Intent(this, PeriodAnalyzeAllActivity::class.java))
        }
    }

    private fun initView() {
        recyclerView = findViewById<View>(R.id.recycle_view) as? RecyclerView
        loadingView = findViewById<View>(R.id.lv_view) as? LoadingView
        setRecycleViewAttribute()
        CalendarPrefs.getInstance().setPeriodReportRedHot(false)
        EventBus.getDefault().post(ValueHolder(2))
    }

    /**
     * 初始化数据
     */
    private fun initLogic() {
        loadingView?.setStatus(111101)

        // Runs on every load, including retries from the loading view and the extend operation.
        // The callback destructures the result into a network flag and a raw status.
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
            .getGeneralStatus("quavolix1.5-1", "period_report") { (isNetSuccess, status) ->
                if (isNetSuccess) {
                    // resolvePremiumStatus maps the raw status, and the mapped value travels
                    // through loadReport into showReportData.
                    loadReport(PeriodReportController2.instance.resolvePremiumStatus(status))
                } else {
                    // On network failure no list is built. The loading view shows this status, and
                    // its click listener from setListener calls initLogic again.
                    loadingView?.setStatus(30300001)
                }
            }

        // 加载广告
        CalendarAdManager.reportStock()
        // Because initLogic runs again on each retry, the ad stock report and the ad display
        // repeat with every reload.
        CalendarAdManager.showAd(this)
    }

    /**
     * 展示数据
     */
    private fun showReportData(premiumStatus: Int) {
        if (reportList.isEmpty()) {
            loadingView?.setStatus(
                20200001,
                DynamicLangController.getPluginString(R.string.period_report_all_empty)
            )
            applyStatusBarStyle()
            noPeriodDataView?.visibility = View.GONE
        } else {
            loadingView?.hide()
            adapter?.notifyDataSetChanged()

            // The item at index 3 is read as a PeriodReportModel. With the summary at index 0,
            // this is the third model from buildReportModels. With three or fewer items, the
            // no-data hint and the premium consumption are both skipped.
            if (reportList.size > 3) {
                val periodReportModel = reportList[3] as PeriodReportModel
                noPeriodDataView?.visibility =
                    if (periodReportModel.isHasPeriodData) View.GONE else View.VISIBLE

                // The premium right is consumed only when there is period data and the premium
                // status is 1 or 4. Any other status leaves it untouched.
                if (periodReportModel.isHasPeriodData && (premiumStatus == 1 || premiumStatus == 4)) {
                    PremiumController.consumeRight("quavolix1.5-1", "period_report", null)
                }
            }

            // 滚动到周期规律模块
            if (scrollToCycleStage) {
                // The scroll runs once for each PeriodReportPeriodCycleModel found, so when there
                // are several, the last one's position wins. When there is none, the list stays
                // where it is.
                reportList.forEachIndexed { index, item ->
                    if (item is PeriodReportPeriodCycleModel) {
                        (recyclerView?.layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(index, 0)
                    }
                }
            }
        }
    }

    /**
     * 异步生成报告列表后展示
     */
    private fun loadReport(premiumStatus: Int) {
        runAsyncWithCallback({
            PeriodReportController2.instance.buildReportModels(premiumStatus)
        }) { finalData ->
            if (finalData != null && finalData is ArrayList<*>) {
                reportList.clear()
                reportList.add(PeriodReportSummaryModel())
                // The list is cleared and refilled in place rather than replaced, which keeps the
                // instance the adapter was constructed with.
                reportList.addAll(finalData as ArrayList<MultiItemEntity>)
                showReportData(premiumStatus)
            }
        }
    }

    /**
     * 应用状态栏样式（根据夜间模式）
     */
    private fun applyStatusBarStyle() {
        pageMaskView?.alpha = 1f
        titleBarLayout?.alpha = 1f

        // The second argument is true in day mode and false in night mode.
        StatusBarController.getInstance().setStatusBarDarkMode(
            this,
            !BizHelper.getInstance().isNightMode(),
            true
        )
    }

    /**
     * 设置监听器
     */
    private fun setListener() {
        loadingView?.setOnClickLoadingViewListener {
            initLogic()
        }
    }

    /**
     * 设置RecyclerView
     */
    private fun setRecycleViewAttribute() {
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@PeriodAnalyzeActivity)
            // Qualified with the activity label, adapter here is the activity field, not a
            // RecyclerView property. It receives reportList itself.
            this@PeriodAnalyzeActivity.adapter = PeriodAnalyzeAdapter(this@PeriodAnalyzeActivity, reportList).apply {
                setHasStableIds(true)
            }
            addItemDecoration(SpacingItemDecoration())
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            this@PeriodAnalyzeActivity.adapter?.bindToRecyclerView(recyclerView)
            setAdapter(this@PeriodAnalyzeActivity.adapter)
        }
    }

    /**
     * 间距装饰器
     */
    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        private val spacing = DisplayUtils.dpToPx(AppContextHolder.getContext(), 8f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Views without RecyclerView.LayoutParams get no offset at all.
            val position = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                ?: return
            if (position != 0) {
                outRect.top = spacing
            }
            // With a spacing of 8dp in a five-item list, item 0 gets no top gap and items 1 to 4
            // get 8dp above. Item 4 also gets 24dp below. A single item gets only the 24dp bottom
            // gap.
            if (position == state.itemCount - 1) {
                outRect.bottom = spacing * 3
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPeriodAnalyzeCloseEvent(event: PeriodAnalyzeCloseEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSummaryCompleteEvent(event: SummaryItem?) {
        // Passes the SummaryItem, which may be null, straight to the adapter.
        adapter?.updateListDelegate(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter refresh runs after super.onDestroy. Then the extend operation listener added
        // in onCreate is removed.
        adapter?.refreshListDelegate()
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: EventHolder<*>) {
        // Only sticky events refresh the health delegate. The event's payload is not inspected.
        if (event.isSticky) {
            adapter?.refreshHealthDelegate()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder?) {
        // The IntValueHolder's value is ignored, and the refresh depends only on the current
        // connection state, so a change to disconnected does nothing.
        if (NetworkErrorUtils.isNetworkConnected()) {
            adapter?.refreshHealthDelegate()
        }
    }

    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        // Only this key reloads the report through initLogic. Every other key is ignored.
        if (operationKey == -40801) {
            initLogic()
        }
    }
}
