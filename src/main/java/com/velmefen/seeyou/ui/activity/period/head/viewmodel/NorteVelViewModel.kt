/*
 * Drives a rate panel with a chart and two value labels under rootView. initView must run first so
 * the view fields are bound; before that, the null-safe writes do nothing. show fills the panel
 * from a fixed eight-day sample and leaves the empty layout visible. loadData asks the controller
 * for points asynchronously, hides the empty layout and renders the result. Both paths hand the
 * same list to refreshValues for the labels and to NorteVelChartBuilder for the chart.
 */
package com.velmefen.seeyou.ui.activity.period.head.viewmodel

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import app.chart.tips.TodayTipsChartRes
import com.velmefen.seeyou.R
import com.quavolix.calendar.activity.nortevel.builder.NorteVelChartBuilder
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController
import com.quavolix.calendar.reduce.util.ReducePlanUtils
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.chartview.meet.NorteVelChartView
import com.quavolix.chartview.util.ChartUtils
import com.quavolix.chartview.util.ChartUtils2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.home.tips.model.PointModel
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

class NorteVelViewModel(
    var context: Context,
    var rootView: View?,
    var controller: NorteVelChartController?,
) {

    /**
     * Large label for the first matching point; valueTrView gets the second, and valueTxtBgView
     * the section label.
     */
    private var valueTdView: TextView? = null
    private var valueTrView: TextView? = null
    private var valueTxtBgView: TextView? = null
    private var emptyLayout: LinearLayout? = null
    private var chartView: NorteVelChartView? = null

    /**
     * Eight sample points, one per day from yesterday through six days after today, each taking
     * the value at its own index in values, so the array must keep eight entries.
     */
    private fun buildWeekPoints(): List<PointModel> {
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_YEAR, -1)

        val values = arrayOf(66f, 69f, 71.3f, 57.4f, 43.6f, 36.8f, 26.5f, 21.3f)

        val pointList = CopyOnWriteArrayList<PointModel>()
        for (i in 0..7) {
            val calendar = yesterday.clone() as Calendar
            calendar.add(Calendar.DAY_OF_YEAR, i)

            val model = PointModel().apply {
                date = calendar.clone() as Calendar
                dateStr = DateFormatUtil.getFormatter().format("M/d", calendar)
                isShowXLabel = true
                week = ChartUtils.getDayLabel(context, calendar)
                // A dayDiff of 0 marks today; 1 also sets the ovulation flag and the axis colour
                // with index 5; other values set isTodayAfter only when positive.
                when (val timeType = CalendarHelper.dayDiff(Calendar.getInstance(), calendar)) {
                    0 -> {
                        isToday = true
                        isTodayAfter = false
                    }
                    1 -> {
                        isToday = false
                        isTodayAfter = true
                        isOvulation = true
                        axisBgColor = TodayTipsChartRes.getColor(5)
                    }
                    else -> {
                        isToday = false
                        isTodayAfter = timeType > 0
                    }
                }
                // The first seven points are in section 3 and the last in section 4, which
                // getSectionBackground maps to different drawables.
                if (i < 7) {
                    section = 3
                } else {
                    section = 4
                }
                value = values[i]
            }

            pointList.add(model)
        }

        return pointList
    }

    /**
     * Section 1 has its own drawable, sections 2 and 4 share one, and every other section,
     * including 3, falls to the danger drawable.
     */
    private fun getSectionBackground(section: Int): Int {
        return when (section) {
            1 -> R.drawable.yuejing_all_radius4
            2 -> R.drawable.save_all_radius4
            4 -> R.drawable.save_all_radius4
            else -> R.drawable.danger_all_radius4
        }
    }

    private fun bindViews() {
        valueTdView = findViewById(R.id.tv_td_love_rate_value) as? TextView
        valueTrView = findViewById(R.id.tv_tr_love_rate_value) as? TextView
        valueTxtBgView = findViewById(R.id.tv_td_love_rate_txt_bg) as? TextView
        chartView = findViewById(R.id.lr_chart_view) as? NorteVelChartView
        emptyLayout = findViewById(R.id.love_rate_empty_ll) as? LinearLayout
    }

    fun findViewById(@IdRes id: Int): View? = rootView?.findViewById(id)

    fun initView() {
        bindViews()
    }

    /**
     * Takes the points dated today or tomorrow, in list order. The first fills valueTdView at size
     * 32 along with the section label and background; the second, if any, fills valueTrView at
     * size 20. In show, the sample gives 69.0% for the first and 71.3% for the second. An empty
     * list or no match leaves the views unchanged, and any exception is printed and the rest
     * skipped.
     */
    fun refreshValues(pointModelList: List<PointModel>) {
        try {
            if (!pointModelList.isNullOrEmpty()) {
                val today = Calendar.getInstance()
                val tomorrow = today.clone() as Calendar
                // DAY_OF_YEAR + 1 on the last day of the year rolls into the next year through the
                // default lenient Calendar.
                tomorrow.set(Calendar.DAY_OF_YEAR, tomorrow.get(Calendar.DAY_OF_YEAR) + 1)
                val todayAndTomorrow = ArrayList<PointModel>()
                for (item in pointModelList) {
                    if (CalendarHelper.isSameDay(today, item.date) || CalendarHelper.isSameDay(tomorrow, item.date)) {
                        todayAndTomorrow.add(item)
                    }
                }

                if (todayAndTomorrow.isNotEmpty()) {
                    val model = todayAndTomorrow[0]
                    // The value goes through Float.toString, so 69f becomes "69.0%" before
                    // splitting; null parts fall back to "0" and ".0%".
                    val stringArray = ChartUtils2.splitValue(model.value.toString() + "%")
                    if (stringArray.isEmpty()) {
                        // 为空时下方按下标取值会抛出异常，由外层捕获
                    }
                    ReducePlanUtils.applyStyledText(
                        context,
                        valueTdView,
                        stringArray[0] ?: "0",
                        stringArray[1] ?: ".0%",
                        32,
                        false,
                        false,
                    )

                    var title: CharSequence = TodayTipsChartRes.getSectionText(model.section)
                    if (model.section == 1) {
                        // A null controller throws here and is caught below, leaving the second
                        // label untouched.
                        if (!controller!!.inPeriod) {
                            title = DynamicLangController.getPluginString(R.string.calendar_NorteVelViewModel_string_2)
                        }
                    }

                    // An empty title hides the label, but its text and background are still set.
                    if (title.isEmpty()) {
                        valueTxtBgView?.visibility = View.GONE
                    } else {
                        valueTxtBgView?.visibility = View.VISIBLE
                    }
                    valueTxtBgView?.text = title
                    valueTxtBgView?.background = context.resources.getDrawable(getSectionBackground(model.section))

                    if (todayAndTomorrow.size > 1) {
                        val model1 = todayAndTomorrow[1]
                        val stringArray1 = ChartUtils2.splitValue(model1.value.toString() + "%")
                        if (stringArray1.isEmpty()) {
                            // 为空时下方按下标取值会抛出异常，由外层捕获
                        }
                        ReducePlanUtils.applyStyledText(
                            context,
                            valueTrView,
                            stringArray1[0] ?: "0",
                            stringArray1[1] ?: ".0%",
                            20,
                            false,
                            false,
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadData() {
        // Does nothing without a controller. The callback result is cast to a list unchecked, so a
        // non-list result throws ClassCastException inside the callback.
        controller?.loadPointsAsync(context) { result ->
            emptyLayout?.visibility = View.GONE
            val points = result as List<PointModel>
            refreshValues(points)
            NorteVelChartBuilder(context, chartView, points).setupChart()
        }
    }

    fun show() {
        // The empty layout stays visible while the sample data is shown; only loadData hides it.
        emptyLayout?.visibility = View.VISIBLE
        val points = buildWeekPoints()
        refreshValues(points)
        NorteVelChartBuilder(context, chartView, points).setupChart()
    }
}
