/*
 * Shows the summary for the day a period started: it compares the predicted and the actual start
 * date, then places the user among peers of the same age. initView finds the views, then parses
 * the summary model's JSON in an async block. Only when parsing gives a PeriodStartSummaryModel
 * are the date text, the rate view and the peer statistics bound, in that order. Peer statistics
 * come from PeriodCycleReportController's big-data report. They are bucketed into three pie slices
 * and handed to PeerChartController, and are rebuilt on retry or when a HealthReportHolder event
 * arrives.
 */
package com.quavolix.calendar.summary.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.PeerChartController
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.BigDataSummaryModel
import com.quavolix.calendar.summary.model.PeriodStartSummaryModel
import com.quavolix.calendar.summary.model.SummaryPieChartIndicatorModel
import com.quavolix.calendar.summary.view.PeriodStartRateView
import com.quavolix.calendar.summary.view.SummaryPieChartIndicatorLayout
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.kotlinext.compareMillisDays
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.chartview.model.PieChartModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.LoadingView
import app.event2.HealthReportHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * 经期开始日报告总结
 *
 */
class PeriodStartSummaryFragment : BaseSummaryFragment() {
    /**
     * View references are assigned in initUI and stay null until initView runs.
     */
    private var recordTimeText: TextView? = null
    private var contentText: TextView? = null
    private var rateView: PeriodStartRateView? = null
    /**
     * Created in initUI with this fragment and the root view. It is also returned through
     * getKnowledgeHelper, so it is null before initView.
     */
    private var knowledgeHelper: SummaryHealthKnowledgeHelper? = null
    private var sameAgeText: TextView? = null
    private var indicatorLayout: SummaryPieChartIndicatorLayout? = null
    private var loadingView: LoadingView? = null
    /**
     * Null until the async parse in loadSummaryModel succeeds. While it is null, updateRateView
     * does nothing and buildBigDataSummary uses a day difference of 0.
     */
    private var periodStartModel: PeriodStartSummaryModel? = null

    override fun getLayout(): Int {
        return R.layout.layout_period_start_summary
    }

    override fun getKnowledgeHelper(): SummaryHealthKnowledgeHelper? {
        return knowledgeHelper
    }

    /**
     * Views must be looked up before loadSummaryModel, because its callbacks write into them.
     */
    override fun initView(rootView: View?) {
        super.initView(rootView)
        initUI(rootView)
        loadSummaryModel()
        setListener()
    }

    private fun initUI(rootView: View?) {
        recordTimeText = rootView?.findViewById<TextView>(R.id.tv_record_time) as TextView
        contentText = rootView?.findViewById<TextView>(R.id.tv_content_txt) as TextView
        rateView = rootView?.findViewById<PeriodStartRateView>(R.id.ps_contrast_view) as PeriodStartRateView
        sameAgeText = rootView?.findViewById(R.id.tv_same_age)
        indicatorLayout = rootView?.findViewById<SummaryPieChartIndicatorLayout>(R.id.ll_pie_chart_indicator) as SummaryPieChartIndicatorLayout
        loadingView = rootView?.findViewById(R.id.lv_peer_chart)
        knowledgeHelper = SummaryHealthKnowledgeHelper(this, rootView, 1)
    }

    /**
     * The parse result is bound only if it is a PeriodStartSummaryModel, so a null summaryModel or
     * a failed parse leaves the views empty.
     */
    private fun loadSummaryModel() {
        runAsyncWithCallback(
            {
                summaryModel?.let { model ->
                    JSON.parseObject(model.objectJson, PeriodStartSummaryModel::class.java)
                }
            },
            {
                val result = it
                when (result) {
                    is PeriodStartSummaryModel -> {
                        periodStartModel = result
                        bindSummaryContent()
                    }
                }
            }
        )
        // Starts right away without waiting for the parse above, and requires summaryModel to be
        // non-null.
        knowledgeHelper?.load(summaryModel!!.type, summaryModel!!.objectJson)
    }

    /**
     * Order matters: periodStartModel is already set here, and loadBigDataSummary relies on it for
     * the user's own day difference.
     */
    private fun bindSummaryContent() {
        recordTimeText?.text = summaryModel?.let { model ->
            SummaryTextFormatter.lazyInstance.value.formatRelativeTime(model.recordTime)
        } ?: ""
        contentText?.text = periodStartModel?.let { model ->
            SummaryTextFormatter.lazyInstance.value
                .buildPeriodStartText(model.calculatePeriodStart, model.realPeriodStart)
        } ?: ""
        updateRateView()
        loadBigDataSummary()
    }

    /**
     * The signed day difference from compareMillisDays selects the view type, and its magnitude is
     * shown. For example, a diff of -3 gives type 1 with 3 days, 0 gives type 2, and +4 gives type
     * 3 with 4 days.
     */
    private fun updateRateView() {
        val model = periodStartModel ?: return
        val diff = compareMillisDays(model.realPeriodStart, model.calculatePeriodStart)
        val type = when {
            diff > 0 -> 3
            diff < 0 -> 1
            else -> 2
        }
        rateView?.setData(
            type,
            abs(diff),
            DateFormatUtil.getFormatter().format("M/d", model.calculatePeriodStart),
            DateFormatUtil.getFormatter().format("M/d", model.realPeriodStart)
        )
    }

    /**
     * Also used as the peer chart's retry callback and the HealthReportHolder handler. Each call
     * resets the loading state and rebuilds the whole model.
     */
    private fun loadBigDataSummary() {
        // 加载中状态
        loadingView?.setStatus(
            111101,
            DynamicLangController.getPluginString(R.string.loading)
        )
        // The callback acts only when the result is a BigDataSummaryModel. buildBigDataSummary
        // always returns one, even an empty one, so the text and chart are bound either way.
        runAsyncWithCallback(
            {
                buildBigDataSummary()
            },
            {
                val bigDataModel = it
                if (bigDataModel is BigDataSummaryModel) {
                    bindSameAgeView(bigDataModel)
                    PeerChartController.instance.loadPeerChart(
                        activity,
                        bigDataModel.sameAgeChartModels as? List<PieChartModel>,
                        rootView,
                        loadingView,
                        { loadBigDataSummary() },
                        this, 1
                    )
                }
            }
        )
    }

    /**
     * Any missing or empty level of the report returns a fresh BigDataSummaryModel with nothing
     * set. Otherwise each entry's day is an offset in days and user_num is its user count. Users
     * are split into three disjoint buckets: day below -7, day above 7, and -7..7 inclusive.
     */
    private fun buildBigDataSummary(): BigDataSummaryModel {
        val bigDataSummaryModel = BigDataSummaryModel()
        val bigDataReportModel = PeriodCycleReportController.getInstance().bigDataReport ?: return bigDataSummaryModel
        val startDayModel = bigDataReportModel.start_day ?: return bigDataSummaryModel
        val dataList = startDayModel.data ?: return bigDataSummaryModel
        if (dataList.isEmpty()) return bigDataSummaryModel

        //同龄人提前7天以上
        val advance = dataList.filter { it.day < -7 }
        //同龄人推迟7天以上
        val postpone = dataList.filter { it.day > 7 }
        //同龄人正常范围
        val normal = dataList.filter { it.day >= -7 && it.day <= 7 }

        //相差天数
        val diffDay = periodStartModel?.let { model ->
            clampDayDiff(model.realPeriodStart, model.calculatePeriodStart)
        } ?: 0
        //相差天数相同的用户数
        val sameBirthdayUserCount = dataList.filter { it.day == diffDay }.sumOf { it.user_num }
        //总用户数
        val sampleNum = startDayModel.sample_num
        // Share of the sample whose offset equals the user's clamped diffDay, rounded half up with
        // twoDecimalOptFormat. For example, 30 of 200 users gives 15, which is shown as "15.0%"
        // because Float.toString is used.
        val dayPercentageLabel =
            DoubleUtil.formatHalfUp(
                DoubleUtil.divideDouble(sameBirthdayUserCount.toDouble(), sampleNum.toDouble()) * 100,
                DoubleUtil.twoDecimalOptFormat
            ).toFloat().toString() + "%"

        val advancePieChartModel = PieChartModel()
        val advanceCount = advance.sumOf { it.user_num }
        // Each percentage divides a bucket's summed user_num by sample_num, times 100, rounded
        // half up.
        val advancePercentage =
            DoubleUtil.formatHalfUp(
                DoubleUtil.divideDouble(advanceCount.toDouble(), sampleNum.toDouble()) * 100,
                DoubleUtil.twoDecimalOptFormat
            )
                .toFloat()
        advancePieChartModel.data = advancePercentage
        // Exactly one slice is selected, the one whose range contains diffDay. The other two are
        // drawn small.
        advancePieChartModel.isSelect = diffDay < -7
        advancePieChartModel.isSmall = !advancePieChartModel.isSelect
        advancePieChartModel.startColor = Color.parseColor("#FF709F")
        advancePieChartModel.endColor = Color.parseColor("#FF94B7")
        advancePieChartModel.label = advancePieChartModel.data.toString() + "%"
        // Decoded with the activity's resources; the activity can be null if the fragment is
        // detached when this runs.
        advancePieChartModel.labelBitmap = BitmapFactory
            .decodeResource(activity?.getResources(), R.drawable.jkty_fenbu_here_hong)


        val normlPieChartModel = PieChartModel()
        val normlCount = normal.sumOf { it.user_num }
        val normlPercentage =
            DoubleUtil.formatHalfUp(
                DoubleUtil.divideDouble(normlCount.toDouble(), sampleNum.toDouble()) * 100,
                DoubleUtil.twoDecimalOptFormat
            )
                .toFloat()
        normlPieChartModel.data = normlPercentage
        normlPieChartModel.isSelect = diffDay >= -7 && diffDay <= 7
        normlPieChartModel.isSmall = !normlPieChartModel.isSelect
        normlPieChartModel.startColor = Color.parseColor("#33D7AE")
        normlPieChartModel.endColor = Color.parseColor("#66E1C2")
        normlPieChartModel.label = normlPieChartModel.data.toString() + "%"
        normlPieChartModel.labelBitmap = BitmapFactory
            .decodeResource(activity?.getResources(), R.drawable.jkty_fenbu_here_lv)

        val postponePieChartModel = PieChartModel()
        // Derived as 100 minus the normal and advance shares, so the three slices add up to 100
        // after rounding. For example, 70.12 and 12.35 leave 17.53.
        val postponePercentage =
            DoubleUtil.formatHalfUpFloat(
                DoubleUtil.subtractFloat(
                    100f,
                    DoubleUtil.addFloat(
                        normlPieChartModel.data,
                        advancePieChartModel.data
                    )
                ),
                DoubleUtil.twoDecimalOptFormat
            )
                .toFloat()
        postponePieChartModel.data = postponePercentage
        postponePieChartModel.isSelect = diffDay > 7
        postponePieChartModel.isSmall = !postponePieChartModel.isSelect
        postponePieChartModel.startColor = Color.parseColor("#A390FF")
        postponePieChartModel.endColor = Color.parseColor("#BAACFF")
        postponePieChartModel.label = postponePieChartModel.data.toString() + "%"
        postponePieChartModel.labelBitmap = BitmapFactory
            .decodeResource(activity?.getResources(), R.drawable.jkty_fenbu_here_zi)

        // The slice order here (postpone, advance, normal) differs from the indicator order below
        // (normal, advance, postpone).
        bigDataSummaryModel.sameAgeChartModels = ArrayList<PieChartModel>().apply {
            add(postponePieChartModel)
            add(advancePieChartModel)
            add(normlPieChartModel)
        }
        bigDataSummaryModel.percentageLabels = ArrayList<SummaryPieChartIndicatorModel>().apply {
            add(SummaryPieChartIndicatorModel().apply {
                label = "提前7天～推迟7天(${normlPieChartModel.label})"
                drawableLeftId = R.drawable.pie_chart_indicator_green_8
            })
            add(SummaryPieChartIndicatorModel().apply {
                label = "提前7天以上(${advancePieChartModel.label})"
                drawableLeftId = R.drawable.pie_chart_indicator_period_red_8
            })
            add(SummaryPieChartIndicatorModel().apply {
                label = "推迟7天以上(${postponePieChartModel.label})"
                drawableLeftId = R.drawable.pie_chart_indicator_zise_8
            })
        }
        // Passes the labels in the order buildBigDataContent expects: postpone, advance, normal,
        // then the same-day share.
        bigDataSummaryModel.bigDataContent = buildBigDataContent(
            diffDay,
            postponePieChartModel.label,
            advancePieChartModel.label,
            normlPieChartModel.label,
            dayPercentageLabel
        )
        return bigDataSummaryModel
    }

    /**
     * Limits the day difference to -10..15. For example, -12 becomes -10, 20 becomes 15 and 5
     * stays 5. Clamped values stay in the same bucket, since -10 is still below -7 and 15 is above
     * 7.
     */
    private fun clampDayDiff(realPeriodStart: Long, calculatePeriodStart: Long): Int {
        val diff = compareMillisDays(realPeriodStart, calculatePeriodStart)
        return when {
            diff < -10 -> -10
            diff > 15 -> 15
            else -> diff
        }
    }

    /**
     * Picks the sentence by the same thresholds as the slices, inserting the matching bucket's
     * label. dayPercentageLabel is accepted but none of the sentences uses it.
     */
    private fun buildBigDataContent(
        diffDay: Int,
        postponePieChartModel: String,
        advancePercentageLabel: String,
        normlPercentageLabel: String,
        dayPercentageLabel: String
    ): String {
        return when {
            diffDay > 7 -> "你与$postponePieChartModel" + "的同龄人存在经期推迟多天的情况；" + "需要引起关注"
            diffDay < -7 -> "你与$advancePercentageLabel" + "的同龄人存在经期提前多天的情况，" + "需要引起关注"
            diffDay in -7..7 -> "你与$normlPercentageLabel" + "的同龄人一样，经期开始日情况正常"
            else -> ""
        }
    }

    /**
     * The indicator layout is updated only when labels exist, so an empty model leaves any earlier
     * indicators in place.
     */
    private fun bindSameAgeView(bigDataModel: BigDataSummaryModel) {
        sameAgeText?.text = bigDataModel.bigDataContent
        if (bigDataModel.percentageLabels.isNotEmpty() && bigDataModel.percentageLabels.size > 0) {
            indicatorLayout?.setIndicators(bigDataModel.percentageLabels, true)
        }
    }


    private fun setListener() {}

    /**
     * The event's content is ignored. Any HealthReportHolder post, delivered on the main thread,
     * rebuilds the peer statistics from the controller's current report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgeBigDataEvent(bigDataEvent: HealthReportHolder?) {
        loadBigDataSummary()
    }

    /**
     * Reports the view on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        reportSummaryView(rootView)
    }

    /**
     * Skipped while summaryModel is null; otherwise passes the view, this fragment and the summary
     * type to SummaryGaViewConfig.
     */
    private fun reportSummaryView(view: View?) {
        val model = summaryModel ?: return
        SummaryGaViewConfig.instance.configPeriodStartDiffView(view, this, model.type)
    }
}
