/*
 * Shows a weight summary card with a title, a time, a weight chart and a BMI block. initView shows
 * either the height entry or the BMI block based on the stored user height, then starts a
 * background task. That task refills the shared records list and parses the summary JSON, and its
 * callback stores weightSummary and redraws the text, chart and BMI. A tap on the height entry
 * opens the height picker, and an EventBus handler refreshes the height views and BMI. onResume
 * binds the chart configuration for the summary's type.
 */
package com.quavolix.calendar.summary.fragment

import android.view.View
import android.widget.TextView
import androidx.annotation.UiThread
import app.event2.ObjectWrapper
import com.alibaba.fastjson.JSON
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.reduce.widget.BmiView
import com.quavolix.calendar.summary.build.ReduceChartRenderer
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.controller.WeightSummaryManager
import com.quavolix.calendar.summary.model.WeightSummaryModel
import com.quavolix.calendar.util.BmiUtil
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.chartview.meet.QuavolixReduceWeightView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SWeightFragment : BaseSummaryFragment() {

    /**
     * Parsed from summaryModel's JSON in the background and null until then, so the title text
     * stays empty and updateBmi does nothing before loading ends.
     */
    private var weightSummary: WeightSummaryModel? = null
    private val recordsController = WeightSummaryManager.lazyInstance.value
    private val textFormatter = SummaryTextFormatter.lazyInstance.value

    /**
     * Refilled in place by refreshRecords inside the background task and read by updateChart once
     * the callback has run.
     */
    private val records: MutableList<CalendarRecordModel> = mutableListOf()

    override fun getLayout(): Int {
        return R.layout.fragment_summary_weight
    }

    override fun getKnowledgeHelper(): SummaryHealthKnowledgeHelper? {
        return null
    }

    override fun initView(view: View?) {
        super.initView(view)
        bindViews(view)
    }

    /**
     * The visibility step uses only the stored height, so it works at once; everything that needs
     * parsed data waits for the async callback.
     */
    private fun bindViews(view: View?) {
        updateHeightVisibility(view)
        loadWeightData(view)
        bindHeightClick(view)
    }

    @UiThread
    private fun updateTitle(view: View?) {
        // Both texts fall back to empty strings when weightSummary or summaryModel is null.
        view?.findViewById<TextView>(R.id.fsw_tv_title_2)?.text =
            weightSummary?.let { textFormatter.buildWeightSummaryText(it) } ?: ""
        view?.findViewById<TextView>(R.id.fsw_tv_top_time)?.text =
            summaryModel?.let { textFormatter.formatRelativeTime(it.recordTime) } ?: ""


        // Chart and BMI are redrawn here so they follow every completed data load.
        updateChart(view)
        updateBmi(view)
    }

    // 后台刷新记录并解析汇总数据，回调中刷新界面
    private fun loadWeightData(view: View?) {
        // The first block runs as the background work, and its last expression, the parsed model,
        // is what the callback receives.
        runAsyncWithCallback({
                refreshRecords()
                JSON.parseObject(summaryModel.objectJson, WeightSummaryModel::class.java)
            }) {
                // A result that is not a WeightSummaryModel, such as null, leaves the fields and
                // views unchanged.
                if (it is WeightSummaryModel) {
                    weightSummary = it
                    updateTitle(view)
                }
            }
    }

    private fun updateChart(view: View?) {
        val chartView = view?.findViewById<QuavolixReduceWeightView>(R.id.fsw_chart) ?: return
        // Any exception from the controller or the renderer is caught, and the chart stays as it
        // was.
        try {
            val renderer = ReduceChartRenderer()
            val cycleLength =
                CalendarController2.getInstance().currentPeriodManager.cycleLength
            renderer.render(records, chartView, cycleLength.toFloat())
        } catch (e: Exception) {
        }
    }

    private fun updateBmi(view: View?) {
        // Without a positive height no BMI is computed; the BMI block is hidden by
        // updateHeightVisibility in that case.
        if (!hasUserHeight()) {
            return
        }
        weightSummary?.let {
            val currentWeightKg = it.last
            val bmiUtil = BmiUtil()
            val currentBmi = bmiUtil.calcBmi(
                currentWeightKg,
                CalendarController2.getInstance().configProvider.userHeight.toDouble()
            )
            view?.findViewById<TextView>(R.id.fsw_tv_currentperiod_sub_1)?.text =
                textFormatter.buildWeightBmiText(it) ?: ""
            // An exact 0.0 shows as "0"; any other value uses Double.toString without rounding,
            // for example 22.5 shows as "22.5".
            view?.findViewById<TextView?>(R.id.tv_bmi)?.text =
                if (currentBmi == 0.0) "0" else currentBmi.toString()
            view?.findViewById<TextView>(R.id.tv_bmi_txt)?.text =
                bmiUtil.getBmiStatusText(currentBmi)
            // The status text and the background both come from BmiUtil for the same BMI value, so
            // label and color always match.
            view?.findViewById<TextView>(R.id.tv_bmi_txt)?.background =
                resources.getDrawable(
                    bmiUtil.getBmiColorRes(currentBmi)
                )
            view?.findViewById<BmiView?>(R.id.bmi_view)?.setCurrenBmi(currentBmi.toFloat())
        }
    }

    private fun updateHeightVisibility(view: View?) {
        val userHeight =
            CalendarController2.getInstance().configProvider.userHeight
        val heightEntry = view?.findViewById<View>(R.id.fsw_v_height)
        val bmiEntry = view?.findViewById<View>(R.id.fsw_ll_bmi)
        // A height of zero or less counts as unset: the height entry is shown and BMI is hidden. A
        // positive height, for example 165, does the reverse.
        if (userHeight <= 0) {
            heightEntry?.setVisibility(View.VISIBLE)
            bmiEntry?.setVisibility(View.GONE)
        } else {
            heightEntry?.setVisibility(View.GONE)
            bmiEntry?.setVisibility(View.VISIBLE)
        }
    }

    private fun bindHeightClick(view: View?) {
        view?.findViewById<View?>(R.id.fsw_v_height)?.setOnClickListener { onHeightClick(it) }
    }

    private fun onHeightClick(view: View) {
        SummaryPeriodDaysManager3.getInstance().showHeightPicker()
    }

    private fun hasUserHeight(): Boolean {
        return CalendarController2.getInstance()
            .configProvider.userHeight > 0
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and binds the chart configuration for the summary's type again.
        bindSummaryActions(rootView)
    }

    private fun bindSummaryActions(view: View?) {
        summaryModel?.let {
            SummaryGaViewConfig.instance.configWeightChart(
                view,
                this,
                it.type
            )
            SummaryGaViewConfig.instance.configWeightBmiChart(
                view,
                this,
                it.type
            )
        }
    }

    private fun refreshRecords() {
        // If reading recentWeightRecords throws, clear is never reached, so the previous records
        // stay in place for the chart.
        try {
            val histories =
                recordsController.recentWeightRecords
            records.clear()
            records.addAll(histories)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * EventBus calls this on the main thread for any posted ObjectWrapper, and the payload is
     * never read. Both calls read the stored height again, so the views follow a newly set height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeightChangeEvent(bigDataEvent: ObjectWrapper?) {
        updateHeightVisibility(rootView)
        updateBmi(rootView)
    }
}
