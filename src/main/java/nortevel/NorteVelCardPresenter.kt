/*
 * Binds rate text views and a chart from the activity, then asks the controller to load points
 * asynchronously. The callback first fills the large rate, label and smaller rate from points
 * dated today or tomorrow, then builds the chart from the same list. init must run after the
 * activity's layout is set, because views are looked up by id. Views that are missing or of
 * another type stay null and are skipped. With a null controller nothing is loaded.
 */
package nortevel

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import app.chart.tips.TodayTipsChartRes
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.nortevel.builder.NorteVelChartBuilder
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController
import com.quavolix.calendar.reduce.util.ReducePlanUtils
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.chartview.meet.NorteVelChartView
import com.quavolix.chartview.util.ChartUtils2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.home.tips.model.PointModel
import java.util.Calendar

class NorteVelCardPresenter(
    val activity: Activity,
    var controller: NorteVelChartController?
) {
    private var chartView: NorteVelChartView? = null

    private var currentRateView: TextView? = null
    private var previousRateView: TextView? = null
    private var rateLabelView: TextView? = null

    fun findView(@IdRes id: Int): View? {
        return activity.findViewById(id)
    }

    /**
     * Section 1 gives the yuejing background, 2 or 4 the save background, and any other value,
     * such as 0 or 3, the danger background.
     */
    private fun sectionBackground(section: Int): Int {
        return when (section) {
            1 -> R.drawable.yuejing_all_radius4
            2, 4 -> R.drawable.save_all_radius4
            else -> R.drawable.danger_all_radius4
        }
    }

    fun init() {
        bindViews()
    }

    private fun bindViews() {
        currentRateView = findView(R.id.tv_td_love_rate_value) as? TextView
        previousRateView = findView(R.id.tv_tr_love_rate_value) as? TextView
        rateLabelView = findView(R.id.tv_td_love_rate_txt_bg) as? TextView
        chartView = findView(R.id.lr_chart_view) as? NorteVelChartView
        // Loading starts only after the views are bound, so the callback writes into views that
        // already exist.
        loadPoints()
    }

    private fun loadPoints() {
         controller?.loadPointsAsync(activity.applicationContext) { data ->
            val list = (data as List<PointModel>).also {
                updateRates(it)
            }
            NorteVelChartBuilder(
                activity.applicationContext,
                chartView,
                list
            ).setupChart()
        }
    }

    fun updateRates(pointModels: List<PointModel>) {
        // An empty list returns early and leaves every view as it was.
        if (pointModels.isEmpty()) return
        val today = Calendar.getInstance()
        // The clone leaves today unchanged; the default lenient Calendar rolls day 365 + 1 into
        // the next year, so New Year's Eve still gets the right tomorrow.
        val tomorrow = (today.clone() as Calendar).apply {
            set(Calendar.DAY_OF_YEAR, get(Calendar.DAY_OF_YEAR) + 1) // 比今天大一天
        }
        // Keeps the points dated today or tomorrow in list order: the first drives the large rate
        // and label, and a second, if any, drives the smaller rate.
        val filteredList = pointModels.filter { item ->
            CalendarHelper.isSameDay(today, item.date) || CalendarHelper.isSameDay(tomorrow, item.date)
        }
        if (filteredList.isEmpty()) return
        val record = filteredList[0]

        // The split text is indexed as [0] and [1]; if either part is null, "0" and ".0%" are
        // shown instead.
        val rateText = ChartUtils2.splitValue("${record.value}%")

        ReducePlanUtils.applyStyledText(
            activity.applicationContext,
            currentRateView,
            rateText[0] ?: "0",
            rateText[1] ?: ".0%",
            32,
            false,
            false
        )

        var labelStr = TodayTipsChartRes.getTipText(record.section)
        // 标签与 string_1 相同且控制器状态为 false 时，改用 string_2 的文案
        if (labelStr == DynamicLangController.getPluginString(R.string.calendar_NorteVelViewModel_string_1)){
            val lastYueJingStatus =controller?.inPeriod!!

            if(!lastYueJingStatus) {
                labelStr =DynamicLangController.getPluginString(R.string.calendar_NorteVelViewModel_string_2)
            }
        }
        rateLabelView?.text = labelStr

        // The background uses the same section as the label, so text and color stay paired.
        rateLabelView?.background = activity.resources.getDrawable(sectionBackground(record.section))

        // 处理第二条数据（如果存在）
        if (filteredList.size > 1) {
            // The second record is shown in size 20 instead of 32; with only one match, this view
            // keeps whatever text it had before.
            val secondRecord = filteredList[1]
            val secondRateText = ChartUtils2.splitValue("${secondRecord.value}%")
            ReducePlanUtils.applyStyledText(
                activity.applicationContext,
                previousRateView,
                secondRateText[0] ?: "0",
                secondRateText[1] ?: ".0%",
                20,
                false,
                false
            )
        }
    }
}
