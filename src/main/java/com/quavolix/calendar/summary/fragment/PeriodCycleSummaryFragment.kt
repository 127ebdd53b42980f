/*
 * Shows a period-cycle health report. The summary model's JSON is parsed in a background step into
 * a PeriodCycleSummaryModel. The UI callback then fills in the texts, the two cycle circles and
 * the half-year chart. Rendering the chart also starts loading the same-age distribution, whose
 * result goes to bindBigDataView and PeerChartController. The parsed model is the only state the
 * render and peer-load methods share, and it stays null until parsing finishes. The peer data is
 * loaded again when a HealthReportHolder event arrives or when the controller's retry lambda runs,
 * and exposure is reported on each resume.
 */
package com.quavolix.calendar.summary.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import app.event2.HealthReportHolder
import com.alibaba.fastjson.JSON
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.build.PeriodCycleChartBinder
import com.quavolix.calendar.summary.controller.PeerChartController
import com.quavolix.calendar.summary.controller.SameAgeDistributionHelper
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.BigDataSummaryModel
import com.quavolix.calendar.summary.model.PeriodCycleSummaryModel
import com.quavolix.calendar.summary.view.SummaryCircleView
import com.quavolix.calendar.summary.view.SummaryPieChartIndicatorLayout
import com.quavolix.calendar.util.kotlinext.compareMillisDays
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.chartview.meet.SummaryPeriodCycleChartView
import com.quavolix.chartview.model.PieChartModel
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager
import com.oblatia.framework.ui.views.LoadingView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * @介绍: 健康报告 经期周期 Fragment
 */
class PeriodCycleSummaryFragment public constructor() : BaseSummaryFragment() {

    /**
     * Every view reference is nullable and is set only in initUI, so render code reaches the views
     * through safe calls and does nothing while they are unset.
     */
    private var recordTimeView: TextView? = null
    private var contentText: TextView? = null
    private var lastCycleTimeView: TextView? = null
    private var currentCycleTimeView: TextView? = null
    private var lastCycleCircle: SummaryCircleView? = null
    private var currentCycleCircle: SummaryCircleView? = null
    private var vsImage: ImageView? = null
    private var halfYearTimeView: TextView? = null
    private var halfYearStableView: TextView? = null
    private var halfYearAvgView: TextView? = null
    private var halfYearMaxMinView: TextView? = null
    private var chartView: SummaryPeriodCycleChartView? = null
    private var healthKnowledgeHelper: SummaryHealthKnowledgeHelper? = null
    private var sameAgeView: TextView? = null
    /**
     * Set only inside loadSummaryModel's UI callback. Until then every render method falls back to
     * empty text or skips its work.
     */
    private var periodCycleModel: PeriodCycleSummaryModel? = null
    private var peerChartLoading: LoadingView? = null
    private var pieChartIndicatorLayout: SummaryPieChartIndicatorLayout? = null
    private var rootLayout: ConstraintLayout? = null
    private var halfCycleGroup: Group? = null

    override fun getLayout(): Int = R.layout.layout_period_cycle_summary

    /**
     * The views and the knowledge helper must exist before loadSummaryModel runs, because its
     * callback renders into them and it calls healthKnowledgeHelper.load at once.
     */
    override fun initView(view: View?) {
        super.initView(view)
        initUI(view)
        loadSummaryModel()
        setListener()
    }

    /**
     * 初始化视图控件。
     *
     * @param view 根视图
     */
    private fun initUI(view: View?) {
        // With no root view every field stays null, so the later safe calls render nothing.
        if (view == null) return
        // The `as?` casts here and for the indicator layout and the group give null on a mismatch.
        // The plain `as` casts throw if findViewById returns null or another type.
        rootLayout = view.findViewById<View>(R.id.lpcs_cl_root) as? ConstraintLayout
        recordTimeView = view.findViewById<View>(R.id.tv_record_time) as TextView
        contentText = view.findViewById<View>(R.id.tv_content_txt) as TextView
        lastCycleTimeView = view.findViewById<View>(R.id.tv_last_cycle_time) as TextView
        currentCycleTimeView = view.findViewById<View>(R.id.tv_current_cycle_time) as TextView
        lastCycleCircle = view.findViewById<View>(R.id.pv_last_cycle) as SummaryCircleView
        currentCycleCircle = view.findViewById<View>(R.id.pv_current_cycle) as SummaryCircleView
        halfYearTimeView = view.findViewById<View>(R.id.tv_half_year_time) as TextView
        halfYearStableView = view.findViewById<View>(R.id.tv_half_year_stable) as TextView
        halfYearAvgView = view.findViewById<View>(R.id.tv_half_year_avg) as TextView
        halfYearMaxMinView = view.findViewById<View>(R.id.tv_half_year_max_min) as TextView
        chartView = view.findViewById<View>(R.id.pc_chart_view) as SummaryPeriodCycleChartView
        sameAgeView = view.findViewById(R.id.tv_same_age)
        pieChartIndicatorLayout = view.findViewById<View>(R.id.ll_pie_chart_indicator) as? SummaryPieChartIndicatorLayout
        peerChartLoading = view.findViewById(R.id.lv_peer_chart)
        vsImage = view.findViewById(R.id.iv_vs)
        halfCycleGroup = view.findViewById<View>(R.id.g_cycle_half) as? Group
        // Built here because loadSummaryModel calls load on it straight away and
        // getKnowledgeHelper hands it to the base class.
        healthKnowledgeHelper = SummaryHealthKnowledgeHelper(this, view, 2)
    }

    override fun getKnowledgeHelper(): SummaryHealthKnowledgeHelper? = healthKnowledgeHelper

    /**
     * 渲染页面数据。
     */
    private fun renderContent() {
        // Order matters: the chart step ends by starting the peer-data load, so the texts and
        // circles are already filled before that async work begins.
        renderTextViews()
        renderCircles()
        renderCycleChart()
    }

    /**
     * 渲染周期变化图。
     */
    private fun renderCycleChart() {
        // Comparing with true hides the group both when the model is null and when the flag is
        // false.
        if (periodCycleModel?.isHasHalfYearData == true) {
            halfCycleGroup?.visibility = View.VISIBLE
            // The outer let only checks that the chart view exists, and the inner let supplies the
            // parsed model as `date`.
            chartView?.let {
                this.periodCycleModel?.let { date ->
                    PeriodCycleChartBinder().bindChart(
                        context = activity?.applicationContext,
                        chartView = chartView,
                        models = date.cycleChartSummaryModels,
                        avgCycle = date.avgCycle
                    )
                }
            }
        } else {
            halfCycleGroup?.visibility = View.GONE
        }
        // Asks for a new layout pass after the visibility change so the constraints around the
        // group are redone.
        halfCycleGroup?.requestLayout()
        // Runs whether or not half-year data exists, so every renderContent call also starts a
        // peer-data load.
        loadPeerChartData()
    }

    /**
     * 渲染当前和上一次周期圆环。
     */
    private fun renderCircles() {
        this.periodCycleModel?.let {
            // A zero last-last start means there is no earlier cycle to compare with. The
            // last-cycle circle, its time and the vs image are hidden, and the current circle and
            // its time are pinned to the parent's start so they do not hang off gone views.
            if (it.getLastLastPeriodStart() == 0L) {
                // 隐藏上一次月经
                this.lastCycleCircle?.visibility = View.GONE
                this.lastCycleTimeView?.visibility = View.GONE
                this.vsImage?.visibility = View.GONE

                this.rootLayout?.let { layout ->
                    with(ConstraintSet()) {
                        // Cloning copies the layout's current constraints, so only the two START
                        // connections below change when applyTo runs.
                        this.clone(layout)
                        connect(R.id.pv_current_cycle, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        connect(R.id.tv_current_cycle_time, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        this.applyTo(layout) // 应用新的约束集
                    }
                }
            } else {
                // The circle shows the day count compareMillisDays derives from the last and
                // last-last starts, with 40 as the second argument.
                this.lastCycleCircle?.setProgress(compareMillisDays(it.getLastPeriodStart(), it.getLastLastPeriodStart()), 40)
            }
        }
        // The current circle is set whenever a model exists, even when the last-cycle circle was
        // hidden above.
        this.currentCycleCircle?.apply {
            this@PeriodCycleSummaryFragment.periodCycleModel?.let {
                this.setProgress(compareMillisDays(it.getCurrentPeriodStart(), it.getLastPeriodStart()), 40)
            }
        }
    }

    /**
     * 上报曝光事件。
     *
     * @param view 曝光视图
     */
    private fun reportExposure(view: View?) {
        // Runs only with a summary model: it sets up both diff circles by id and the half-year
        // chart for that model's type.
        summaryModel?.let {
            SummaryGaViewConfig.instance.configPeriodCycleDiffView(view, this, it.type, R.id.pv_last_cycle)
            SummaryGaViewConfig.instance.configPeriodCycleDiffView(view, this, it.type, R.id.pv_current_cycle)
            SummaryGaViewConfig.instance.configPeriodCycleHalfChart(view, this, it.type)
        }
    }

    /**
     * 加载并解析经期周期摘要数据。
     */
    private fun loadSummaryModel() {
        // The process block returns null when summaryModel is null, and the UI callback then
        // leaves the model unset and renders nothing.
        runAsyncWithCallback(
            process = {
                summaryModel?.let {
                    JSON.parseObject(it.objectJson, PeriodCycleSummaryModel::class.java)
                }
            },
            onUiFinish = { it ->
                it?.let {
                    // The type check keeps any other result out of periodCycleModel.
                    if (it is PeriodCycleSummaryModel) {
                        this@PeriodCycleSummaryFragment.periodCycleModel = it
                        renderContent()
                    }
                }
            },
        )
        // Runs right after the parse is scheduled, without waiting for its result, and uses the
        // raw summary type and JSON.
        healthKnowledgeHelper?.load(summaryModel.type, summaryModel.objectJson)
    }

    /**
     * 加载同龄人对比数据。
     */
    private fun loadPeerChartData() {
        // 显示加载中状态
        peerChartLoading?.setStatus(111101, CalendarDataManager.getPluginString(R.string.loading))
        // The loading state is shown before the async work starts. If the model is missing, both
        // starts below are passed as 0L.
        runAsyncWithCallback(
            process = {
                activity?.applicationContext?.let {
                    // The distribution is built from the current and last-last starts. With no
                    // activity the process yields null and the UI callback does nothing.
                    SameAgeDistributionHelper.instance.buildMensDaysDistribution(
                        it, this.periodCycleModel?.getCurrentPeriodStart() ?: 0L,
                        this.periodCycleModel?.getLastLastPeriodStart() ?: 0L,
                    )
                }
            },
            onUiFinish = {
                if (it is BigDataSummaryModel) {
                    // The text and indicators are bound before the controller draws the peer
                    // chart.
                    val model = it
                    bindBigDataView(model)
                    // loadPeerChartData is passed as the retry lambda, so a retry starts this
                    // whole method again, including the loading state.
                    PeerChartController.instance.loadPeerChart(
                        activity, model.sameAgeChartModels.takeIf { it is List<PieChartModel> },
                        rootView, peerChartLoading,
                        { loadPeerChartData() }, this@PeriodCycleSummaryFragment, 2,
                    )
                }
            },
        )
    }

    /**
     * 渲染文本区域的内容。
     */
    private fun renderTextViews() {
        // Every text here falls back to an empty string when its source model is null.
        this.recordTimeView?.text = this.summaryModel?.let {
            SummaryTextFormatter.lazyInstance.value.formatRelativeTime(it.recordTime)
        } ?: ""
        // Uses all three period starts, unlike the range texts below, which use two each.
        this.contentText?.text = this.periodCycleModel?.let {
            SummaryTextFormatter.lazyInstance.value.buildPeriodCycleText(
                it.getLastLastPeriodStart(),
                it.getLastPeriodStart(),
                it.getCurrentPeriodStart(),
            )
        } ?: ""
        this.lastCycleTimeView?.text = this.periodCycleModel?.let {
            SummaryTextFormatter.lazyInstance.value.buildLastCycleRangeText(it.getLastLastPeriodStart(), it.getLastPeriodStart())
        } ?: ""
        this.currentCycleTimeView?.text = this.periodCycleModel?.let {
            SummaryTextFormatter.lazyInstance.value.buildCycleRangeText(it.getLastPeriodStart(), it.getCurrentPeriodStart())
        } ?: ""
        halfYearTimeView?.text = this.summaryModel?.let {
            SummaryTextFormatter.lazyInstance.value.formatDateRange(it.recordTime)
        } ?: ""
        halfYearStableView?.text = this.periodCycleModel?.let {
            SummaryTextFormatter.lazyInstance.value.buildHalfYearStableText(it.halfYearPeriodCycleStable)
        } ?: ""
        halfYearAvgView?.text = this.periodCycleModel?.let {
            // Combines the last and current starts with the model's half-year average cycle.
            SummaryTextFormatter.lazyInstance.value.buildHalfYearCycleAvgText(it.getLastPeriodStart(), it.getCurrentPeriodStart(), it.avgCycle)
        } ?: ""
        val halfCycleRangeText = this.periodCycleModel?.let {
            SummaryTextFormatter.lazyInstance.value.buildHalfYearCycleRangeText(
                it.getLastPeriodStart(),
                it.getCurrentPeriodStart(),
                it.getMaxCycle(),
                it.getMinCycle(),
            )
        } ?: ""
        // The max/min line is hidden whenever the formatter returns an empty string or no model
        // exists.
        if (halfCycleRangeText.isNotEmpty()) {
            halfYearMaxMinView?.visibility = View.VISIBLE
            halfYearMaxMinView?.text = halfCycleRangeText
        } else {
            halfYearMaxMinView?.visibility = View.GONE
        }
    }

    /**
     * 绑定同龄分布数据到视图。
     *
     * @param bigDataModel 同龄分布数据模型
     */
    private fun bindBigDataView(bigDataModel: BigDataSummaryModel) {
        sameAgeView?.text = bigDataModel.getBigDataContent()
        // Indicators are set only when labels exist, so an empty list leaves any earlier
        // indicators in place.
        if (bigDataModel.getPercentageLabels().isNotEmpty() && bigDataModel.getPercentageLabels().size > 0) {
            pieChartIndicatorLayout?.setIndicators(bigDataModel.getPercentageLabels(), true)
        }
    }

    private fun setListener() {
    }

    /**
     * 响应详情大数据刷新事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgeBigDataEvent(bigDataEvent: HealthReportHolder?) {
        // Delivered on the main thread and ignores the event's contents. It only reloads the peer
        // data with the current model.
        loadPeerChartData()
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, not just the first, using the base class's rootView.
        reportExposure(rootView)
    }

}
