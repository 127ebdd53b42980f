/*
 * Shows a summary card comparing the user's period flow with earlier cycles and with same-age
 * peers. Startup runs initViews, which parses the summary JSON off the main flow and then calls
 * updateViews. updateViews fills the titles and calls bindCycleViews, bindHalfYearSection and
 * loadPeerChart, in that order. loadPeerChart builds pie slices from the big-data report in the
 * background. It then pushes the tip text and indicator rows into views and hands the slices to
 * PeerChartController. The bus event and the retry callback both re-enter loadPeerChart.
 * flowSummary, flowTip and indicatorModels are shared between the background builder and the UI
 * binders.
 */
package com.quavolix.calendar.summary.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.UiThread
import app.AppContextHolder
import app.event2.HealthReportHolder
import com.alibaba.fastjson.JSON
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSublModel
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.summary.build.FlowChartBuilder
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager2
import com.quavolix.calendar.summary.controller.PeerChartController
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.PeriodFlowTongjingSummaryModel
import com.quavolix.calendar.summary.model.SummaryPieChartIndicatorModel
import com.quavolix.calendar.summary.view.SummaryPieChartIndicatorLayout
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.chartview.meet.SummaryMultipleColumnsChartView
import com.quavolix.chartview.model.PieChartModel
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager
import com.oblatia.framework.ui.views.LoadingView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SFlowFragment : BaseSummaryFragment() {

    /**
     * Created in initViews and returned by getKnowledgeHelper, so it stays null until initView has
     * run.
     */
    private var healthHelper: SummaryHealthKnowledgeHelper? = null

    private var sameAgeText: TextView? = null

    private var pieIndicatorLayout: SummaryPieChartIndicatorLayout? = null

    /**
     * Parsed summary; it stays null until loadFlowSummary's callback succeeds, and every binder
     * and buildPieChartModels bail out or show empty text while it is null.
     */
    private var flowSummary: PeriodFlowTongjingSummaryModel? = null

    /**
     * Written by buildPieChartModels only when a slice matches the user's flow, and read by
     * applyPieChartData; if no slice matches, it keeps its previous value, which starts empty.
     */
    private var flowTip: String = ""

    private val summaryConfig: SummaryPeriodDaysManager2 = SummaryPeriodDaysManager2.lazyInstance.value
    private val displayHelper: SummaryTextFormatter = SummaryTextFormatter.lazyInstance.value
    /**
     * Rebuilt on every buildPieChartModels call in raw report order, unlike the returned slices,
     * which are re-sorted.
     */
    private var indicatorModels = arrayListOf<SummaryPieChartIndicatorModel>()


    /**
     * Indexed by flow value minus one, so it must hold an entry for every value from 1 to 5.
     */
    private val flowTips = displayHelper.flowLabels

    /**
     * Five entries paired with endColors and labelBitmaps by index, where index = flow value - 1
     * for values 1 to 5.
     */
    private val startColors: Array<Int> = arrayOf(
        Color.parseColor("#6BA9FF"),
        Color.parseColor("#66E1C2"),
        Color.parseColor("#FBB833"),
        Color.parseColor("#FF709F"),
        Color.parseColor("#FF7070")
    )

    private val endColors: Array<Int> = arrayOf(
        Color.parseColor("#90BEFF"),
        Color.parseColor("#33D7AE"),
        Color.parseColor("#FCCA66"),
        Color.parseColor("#FF94B7"),
        Color.parseColor("#FF9494")
    )


    /**
     * Decoded from resources once per fragment instance through the application context, so it is
     * ready before any view exists.
     */
    private val labelBitmaps = arrayOf(
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_lan),
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_lv),
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_huang),
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_hong),
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_dahong),
    )

    /**
     * Fills a fixed sentence with the peer percentage label, the one-based period day and the flow
     * wording.
     */
    private fun buildSameAgeTip(daysIndex: Int, label: String, flowTips: String): String {
        return "你与${label}的同龄人一样，在经期第${daysIndex}天的流量为$flowTips"
    }

    /**
     * Returns an empty list when the summary or the big-data report is missing, and loadPeerChart
     * still forwards that empty list to the controller.
     */
    private fun buildPieChartModels(): List<PieChartModel> {
        val increaseFunction = SummaryPeriodDaysManager2.lazyInstance.value.incrementMapper
        val models = arrayListOf<PieChartModel>()
        val bigDataReport = PeriodCycleReportController.getInstance().bigDataReport
        val flowSummary = flowSummary ?: return models
        if (bigDataReport == null) return models
        val newFlow = bigDataReport.new_flow
        // daysIndex is zero-based and the report's day is one-based, so only the current day's
        // entries with flow values 1 to 5 are kept; that range keeps the value - 1 array indexes
        // within 0..4.
        val newFlowList =
            if (newFlow == null || newFlow.data == null) null else newFlow.data.filter { it.day == flowSummary.daysIndex + 1 && it.value.toInt() >= 1 && it.value.toInt() < 6 }
        // Total users across the kept entries is the percentage denominator; it falls back to 1
        // when there is no list. An empty list sums to 0, but then no slices are built.
        val userNum = newFlowList
            ?.fold(0, { acc: Int, data: BigDataHealthReportSublModel ->
                return@fold acc + data.user_num
            }) ?: 1
        // Cleared before the rebuild so that repeated loads (event, retry, resume of the view) do
        // not duplicate rows.
        indicatorModels.clear()
        var progress: Float = 0f
        // Example: user_num 1, 1, 1 gives userNum 3. The first two slices each get 100/3 rounded
        // by the given format, and the last gets 100 minus their running sum in progress, so
        // rounding drift lands on the last slice.
        newFlowList?.forEachIndexed { index: Int, bigDataHealthReportSublModel: BigDataHealthReportSublModel ->
            val pieModel = PieChartModel()
            // 最后一项用 100 减去前面的占比，保证总和为 100%
            val cur: Float = if (index == newFlowList.size - 1) {
                DoubleUtil.formatHalfUpFloat(100 - progress, DoubleUtil.twoDecimalOptFormat).toFloat()
            } else {
                DoubleUtil.formatHalfUp(
                    DoubleUtil.divideDouble(bigDataHealthReportSublModel.user_num.toDouble(), userNum.toDouble()) * 100,
                    DoubleUtil.twoDecimalOptFormat
                ).toFloat()
            }
            progress += cur
            pieModel.value = bigDataHealthReportSublModel.value
            pieModel.data = cur
            // A slice is selected when the user's current flow, passed through incrementMapper,
            // equals the bucket's flow value.
            pieModel.isSelect = increaseFunction(flowSummary.currentData) == bigDataHealthReportSublModel.value.toInt()
            // Flow value v picks colors, bitmap, label and indicator drawable at index v - 1.
            pieModel.startColor = startColors[bigDataHealthReportSublModel.value.toInt() - 1]
            pieModel.endColor = endColors[bigDataHealthReportSublModel.value.toInt() - 1]
            pieModel.label = "$cur%"
            pieModel.labelBitmap = labelBitmaps[bigDataHealthReportSublModel.value.toInt() - 1]
            models.add(pieModel)
            val indicatorModel = SummaryPieChartIndicatorModel()
            indicatorModel.label = "${flowTips[bigDataHealthReportSublModel.value.toInt() - 1]}(${pieModel.label})"
            indicatorModel.drawableLeftId = getIndicatorDrawable(bigDataHealthReportSublModel.value.toInt() - 1)
            indicatorModels.add(indicatorModel)
            // Only the selected slice produces the same-age tip; if several slices match, the last
            // one wins.
            if (pieModel.isSelect) {
                flowTip = buildSameAgeTip(
                    flowSummary.daysIndex + 1,
                    pieModel.label,
                    flowTips[bigDataHealthReportSublModel.value.toInt() - 1]
                )
            }
        }
        // Returns a new list ordered by percentage, largest first, while indicatorModels keep
        // report order.
        return models.sortedByDescending { it.data }
    }


    /**
     * Maps a zero-based flow index to an indicator dot; indexes outside 0..4 fall back to the
     * index 0 drawable.
     */
    private fun getIndicatorDrawable(stage: Int): Int {
        return when (stage) {
            0 -> R.drawable.pie_chart_indicator_blue_8
            1 -> R.drawable.pie_chart_indicator_green_8
            2 -> R.drawable.pie_chart_indicator_yellow_8
            3 -> R.drawable.pie_chart_indicator_red_8
            4 -> R.drawable.pie_chart_indicator_big_red_8
            else -> R.drawable.pie_chart_indicator_blue_8
        }
    }


    /**
     * Wires the knowledge helper and the peer views first, so that later async callbacks find them
     * already assigned.
     */
    private fun initViews(t: View?) {
        healthHelper = SummaryHealthKnowledgeHelper(this, t, 4).apply {
            setHorizontalPadding(0, 0)
            load(summaryModel.type, summaryModel.objectJson)
        }
        sameAgeText = t?.findViewById(R.id.tv_same_age)
        pieIndicatorLayout = t?.findViewById(R.id.ll_pie_chart_indicator)
        loadFlowSummary(t)
        renderPlaceholder(t)
    }

    /**
     * Parsing runs in the background; the views are filled only after a parsed model arrives.
     */
    private fun loadFlowSummary(t: View?) {
        runAsyncWithCallback({
            JSON.parseObject(summaryModel.objectJson, PeriodFlowTongjingSummaryModel::class.java)
        }, {
            // A null or non-model result stops here, leaving flowSummary null and the views
            // unfilled.
            if (it !is PeriodFlowTongjingSummaryModel) return@runAsyncWithCallback
            flowSummary = it
            updateViews(t) // in UI
        })
    }

    /**
     * Binds the previous-cycle column when lastData passes nonNegativeFilter; the current-cycle
     * icon is bound either way.
     */
    private fun bindCycleViews(t: View?) {
        flowSummary?.let { summary ->
            if (summaryConfig.nonNegativeFilter(summary.lastData)) run {
                // lastData 有效时 显示 上次周期和末次周期的差异
                val viewById = t?.findViewById<TextView>(R.id.fsf_tv_circle_1)
                viewById?.text = CalendarDataManager.getPluginString(R.string.calendar_last_time)
                val viewByIdlastCircle1 =
                    t?.findViewById<ImageView>(R.id.fsf_pv_last_cycle1)
                viewByIdlastCircle1?.setImageResource(displayHelper.getIconRes(summary.dataType, summary.lastData))
            } else {
                // lastData 无效时 只显示末次周期
                val textRootLayout = t?.findViewById<LinearLayout>(R.id.fsf_ll_cycle_root)
                val inclueLayout = t?.findViewById<LinearLayout>(R.id.fsf_ll_cycle_root_ll)
                val rootLayout = t?.findViewById<LinearLayout>(R.id.fsf_ll_cycle_text_root)
                val viewById = t?.findViewById<TextView>(R.id.fsf_tv_circle_1)
                // Setting weightSum to 1 with the other column gone lets the remaining weighted
                // child be measured against that sum alone.
                textRootLayout?.weightSum = 1f
                inclueLayout?.visibility = View.GONE
                rootLayout?.weightSum = 1f
                viewById?.visibility = View.GONE
                t?.findViewById<View>(R.id.iv_vs)?.visibility = View.GONE
            }
        }
        val viewById1 = t?.findViewById<TextView>(R.id.fsf_tv_circle_2)
        viewById1?.text = CalendarDataManager.getPluginString(R.string.chartview_MeetHhPeriodCycleChartView_string_1)
        val latCircle2 = t?.findViewById<ImageView>(R.id.fsf_pv_last_cycle2)
        // A currentData that fails nonNegativeFilter shows a fixed placeholder icon instead of a
        // flow-level icon.
        flowSummary?.let { summary ->
            if (summaryConfig.nonNegativeFilter(summary.currentData)) {
                latCircle2?.setImageResource(displayHelper.getIconRes(summary.dataType, summary.currentData))
            } else {
                latCircle2?.setImageResource(R.drawable.jkty_icon_ll_kong)
            }
        }
    }

    /**
     * Runs on each onResume and does nothing while summaryModel is null; it configures both cycle
     * icons and the half-year chart for the summary type.
     */
    private fun registerViewBinders(rootView: View?) {
        summaryModel?.let {
            SummaryGaViewConfig.instance.configFlowTongDiffView(rootView, this, it.type, R.id.fsf_pv_last_cycle1)
            SummaryGaViewConfig.instance.configFlowTongDiffView(rootView, this, it.type, R.id.fsf_pv_last_cycle2)
            SummaryGaViewConfig.instance.configFlowHalfChart(rootView, this, it.type)
        }

    }

    /**
     * The section is shown only when the summary reports half-year data; otherwise it is hidden
     * entirely.
     */
    private fun bindHalfYearSection(t: View?) {
        if (flowSummary?.isHasHalfYearData == true) {
            t?.findViewById<View>(R.id.fsf_ll_hafl_year_root)?.visibility = View.VISIBLE
            t?.findViewById<TextView>(R.id.fsf_tv_hafl_year_title_1_time)?.text =
                summaryModel?.let { displayHelper.formatDateRange(it.recordTime) } ?: ""
            // A day with no average passes -1; an empty change text hides the subtitle line
            // instead of showing a blank.
            val changeText = flowSummary?.run {
                displayHelper.buildFlowChangeText(
                    currentData,
                    avgList[daysIndex] ?: -1
                )
            } ?: ""
            if (changeText.isNotEmpty()) {
                t?.findViewById<TextView>(R.id.fsf_tv_hafl_year_sub_1)?.visibility = View.VISIBLE
                t?.findViewById<TextView>(R.id.fsf_tv_hafl_year_sub_1)?.text = changeText
            } else {
                t?.findViewById<TextView>(R.id.fsf_tv_hafl_year_sub_1)?.visibility = View.GONE
            }
            // Chart data is computed in the background and drawn into fsf_chart in the callback,
            // if that view exists.
            flowSummary?.let { fs ->
                val chartBuilder = FlowChartBuilder(fs)
                runAsyncWithCallback({
                    chartBuilder.buildChartData()
                }, {
                    t?.findViewById<SummaryMultipleColumnsChartView>(R.id.fsf_chart)
                        ?.let { chartBuilder.drawChart(it) }
                })
            }
        } else {
            t?.findViewById<View>(R.id.fsf_ll_hafl_year_root)?.visibility = View.GONE
        }
    }

    private fun renderPlaceholder(t: View?) {
    }

    @UiThread
    private fun updateViews(t: View?) {

        t?.findViewById<TextView>(R.id.fsf_tv_title_1)?.text = flowSummary?.run { displayHelper.getFlowTitle(this) } ?: ""
        t?.findViewById<TextView>(R.id.fsf_tv_title_2)?.text =
            flowSummary?.run {
                displayHelper.buildFlowDiffText(currentData, lastData)
            } ?: ""
        t?.findViewById<TextView>(R.id.fsf_tv_top_time)?.text =
            summaryModel?.let { displayHelper.formatRelativeTime(it.recordTime) } ?: ""
        // Shows the one-based period day; the interpolation yields the text null if flowSummary is
        // still unset.
        t?.findViewById<TextView>(R.id.tv_chart)?.text =
            "同龄人流量（第${flowSummary?.run { daysIndex + 1 }}天）分布"
        bindCycleViews(t)
        bindHalfYearSection(t)
        loadPeerChart(t)
    }

    override fun getKnowledgeHelper() = healthHelper

    override fun getLayout() = R.layout.fragment_summary_flow

    override fun initView(content: View?) {
        super.initView(content)
        initViews(content)
    }


    /**
     * Any report event re-runs only the peer chart, reusing the fragment's rootView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgeBigDataEvent(bigDataEvent: HealthReportHolder?) {
        loadPeerChart(rootView)
    }

    /**
     * Marks the loading view as loading, builds the slices in the background, then hands them and
     * a retry lambda that re-enters this method to PeerChartController.
     */
    private fun loadPeerChart(t: View?) {
        val lvPeerChart = t?.findViewById<LoadingView>(R.id.lv_peer_chart)
        lvPeerChart?.setStatus(111101, CalendarDataManager.getPluginString(R.string.loading))
        runAsyncWithCallback({
            buildPieChartModels()
        }, {
            // A non-list result is ignored; a list, empty or not, updates the tip and indicators
            // before the controller gets it.
            if (it !is List<*>) return@runAsyncWithCallback
            applyPieChartData()
            PeerChartController.instance.loadPeerChart(
                activity,
                it as? List<PieChartModel>,
                t,
                lvPeerChart,
                { view -> loadPeerChart(view) },
                this,
                4
            )
        })
    }

    /**
     * The indicator layout is updated only when rows exist, so an empty report leaves the previous
     * indicators in place.
     */
    private fun applyPieChartData() {
        sameAgeText?.text = flowTip
        if (indicatorModels.isNotEmpty() && indicatorModels.size > 0) {
            pieIndicatorLayout!!.setIndicators(indicatorModels, true)
        }
    }

    /**
     * View binders are registered again on each resume, after the base class's onResume.
     */
    override fun onResume() {
        super.onResume()
        registerViewBinders(rootView)
    }
}
