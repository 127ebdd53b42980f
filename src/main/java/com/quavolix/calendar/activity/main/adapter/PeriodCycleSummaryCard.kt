/*
 * Renders the cycle summary card. While the SummaryModel status is anything other than 1, convert
 * shows a loading view. Once the status is 1, convert hands the model to runAsyncWithCallback,
 * which parses objectJson into a PeriodCycleSummaryModel; the callback then fills in the text and
 * the bar chart. The companion helpers take the card as an explicit argument and call back into
 * its private bind methods. The fixed value 2 is used as the item type, the configAnalysisCard
 * type and the clicked summary position.
 */
package com.quavolix.calendar.activity.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.PeriodCycleSummaryModel
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.util.kotlinext.compareMillisDays
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.calendar.view.AnalysisMainSummaryLoadView
import com.quavolix.chartview.model.SymptomBarChartModel
import com.quavolix.chartview.view.SymptomBarChartView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * 经期周期小结卡片
 */
class PeriodCycleSummaryCard(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    override fun getItemType(): Int {
        // The value 2 is repeated in configAnalysisCard and updateSummaryPosition below, so those
        // three uses stay equal.
        return 2
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_period_cycle_summary_card
    }

    /**
     * 异步解析周期数据后刷新卡片内容
     */
    private fun observeModel(viewHolder: BaseViewHolder?, model: SummaryModel?) {
        // The first lambda yields null when model is null. The callback binds only a non-null
        // PeriodCycleSummaryModel. With any other result, the text and chart keep whatever they
        // already showed.
        runAsyncWithCallback(
            {
                model?.let {
                    JSON.parseObject(it.objectJson, PeriodCycleSummaryModel::class.java)
                }
            }
        ) { data: Any? ->
            if (data != null && data is PeriodCycleSummaryModel) {
                refreshText(this, viewHolder, data)
                refreshChart(this, viewHolder, data)
            }
        }
    }

    private fun bindChart(viewHolder: BaseViewHolder?, detailModel: PeriodCycleSummaryModel?) {
        val barChart = viewHolder?.getView<SymptomBarChartView>(R.id.bar_chart_v)
        barChart?.let {
            val list: MutableList<SymptomBarChartModel> = mutableListOf()
            detailModel?.let {
                // A zero lastLastPeriodStart is treated as absent, which gives one bar. Otherwise
                // the chart gets two bars, with the older cycle first.
                if (it.lastLastPeriodStart != 0L) {
                    list.add(SymptomBarChartModel().apply {
                        // The later start is passed first. The bar spans lastLastPeriodStart to
                        // lastPeriodStart.
                        days = compareMillisDays(detailModel.lastPeriodStart, detailModel.lastLastPeriodStart)
                        tipText = SummaryTextFormatter.lazyInstance.value.buildLastCycleRangeText(
                            detailModel.lastLastPeriodStart,
                            detailModel.lastPeriodStart
                        )
                    })
                }
                //本次周期
                list.add(SymptomBarChartModel().apply {
                    // The current cycle bar is always added whenever detailModel is present. It
                    // spans lastPeriodStart to currentPeriodStart.
                    days =
                        compareMillisDays(detailModel.currentPeriodStart, detailModel.lastPeriodStart)
                    tipText = SummaryTextFormatter.lazyInstance.value.buildCycleRangeText(
                        detailModel.lastPeriodStart,
                        detailModel.currentPeriodStart
                    )
                })
            }
            // When detailModel is null, the chart still receives data, but the list is empty.
            barChart.setChartData(list, 40)
        }
    }

    private fun bindContentText(viewHolder: BaseViewHolder?, detailModel: PeriodCycleSummaryModel?) {
        // formattedInfo is null when detailModel is null, and that null is passed straight to
        // setText.
        val formattedInfo = detailModel?.let {
            SummaryTextFormatter.lazyInstance.value.buildPeriodCycleText(
                it.lastLastPeriodStart,
                it.lastPeriodStart,
                it.currentPeriodStart
            )
        }
        viewHolder?.setText(R.id.tv_content_txt, formattedInfo)
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            val model = if (item is SummaryModel) {
                item
            } else null
            // Items that are not a SummaryModel return here and leave the views untouched.
            model ?: return
            val summaryLoadView =
                (holder?.getView<View>(R.id.amsl_load_view)) as? AnalysisMainSummaryLoadView
            // Only status 1 binds data. Any other status shows the load view with the localized
            // card name instead.
            if (model?.status == 1) {
                summaryLoadView?.hide()
                observeModel(holder, model)
                // When mAdapter is not an AnalysisMainSummaryAdapter, the activity argument is
                // null.
                SummaryGaViewConfig.instance.configAnalysisCard(
                    holder?.itemView,
                    (mAdapter as? AnalysisMainSummaryAdapter)?.activity,
                    2
                )
                // Each bind with status 1 replaces the listener. A bind with any other status
                // leaves an earlier listener on the recycled view.
                holder?.itemView?.setOnClickListener {
                    onCardClick(this, it)
                }
            } else {
                summaryLoadView?.show(DynamicLangController.getPluginString(R.string.summary_period_cycle))
            }
        } catch (e: Exception) {
            // Exceptions thrown during binding are printed and the bind is dropped, so they do not
            // reach the adapter.
            e.printStackTrace()
        }
    }

    /**
     * Because these helpers sit in the companion, they can call the card's private bind methods.
     * They receive the card as an explicit parameter.
     */
    companion object {
        private fun refreshText(
            card: PeriodCycleSummaryCard,
            viewHolder: BaseViewHolder?,
            detailModel: PeriodCycleSummaryModel?
        ) {
            card.bindContentText(viewHolder, detailModel)
        }

        private fun refreshChart(
            card: PeriodCycleSummaryCard,
            viewHolder: BaseViewHolder?,
            detailModel: PeriodCycleSummaryModel?
        ) {
            card.bindChart(viewHolder, detailModel)
        }

        /**
         * 卡片点击，通知适配器更新对应卡片位置
         */
        private fun onCardClick(
            card: PeriodCycleSummaryCard,
            view: View
        ) {
            (card.mAdapter as? AnalysisMainSummaryAdapter)?.updateSummaryPosition(2)
        }
    }
}
