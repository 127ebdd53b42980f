/*
 * Renders the period-start comparison card, which sets the calculated period start against the
 * real one. For a SummaryModel with status 1, convert hides the loading view and parses the object
 * JSON into a PeriodStartSummaryModel via runAsyncWithCallback. It then sets the comparison text
 * and feeds the PeriodStartRateView. Other statuses show the loading view with the card title. The
 * item type, the analytics setup and the click handler share the number 1.
 */
package com.quavolix.calendar.activity.main.adapter

import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.PeriodStartSummaryModel
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.summary.view.PeriodStartRateView
import com.quavolix.calendar.util.kotlinext.compareMillisDays
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.calendar.view.AnalysisMainSummaryLoadView
import com.quavolix.intl.DateFormatUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import java.util.Calendar

/**
 * 月经期比较
 */
class PeriodStartSummaryAdapter : AMultiAdapterDelegate<MultiItemEntity> {

    constructor(adapter: RecyclerView.Adapter<*>?) : super(adapter)

    override fun getItemType(): Int {
        return 1
    }

    /**
     * Exceptions thrown while binding are printed and swallowed, so the card keeps its previous
     * content.
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            // Items that are not a SummaryModel are ignored.
            val model = item as? SummaryModel ?: return
            val loadView = holder?.getView<View>(R.id.amsl_load_view) as? AnalysisMainSummaryLoadView
            if (model.status == 1) {
                loadView?.hide()
                bindSummary(holder, model)
                SummaryGaViewConfig.instance.configAnalysisCard(
                    holder?.itemView, (mAdapter as? AnalysisMainSummaryAdapter)?.activity,
                    1
                )
                holder?.itemView?.setOnClickListener(this::onCardClick)
            } else {
                loadView?.show(DynamicLangController.getPluginString(R.string.summary_period_start))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_period_start_summary_card

    }

    /**
     * Converts epoch milliseconds into a medium-style date string through a Calendar in the
     * default time zone.
     */
    private fun formatTimeMillis(timeMillis: Long): String {
        val calDay = Calendar.getInstance()
        calDay.timeInMillis = timeMillis
        return DateFormatUtil.formatDateMedium(calDay)
    }

    private fun bindSummary(holder: BaseViewHolder?, summaryModel: SummaryModel?) {
        runAsyncWithCallback({
            summaryModel?.let {
                JSON.parseObject(it.getObjectJson(), PeriodStartSummaryModel::class.java)
            }
        }) {
            (it as? PeriodStartSummaryModel)?.let { startSummaryModel ->
                holder.applyContentText(startSummaryModel)
                holder.applyContrastView(startSummaryModel)
            }
        }
    }

    /**
     * 内容处理
     */
    private fun BaseViewHolder?.applyContentText(periodStartSummaryModel: PeriodStartSummaryModel) {
        val spannableStringBuilder: SpannableStringBuilder = SummaryTextFormatter.lazyInstance.value.buildPeriodStartText(periodStartSummaryModel.calculatePeriodStart, periodStartSummaryModel.realPeriodStart)
        this?.setText(R.id.tv_content_txt, spannableStringBuilder)
    }

    private fun BaseViewHolder?.applyContrastView(periodStartSummaryModel: PeriodStartSummaryModel?) {
        if (periodStartSummaryModel != null) {
            // The sign of diffDay picks the state and its absolute value gives the day count. For
            // example, -2 gives state 1 with 2 days, 0 gives state 2 with 0 days, and 3 gives
            // state 3 with 3 days.
            val diffDay = compareMillisDays(periodStartSummaryModel.realPeriodStart, periodStartSummaryModel.calculatePeriodStart)
            // Nothing is drawn when the view is missing or is not a PeriodStartRateView, and the
            // dates go in with the calculated start first and the real start second.
            this?.getView<View>(R.id.ps_contrast_view)?.let { view ->
                (view as? PeriodStartRateView)?.setData(
                        if (diffDay > 0) 3 else if (diffDay < 0) 1 else 2,
                        Math.abs(diffDay),
                        formatTimeMillis(periodStartSummaryModel.calculatePeriodStart),
                        formatTimeMillis(periodStartSummaryModel.realPeriodStart)
                )
            }
        }
    }

    /**
     * Switches the parent adapter to summary position 1, the same value as this card's item type.
     */
    private fun onCardClick(view: View) {
        (mAdapter as? AnalysisMainSummaryAdapter)?.updateSummaryPosition(1)
    }
}
