/*
 * Binds one period-cycle report card in a multi-type RecyclerView list from a
 * PeriodReportPeriodCycleModel. On each bind, convert sets the date range, the four summary texts,
 * which chart area is visible, and the lock-button handler, in that order. A tap on the lock
 * button opens a birthday picker through PeriodCycleUtils. Its BigDataLoadListener then shows a
 * loading view, stores the built big-data summaries on the item, and hides the loading views again
 * on the activity's UI thread.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import listener.BigDataLoadListener
import app.report.chart.PeriodCycleChartRenderer
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportModel
import com.quavolix.calendar.periodreport.adapter.PeriodReportAdapter
import com.quavolix.calendar.periodreport.controller.PeriodReportController2
import com.quavolix.calendar.periodreport.model.PeriodReportPeriodCycleModel
import com.quavolix.calendar.periodreport.utils.PeriodCycleUtils
import com.quavolix.calendar.periodreport.view.PeriodReportPeriodCycleBigDataLoadView
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.util.DateUtils
import com.quavolix.chartview.meet.PeriodReportPeriodCycleChartView
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.sdk.core.StringUtils

class PeriodCycleDelegate(adapter: RecyclerView.Adapter<*>?) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    private var cycleCount = 0
    private var dataCount = 0

    override fun getItemType() = 1
    override fun getLayoutId() = R.layout.layout_analyze_cycle_delegate

    /**
     * Items that are not PeriodReportPeriodCycleModel leave the holder untouched, so whatever an
     * earlier bind set on the recycled views stays.
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        if (item is PeriodReportPeriodCycleModel) {
            bindCycleTimeText(holder, item)
            bindCycleTexts(holder, item)
            bindChartVisibility(holder, item)
            bindLockButton(holder, item)
        }
    }

    private fun bindCycleTimeText(holder: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        // When both ends fall in the same year, formatDate is used for both ends. When the range
        // crosses a year, formatLocalizedDate is used for both ends instead. Either way the two
        // results are joined with "-".
        val dateText = if (DateUtils.isSameYear(item.startCalendar, item.endCalendar)) {
            SummaryTextFormatter.lazyInstance.value.formatDate(item.startCalendar.timeInMillis) + "-" +
                SummaryTextFormatter.lazyInstance.value.formatDate(item.endCalendar.timeInMillis)
        } else {
            SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(item.startCalendar.timeInMillis) + "-" +
                SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(item.endCalendar.timeInMillis)
        }
        holder?.setText(R.id.tv_period_cycle_time, dateText)
        // Demo items hide the date range but keep its text set.
        holder?.getView<TextView>(R.id.tv_period_cycle_time)?.visibility =
            if (item.isDemoData()) View.GONE else View.VISIBLE
    }

    /**
     * Each of the four texts is either hidden when empty or shown and filled. Both states are set
     * explicitly because a recycled holder may still carry the visibility from a previous item.
     */
    private fun bindCycleTexts(holder: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        if (StringUtils.isEmpty(item.getPeriodCycleMainTxt())) {
            holder?.setGone(R.id.tv_cycle_main_txt, false)
        } else {
            holder?.setVisible(R.id.tv_cycle_main_txt, true)
            holder?.setText(R.id.tv_cycle_main_txt, item.getPeriodCycleMainTxt())
        }
        if (StringUtils.isEmpty(item.getPeriodCycleSubTxt())) {
            holder?.setGone(R.id.tv_cycle_sub_txt, false)
        } else {
            holder?.setVisible(R.id.tv_cycle_sub_txt, true)
            holder?.setText(R.id.tv_cycle_sub_txt, item.getPeriodCycleSubTxt())
        }
        if (StringUtils.isEmpty(item.getPeriodMainTxt())) {
            holder?.setGone(R.id.tv_period_main_txt, false)
        } else {
            holder?.setVisible(R.id.tv_period_main_txt, true)
            holder?.setText(R.id.tv_period_main_txt, item.getPeriodMainTxt())
        }
        if (StringUtils.isEmpty(item.getPeriodSubTxt())) {
            holder?.setGone(R.id.tv_period_sub_txt, false)
        } else {
            holder?.setVisible(R.id.tv_period_sub_txt, true)
            holder?.setText(R.id.tv_period_sub_txt, item.getPeriodSubTxt())
        }
    }

    private fun bindChartVisibility(holder: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        val reportBigDataLoadView = holder?.getView<PeriodReportPeriodCycleBigDataLoadView>(R.id.report_big_data_lv)
        // The big-data loading view is hidden on every bind, so a load left showing by another
        // item does not carry over. Only the lock-button flow shows it again.
        reportBigDataLoadView?.visibility = View.GONE

        // In history mode, the four history views are shown and the big-data list is hidden before
        // the chart is drawn. In the other mode, the history views and the big-data text are
        // hidden, and hideBigDataViews then runs.
        val isHistoryChart = item.isShowHistoryChartUI()
        if (isHistoryChart) {
            holder?.setVisible(R.id.tv_history_chart, true)
            holder?.setVisible(R.id.ht_chart_view, true)
            holder?.setVisible(R.id.tv_cycle_day, true)
            holder?.setVisible(R.id.tv_period_day, true)
            holder?.setGone(R.id.rv_big_data_chart, false)
            renderHistoryChart(holder, item)
            hideBigDataContent(holder, item)
        } else {
            holder?.setGone(R.id.tv_history_chart, false)
            holder?.setGone(R.id.ht_chart_view, false)
            holder?.setGone(R.id.tv_cycle_day, false)
            holder?.setGone(R.id.tv_period_day, false)
            holder?.setGone(R.id.tv_big_data_content, false)
            holder?.setVisible(R.id.rv_big_data_chart, true)
            hideBigDataViews(holder, item)
        }

        // The demo overlay is set after the chart branch, so it applies in both modes.
        if (item.isDemoData()) {
            holder?.setVisible(R.id.period_demo_data_v, true)
        } else {
            holder?.setGone(R.id.period_demo_data_v, false)
        }
    }

    private fun hideBigDataContent(holder: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        holder?.setGone(R.id.tv_big_data_content, false)
    }

    private fun renderHistoryChart(holder: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        val historyChartView = holder?.getView<PeriodReportPeriodCycleChartView>(R.id.ht_chart_view)
        // A new renderer is created for each bind and fills the recycled chart view from the
        // item's cycle chart models.
        val chartRenderer = PeriodCycleChartRenderer()
        chartRenderer.renderChart(item.getCycleChartModels(), historyChartView)
    }

    /**
     * Hides the no-data layout and the big-data list, and stops the loading view. The success
     * callback also uses this to leave the card without any big-data views after a load.
     */
    private fun hideBigDataViews(holder: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        val tvBigDateNoStill = holder?.getView<ConstraintLayout>(R.id.rpc_big_data_no_old)
        val tvBigDateNoOld = holder?.getView<RecyclerView>(R.id.rv_big_data_chart)
        val loadingView = holder?.getView<LoadingView>(R.id.lv_big_data_load)
        tvBigDateNoStill?.visibility = View.GONE
        tvBigDateNoOld?.visibility = View.GONE
        loadingView?.hide()
    }

    /**
     * The click listener is set again on every bind, so a tap acts on the item bound last. The
     * adapter must be a PeriodReportAdapter, or the cast fails with ClassCastException when the
     * button is tapped.
     */
    private fun bindLockButton(holder: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        holder?.setOnClickListener(R.id.tv_lock_button) {
            val reportBigDataLoadView = holder?.getView<PeriodReportPeriodCycleBigDataLoadView>(R.id.report_big_data_lv)
            // The activity from the adapter hosts the picker and is used to post view updates back
            // to the UI thread.
            PeriodCycleUtils.showBirthdayPicker(
                (mAdapter as PeriodReportAdapter).getActivity(),
                object : BigDataLoadListener {
                    // onStart touches views directly without posting, so it is expected to be
                    // called on the main thread.
                    override fun onStart() {
                        reportBigDataLoadView?.show()
                        val tvBigDateNoOld = holder?.getView<ConstraintLayout>(R.id.rpc_big_data_no_old)
                        tvBigDateNoOld?.visibility = View.GONE
                    }

                    // The summaries are built from the item's start, period-end and end calendars
                    // and stored on the item. Only the view changes that follow are posted to the
                    // UI thread, so the list itself is set on whichever thread delivers onSuccess.
                    override fun onSuccess(bigDataHealthReportModel: BigDataHealthReportModel) {
                        //大数据加载完成
                        item.setBigDataList(PeriodReportController2.instance.buildBigDataSummaries(item.startCalendar, item.periodEndCalendar, item.endCalendar
                        ))
                        (mAdapter as PeriodReportAdapter).getActivity().runOnUiThread {
                            // The loading view is hidden first, then the remaining big-data views.
                            reportBigDataLoadView?.hide()
                            hideBigDataViews(holder, item)
                        }
                    }

                    override fun onFailed() {
                        (mAdapter as PeriodReportAdapter).getActivity().runOnUiThread {
                            // On a failed load, the loading view is hidden on the UI thread before
                            // resetBigData runs for this item.
                            reportBigDataLoadView?.hide()
                            resetBigData(holder, item)
                        }
                    }

                    // Unlike onFailed, this does not post to the UI thread, so it must be
                    // called on the main thread.
                    override fun onSelectFailed() {
                        reportBigDataLoadView?.hide()
                        resetBigData(holder, item)
                    }

                }
            )
        }
    }

    private fun resetBigData(holder: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
    }
}
