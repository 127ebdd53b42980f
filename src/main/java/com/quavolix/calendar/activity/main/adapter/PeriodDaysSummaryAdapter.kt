/*
 * Binds the period-length summary card, registered as item type 3 with the
 * layout_period_day_summary_card layout. convert works the same way as in the love card: status 1
 * hides the loading view, parses objectJson into a PeriodDaysSummaryModel through
 * runAsyncWithCallback, and sets the click and SummaryGaViewConfig handling. Any other status
 * shows the loading view. The parsed model fills a comparison text and a bar chart of period
 * lengths, with the previous period first and the current one second.
 */
package com.quavolix.calendar.activity.main.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.PeriodDaysSummaryModel
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.util.kotlinext.compareMillisDays
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.calendar.view.AnalysisMainSummaryLoadView
import com.quavolix.chartview.model.SymptomBarChartModel
import com.quavolix.chartview.view.SymptomBarChartView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * 经期天数小结
 */
class PeriodDaysSummaryAdapter(adapter: RecyclerView.Adapter<*>?) : AMultiAdapterDelegate<MultiItemEntity?>(adapter) {


    /**
     * 经期天数小结对比图(上次与本次)
     */
    private fun setChart(holder: BaseViewHolder?, detailModel: PeriodDaysSummaryModel) {
        // Builds up to two bars. The previous period is added only when both lastStart and lastEnd
        // are non-zero. The current period comes after it and is always added.
        val chart = holder?.getView<SymptomBarChartView>(R.id.pv_bar_chart_v)
        chart?.apply {
            val data = ArrayList<SymptomBarChartModel>()
            detailModel?.apply {
                if (lastStart != 0L && lastEnd != 0L) {
                    val lastChart = SymptomBarChartModel()
                    // Adding one counts both end days. If compareMillisDays returns 4 between
                    // start and end, the bar shows 5 days.
                    lastChart.days = (compareMillisDays(lastEnd, lastStart) + 1)
                    // The tip is the formatted date range followed directly by the localized
                    // last-time string, with no separator.
                    lastChart.tipText =
                        "${formatDate(lastStart)}~${formatDate(lastEnd)}${DynamicLangController.getPluginString(R.string.calendar_summary_last_time)}"
                    data.add(lastChart)
                }


                // The current bar is added whatever currentStart and currentEnd hold, so the chart
                // always has at least one bar.
                val thisChart = SymptomBarChartModel()
                thisChart.days = compareMillisDays(currentEnd, currentStart) + 1
                thisChart.tipText =
                    "${formatDate(currentStart)}~${formatDate(currentEnd)}${DynamicLangController.getPluginString(R.string.calendar_summary_this_time)}"
                data.add(thisChart)
            }
            // The chart gets the bars in list order, so the previous period comes before the
            // current one.
            setData(data, 10)
        }
    }


    private fun formatDate(time: Long) : String{
       return SummaryTextFormatter.lazyInstance.value.formatDate(time)
    }

    private fun setContent(holder: BaseViewHolder?, detailModel: PeriodDaysSummaryModel) {
        val txt = holder?.getView<TextView>(R.id.tv_content_txt)
        // All four timestamps are passed as they are, including zero last-period values that
        // setChart would skip.
        txt?.text = SummaryTextFormatter.lazyInstance.value.buildPeriodDaysCompareText(
            detailModel.currentStart,
            detailModel.currentEnd,
            detailModel.lastStart,
            detailModel.lastEnd
        )
    }

    /**
     * 加载实体模型
     */
    private fun loadDetail(holder: BaseViewHolder?, summaryModel: SummaryModel) {
        // Only a PeriodDaysSummaryModel result reaches setContent and setChart. A null or
        // mismatched parse leaves the card as it was.
        runAsyncWithCallback({
            summaryModel?.let {
                JSON.parseObject(summaryModel.objectJson, PeriodDaysSummaryModel::class.java)
            }
        }) { obj ->
            if (obj != null && obj is PeriodDaysSummaryModel) {
                setContent(holder, obj)
                setChart(holder, obj)
            }
        }
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            // Items that are not a SummaryModel are skipped. Any exception thrown while binding is
            // caught and printed.
            val summaryModel = item as? SummaryModel ?: return


            val loadView = holder?.getView<View>(R.id.amsl_load_view)
            var loadSummaryView: AnalysisMainSummaryLoadView? = null
            if (loadView != null && loadView is AnalysisMainSummaryLoadView) {
                loadSummaryView = loadView
            }
            // Status 1 means the summary data is ready. Any other value shows the loading view
            // labelled with the period-duration string.
            if (summaryModel.status == 1) {
                loadSummaryView?.hide()
                //正常状态
                loadDetail(holder, summaryModel)
                holder?.itemView?.setOnClickListener { onCardClicked(it) }
                //统计图标数据
                SummaryGaViewConfig.instance.configAnalysisCard(
                    holder?.itemView,
                    (mAdapter as? AnalysisMainSummaryAdapter)?.activity,
                    getItemType())

            } else {
                loadSummaryView?.show(DynamicLangController.getPluginString(R.string.summary_period_duration))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemType(): Int {
        return 3
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_period_day_summary_card
    }

    private fun onCardClicked(view: View?) {
        val menuAdapter = mAdapter as? AnalysisMainSummaryAdapter
        // Sends 3, the same value getItemType returns, but only when mAdapter is an
        // AnalysisMainSummaryAdapter.
        menuAdapter?.updateSummaryPosition(3)
    }
}
