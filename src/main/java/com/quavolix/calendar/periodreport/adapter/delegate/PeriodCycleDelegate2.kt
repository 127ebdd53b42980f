/*
 * Binds the period-cycle card, item type 1, of the period report list and drives its big-data
 * unlock flow. convert does nothing unless the item is a PeriodReportPeriodCycleModel. For that
 * model it fills the date range, then the four texts, then the chart area, and last attaches the
 * unlock click listener. bindHistoryChart chooses between the history chart and the big-data
 * section from isShowHistoryChartUI. The unlock click opens the birthday picker, and the picker's
 * listener callbacks rebuild item.bigDataList and toggle the load and big-data views. Every view
 * is reached through the nullable holder, so a null holder binds nothing.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import android.view.View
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

class PeriodCycleDelegate2(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    private var retryCount = 0
    private var loadCount = 0


    override fun getItemType(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_period_cycle_delegate
    }

    /**
     * A null item or a different model type leaves the holder untouched, including any views it
     * kept from an earlier bind.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (item is PeriodReportPeriodCycleModel) {
            bindCycleTime(helper, item)
            bindCycleTexts(helper, item)
            bindHistoryChart(helper, item)
            bindLockButton(helper, item)
        }
    }

    /**
     * 绑定解锁按钮，加载bigData
     */
    private fun bindLockButton(helper: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        // The load view and the activity are looked up when the click happens, not at bind time,
        // so they come from the holder as it is then.
        helper?.setOnClickListener(R.id.tv_lock_button) { v ->
            val reportBigDataLoadView: PeriodReportPeriodCycleBigDataLoadView? =
                helper?.getView(R.id.report_big_data_lv)
            val activity = (mAdapter as PeriodReportAdapter).activity
            // onSuccess and onStart post their view changes through runOnUiThread. onSelectFailed
            // and onFailed change views directly on whatever thread calls them.
            PeriodCycleUtils.showBirthdayPicker(activity,
                object : BigDataLoadListener {
                    override fun onSuccess(model: BigDataHealthReportModel) {
                        // The summaries are built from the item's three calendars on the callback
                        // thread before the UI work is posted. The result is stored on the model,
                        // so it outlives this holder.
                        item.bigDataList = PeriodReportController2.instance.buildBigDataSummaries(item.startCalendar, item.periodEndCalendar, item.endCalendar)
                        (mAdapter as PeriodReportAdapter).activity.runOnUiThread {
                            reportBigDataLoadView?.hide()
                            // Success hides the no-old layout, the big-data RecyclerView and the
                            // loading view, the same views the non-chart branch of
                            // bindHistoryChart hides.
                            hideBigDataViews(helper,item)
                        }
                    }

                    override fun onSelectFailed() {
                        reportBigDataLoadView?.hide()
                        showPlaceholder(helper,item)
                    }

                    override fun onStart() {
                        (mAdapter as PeriodReportAdapter).activity.runOnUiThread {
                            reportBigDataLoadView?.hide()
                            showPlaceholder(helper,item)
                        }
                    }

                    // On a failed load the load view is shown again and the no-old layout is collapsed.
                    override fun onFailed() {
                        reportBigDataLoadView?.show()
                        val constraintLayout: ConstraintLayout? =
                            helper?.getView(R.id.rpc_big_data_no_old)
                        constraintLayout?.visibility = View.GONE
                    }
                }
            )
        }
    }

    /**
     * 历史周期文本绑定
     */
    private fun bindCycleTexts(helper: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        // Each of the four texts follows one rule. When StringUtils.isNull reports the text as
        // null, setGone with false removes the view from layout. Otherwise the view is made
        // visible and given the text.
        if (StringUtils.isNull(item.periodCycleMainTxt)) {
            helper?.setGone(R.id.tv_cycle_main_txt, false)
        } else {
            helper?.setVisible(R.id.tv_cycle_main_txt, true)
            helper?.setText(R.id.tv_cycle_main_txt, item.periodCycleMainTxt)
        }
        if (StringUtils.isNull(item.periodCycleSubTxt)) {
            helper?.setGone(R.id.tv_cycle_sub_txt, false)
        } else {
            helper?.setVisible(R.id.tv_cycle_sub_txt, true)
            helper?.setText(R.id.tv_cycle_sub_txt, item.periodCycleSubTxt)
        }
        if (StringUtils.isNull(item.periodMainTxt)) {
            helper?.setGone(R.id.tv_period_main_txt, false)

        } else {
            helper?.setVisible(R.id.tv_period_main_txt, true)
            helper?.setText(R.id.tv_period_main_txt, item.periodMainTxt)
        }
        if (StringUtils.isNull(item.periodSubTxt)) {
            helper?.setGone(R.id.tv_period_sub_txt, false)

        } else {
            helper?.setVisible(R.id.tv_period_sub_txt, true)
            helper?.setText(R.id.tv_period_sub_txt, item.periodSubTxt)
        }
    }

    /**
     * Both ends of the range use the same formatter. Dates in the same year go through formatDate,
     * and a range that crosses a year boundary goes through formatLocalizedDate. The two strings
     * are joined by a bare hyphen, as "start-end".
     */
    private fun bindCycleTime(helper: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {

        val startT: String
        val endT: String
        if (DateUtils.isSameYear(item.startCalendar, item.endCalendar)) {
            // lazyInstance is a Kotlin Lazy, so the formatter is created on the first access to
            // value and reused after that.
            startT = SummaryTextFormatter.lazyInstance.value.formatDate(item.startCalendar.timeInMillis);
            endT = SummaryTextFormatter.lazyInstance.value.formatDate(item.endCalendar.timeInMillis);
        } else {
            startT = SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(item.startCalendar.timeInMillis);
            endT = SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(item.endCalendar.timeInMillis);
        }
        helper?.setText(R.id.tv_period_cycle_time, "$startT-$endT")
    }

    private fun bindHistoryChart(helper: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        // The load view is hidden on every bind so a recycled holder never shows it from an
        // earlier item. Only the onFailed callback shows it again.
        helper?.getView<PeriodReportPeriodCycleBigDataLoadView?>(R.id.report_big_data_lv)?.visibility = View.GONE
        // When true, the history chart, its title and the cycle and period day labels show, while
        // the big-data list and content text are removed. The else branch hides the chart group
        // and routes through hideBigDataViews.
        if (item.isShowHistoryChartUI) {
            helper?.setVisible(R.id.tv_history_chart, true)
            helper?.setVisible(R.id.ht_chart_view, true)
            helper?.setVisible(R.id.tv_cycle_day, true)
            helper?.setVisible(R.id.tv_period_day, true)
            helper?.setGone(R.id.rv_big_data_chart, false)
            bindChartData(helper, item)
            hideBigDataContent(helper, item)
        } else {
            helper?.setGone(R.id.tv_history_chart, false)
            helper?.setGone(R.id.ht_chart_view, false)
            helper?.setGone(R.id.tv_cycle_day, false)
            helper?.setGone(R.id.tv_period_day, false)
            helper?.setGone(R.id.tv_big_data_content, false)
            helper?.setVisible(R.id.rv_big_data_chart, true)
            hideBigDataViews(helper, item)
        }
        // The demo overlay is set apart from the branch above, so demo data can show over either
        // layout.
        if (item.isDemoData) {
            helper?.setVisible(R.id.period_demo_data_v, true)
        } else {
            helper?.setGone(R.id.period_demo_data_v, false)
        }
    }

    private fun bindChartData(helper: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        val periodReportPeriodCycleChartView: PeriodReportPeriodCycleChartView? =
            helper?.getView(R.id.ht_chart_view)
        // A new renderer is created on each bind. It draws item.cycleChartModels into the chart
        // view, which is null when the holder lacks ht_chart_view.
        val renderer = PeriodCycleChartRenderer()
        renderer.renderChart(item.cycleChartModels, periodReportPeriodCycleChartView)
    }


    private fun showPlaceholder(helper: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {

    }

    /**
     * Used by both the non-chart bind branch and the unlock success callback. The item argument is
     * not read.
     */
    private fun hideBigDataViews(helper: BaseViewHolder?, item: PeriodReportPeriodCycleModel) {
        val constraintLayout: ConstraintLayout? = helper?.getView(R.id.rpc_big_data_no_old)
        val recyclerView: RecyclerView? = helper?.getView(R.id.rv_big_data_chart)
        val loadingView: LoadingView? = helper?.getView(R.id.lv_big_data_load)
        constraintLayout?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        loadingView?.hide()

    }

    private fun hideBigDataContent(
        helper: BaseViewHolder?,
        item: PeriodReportPeriodCycleModel
    ) {
        helper?.setGone(R.id.tv_big_data_content, false)
    }
}
