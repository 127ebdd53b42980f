/*
 * Shows a period-days summary: the summary model's JSON is parsed off the UI thread into a
 * PeriodDaysSummaryModel, which then drives the title text, the last-versus-current cycle rings,
 * the half-year chart and the peer distribution chart. Control runs from initView through
 * bindViews to loadPeriodDaysData, whose callback stores periodDaysModel and calls bindTitleViews,
 * which in turn binds the cycle, half-year and peer sections in that order. Every binder reads the
 * shared periodDaysModel and falls back to empty text while it is null. Each onResume reconfigures
 * the ring and half-year charts, and an event-bus event reloads only the peer chart.
 */
package com.quavolix.calendar.summary.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.UiThread
import com.alibaba.fastjson.JSON
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.PeerChartController
import com.quavolix.calendar.summary.controller.SameAgeDistributionHelper
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.BigDataSummaryModel
import com.quavolix.calendar.summary.model.PeriodDaysSummaryModel
import com.quavolix.calendar.summary.view.ScaleLevel
import com.quavolix.calendar.summary.view.SummaryCircleView
import com.quavolix.calendar.summary.view.SummaryDaysHalfView
import com.quavolix.calendar.summary.view.SummaryPieChartIndicatorLayout
import com.quavolix.calendar.util.kotlinext.compareMillisDays
import com.quavolix.calendar.util.kotlinext.formatMillis
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager
import com.oblatia.framework.ui.views.LoadingView
import app.event2.HealthReportHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SPeriodDaysFragment : BaseSummaryFragment() {
    /**
     * Stays null until the async parse delivers a model of the right type; a failed or mismatched
     * parse leaves it null for the fragment's lifetime.
     */
    private var periodDaysModel: PeriodDaysSummaryModel? = null
    private var healthKnowledgeHelper: SummaryHealthKnowledgeHelper? = null
    private var bigDataContentView: TextView? = null
    private var pieChartIndicatorLayout: SummaryPieChartIndicatorLayout? = null

    private fun bindViews(view: View?) {
        // The helper gets the root view and the constant 3, and it starts loading at once from the
        // summary type and raw JSON, without waiting for the parse below.
        healthKnowledgeHelper = SummaryHealthKnowledgeHelper(this, view, 3).apply { setHorizontalPadding(0, 0) }
        healthKnowledgeHelper?.load(summaryModel.type, summaryModel.objectJson)

        bigDataContentView = view?.findViewById(R.id.tv_same_age)
        pieChartIndicatorLayout = view?.findViewById(R.id.ll_pie_chart_indicator)

        // The parse is asynchronous, so this returns before any period data is bound; all
        // data-dependent binding happens in its callback.
        loadPeriodDaysData(view)
        bindPlaceholder(view)
    }

    private fun bindLastCycleViews(v: View?) {
        // 上一周期：有数据绑定，无数据隐藏整块
        periodDaysModel?.let {
            // A zero on either end counts as no previous cycle, so both timestamps must be
            // non-zero for the left column to be filled.
            if (it.lastStart != 0L && it.lastEnd != 0L) {
                v?.findViewById<TextView>(R.id.fspd_tv_circle_1)?.text = formatMillis(
                    it.lastStart,
                    "M/d"
                ) + "~" +
                        formatMillis(it.lastEnd, "M/d") + CalendarDataManager.string(R.string.calendar_summary_last_time)
                // Adding 1 counts both end days, so a day difference of 4 becomes 5 on the ring;
                // 10 is passed as the second argument.
                v?.findViewById<SummaryCircleView>(R.id.pv_last_cycle1)
                    ?.setProgress(compareMillisDays(it.lastEnd, it.lastStart) + 1, 10)
            } else {
                // 上一周期：无数据 → 左侧隐藏上一周期文字/环图，仅显示当前，并居中
                v?.findViewById<LinearLayout>(R.id.fspd_ll_text_root)?.weightSum = 1f
                v?.findViewById<TextView>(R.id.fspd_tv_circle_1)?.visibility = View.GONE
                v?.findViewById<LinearLayout>(R.id.fspd_ll_cycle_root)?.weightSum = 1f
                v?.findViewById<LinearLayout>(R.id.fspd_ll_cycle_root_ll_1)?.visibility =
                    View.GONE
                v?.findViewById<View>(R.id.iv_vs)?.visibility = View.GONE
            }
        }

        // 本周期：始终显示
        v?.findViewById<TextView>(R.id.fspd_tv_circle_2)
            ?.text = periodDaysModel?.let {
            // Unlike the previous cycle, there is no zero check here, so zero timestamps are still
            // formatted; only a null model gives empty text.
            formatMillis(
                it.currentStart,
                "M/d"
            ) + "~" + formatMillis(
                it.currentEnd,
                "M/d"
            ) + CalendarDataManager.string(R.string.calendar_summary_this_time)
        }.orEmpty()
        v?.findViewById<SummaryCircleView>(R.id.pv_last_cycle2)?.let { view ->
            periodDaysModel?.let {
                view.setProgress(compareMillisDays(it.currentEnd, it.currentStart) + 1, 10)
            }
        }
    }

    private fun loadPeriodDaysData(view: View?) {
        // The lambda's result is handed to the callback, and the safe cast drops a null or foreign
        // result, which leaves every data view unbound.
        runAsyncWithCallback({
            JSON.parseObject(summaryModel.objectJson, PeriodDaysSummaryModel::class.java)
        }, { data ->
            (data as? PeriodDaysSummaryModel)?.let {
                periodDaysModel = it
                bindTitleViews(view)
            }
        })

    }

    private fun refreshCycleCharts(v: View?) {
        summaryModel?.let {
            // Both rings and the half-year chart are configured from the summary type alone, so
            // this runs on every resume even before periodDaysModel exists.
            SummaryGaViewConfig.instance.configPeriodDaysDiffView(
                v,
                this@SPeriodDaysFragment, it.type,
                R.id.pv_last_cycle1
            )
            SummaryGaViewConfig.instance.configPeriodDaysDiffView(
                v,
                this@SPeriodDaysFragment, it.type,
                R.id.pv_last_cycle2
            )
            SummaryGaViewConfig.instance.configPeriodDaysHalfChart(
                v, this@SPeriodDaysFragment, it.type
            )
        }
    }

    private fun bindHalfYearViews(view: View?) {
        // A null model or a false flag hides the whole half-year block.
        if (periodDaysModel?.isHasHalfYearData == true) {
            view?.findViewById<View>(R.id.fspd_ll_hafl_year_root)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.fspd_tv_hafl_year_title_1_time)
                ?.text = summaryModel?.let {
                SummaryTextFormatter.lazyInstance.value.formatDateRange(
                    it.recordTime
                )
            }.orEmpty()
            view?.findViewById<TextView>(R.id.fspd_tv_hafl_year_sub_1)
                ?.text =
                periodDaysModel?.let {
                    SummaryTextFormatter.lazyInstance.value.buildPeriodDaysText(
                        it.currentStart,
                        it.currentEnd
                    )
                } ?: ""

            view?.findViewById<TextView>(R.id.fspd_tv_hafl_year_sub_2)
                ?.text =
                periodDaysModel?.let {
                    SummaryTextFormatter.lazyInstance.value.buildPeriodDaysAvgText(
                        it.currentStart,
                        it.currentEnd,
                        it.avgDays
                    )
                } ?: ""

            // An empty result, from a null model or from the formatter, hides the third sub line
            // instead of showing a blank one.
            val rangesText = periodDaysModel?.let {
                SummaryTextFormatter.lazyInstance.value.buildPeriodDaysRangeText(
                    it.currentStart,
                    it.currentEnd,
                    it.longStart,
                    it.longEnd,
                    it.minStart,
                    it.minEnd
                )
            } ?: ""
            if (rangesText.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.fspd_tv_hafl_year_sub_3)?.apply {
                    text = rangesText
                    visibility = View.VISIBLE
                }
            } else {
                view?.findViewById<TextView>(R.id.fspd_tv_hafl_year_sub_3)?.visibility =
                    View.GONE
            }
            periodDaysModel?.let { model ->
                val chart = view?.findViewById<SummaryDaysHalfView>(
                    R.id.fspd_chart
                )
                chart?.apply {
                    // minValue holds the current cycle's inclusive day count and lowValue holds
                    // the average. One extra marker is then chosen: current 8 against a longest of
                    // 7 sets midValue 7 with the longest cycle's dates; current 3 against a
                    // shortest of 4 sets highValue 4 with the shortest cycle's dates; current 5
                    // within 4..7 clears both.
                    val value = ScaleLevel()
                    val currentDays =
                        compareMillisDays(
                            model.currentEnd,
                            model.currentStart
                        ) + 1
                    value.minValue = currentDays
                    value.lowValue = model.avgDays

                    val longDays =
                        compareMillisDays(model.longEnd, model.longStart) + 1
                    val minDays =
                        compareMillisDays(model.minEnd, model.minStart) + 1
                    // The longest check runs first, so if the recorded longest is shorter than the
                    // recorded minimum, a current value beyond both takes the longest branch.
                    if (value.minValue > longDays) {
                        value.midValue = longDays
                        value.description =
                            formatMillis(model.longStart, "M/d")
                        value.label =
                            formatMillis(model.longEnd, "M/d")
                    } else if (value.minValue < minDays) {
                        value.highValue = minDays
                        value.description =
                            formatMillis(model.minStart, "M/d")
                        value.label =
                            formatMillis(model.minEnd, "M/d")
                    } else {
                        // Zeroed markers and empty strings stand for no extra marker on the chart.
                        value.midValue = 0
                        value.highValue = 0
                        value.description = ""
                        value.label = ""
                    }
                    setValue(value)
                }
            }
        } else {
            view?.findViewById<View>(R.id.fspd_ll_hafl_year_root)?.visibility =
                View.GONE
        }
    }

    @UiThread
    private fun bindTitleViews(v: View?) {
        // 顶部标题第2行与下方图表上方标题
        v?.findViewById<TextView>(R.id.fspd_tv_title_2)?.let {
            it.text = periodDaysModel?.let { model ->
                SummaryTextFormatter.lazyInstance.value.buildPeriodDaysCompareText(
                    model.currentStart, model.currentEnd,
                    model.lastStart, model.lastEnd
                )
            } ?: ""
        }
        v?.findViewById<TextView>(R.id.fspd_tv_top_time)?.let {
            it.text = summaryModel?.let { model ->
                SummaryTextFormatter.lazyInstance.value.formatRelativeTime(model.recordTime)
            } ?: ""
        }
        v?.findViewById<TextView>(R.id.tv_chart)?.text = "同龄人经期天数分布"
        // These three binders run only after periodDaysModel has been assigned in the parse
        // callback, so each of them sees the parsed data.
        bindLastCycleViews(v)
        bindHalfYearViews(v)
        loadPeerChartData(v)
    }

    private fun loadPeerChartData(v: View?) {
        val peerChartLoadingView = v?.findViewById<LoadingView>(R.id.lv_peer_chart)
        // The loading state is shown before the background work starts, and PeerChartController
        // receives this view once data arrives.
        peerChartLoadingView?.setStatus(
            111101,
            CalendarDataManager.string(R.string.loading)
        )
        runAsyncWithCallback({
            // Without an attached activity the lambda yields null, and the callback's type check
            // then skips all binding.
            val appContext = activity?.applicationContext ?: return@runAsyncWithCallback null
            SameAgeDistributionHelper.instance.buildPeriodDistribution(
                appContext,
                this.periodDaysModel?.currentStart ?: 0L,
                this.periodDaysModel?.currentEnd ?: 0L
            )
        }, { data ->
            if (data is BigDataSummaryModel) {
                bindBigDataContent(data)
                // The passed lambda reruns this same method with a view, so the controller can
                // trigger a fresh load through it; 3 is forwarded unchanged.
                PeerChartController.instance.loadPeerChart(
                    activity,
                    data.sameAgeChartModels,
                    v,
                    peerChartLoadingView,
                    { v1 -> loadPeerChartData(v1) },
                    this,
                    3
                )
            }
        })
    }

    private fun bindBigDataContent(bigDataModel: BigDataSummaryModel) {
        bigDataContentView?.text = bigDataModel.bigDataContent
        val percentageLabels = bigDataModel.percentageLabels
        // Indicators are replaced only when labels exist; an empty list leaves whatever indicators
        // were shown before.
        if (percentageLabels.isNotEmpty() && bigDataModel.percentageLabels.size > 0) {
            pieChartIndicatorLayout?.setIndicators(bigDataModel.percentageLabels, true)
        }
    }

    /**
     * Intentionally empty; it is still called at the end of bindViews.
     */
    private fun bindPlaceholder(v: View?) {
        // 仅占位
    }

    override fun getLayout(): Int = R.layout.fragment_summary_period_days

    override fun getKnowledgeHelper(): SummaryHealthKnowledgeHelper? = healthKnowledgeHelper

    /**
     * super.initView runs first so that the inherited state bindViews reads, such as summaryModel,
     * is already in place.
     */
    override fun initView(rootView: View?) {
        super.initView(rootView)
        bindViews(rootView)
    }

    /**
     * Delivered on the main thread; the event's content, even null, is ignored and the peer chart
     * is rebuilt from the current rootView and model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgeBigDataEvent(bigDataEvent: HealthReportHolder?) {
        loadPeerChartData(rootView)
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the ring and half-year chart configuration on every resume, including the
        // first, which may run before the async parse finishes.
        refreshCycleCharts(rootView)
    }

}
