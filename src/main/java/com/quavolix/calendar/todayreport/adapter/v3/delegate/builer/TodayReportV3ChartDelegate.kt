/*
 * Sizes a report chart to the screen and fills a recycler view row with it. The constructor fixes
 * the chart's pixel size, the image options and a tracker before any binding. bind then takes a
 * row's holder through the steps: show the secret layout, draw the chart from the item's point
 * models, set the localized time title and reveal the expandable view.
 */
package com.quavolix.calendar.todayreport.adapter.v3.delegate.builer

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.model.TodayReportV3ChartModel
import com.quavolix.calendar.todayreport.util.ReportTracker
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.core.DisplayUtils
import java.util.Calendar
import java.util.HashMap

class TodayReportV3ChartDelegate(
    private val fragment: Fragment,
    adapter: RecyclerView.Adapter<*>?,
    private var isShareItem: Boolean
) {
    private var expandableView: View? = null
    private var reservedValue = 0
    private var chartView: TodayReportV3ChartView? = null
    private var timeTitleView: TextView? = null

    var chartModel: TodayReportV3ChartModel? = null
    var chartWidth = 0
    var chartHeight = 0
    private val imageOptions: ImageOptions
    private var chartHelper: ReportTracker? = null

    init {
        // Width is the display width minus four 12dp gaps. With a 1080px display at 3x density,
        // the gaps are 36px each, so 1080 - 144 = 936. Integer division then gives a height of 936
        // * 120 / 327 = 343.
        chartWidth = DisplayUtils.getDisplayWidth(
            AppContextHolder.getContext()
        ) - DisplayUtils.dpToPx(
            AppContextHolder.getContext(), 12.0f
        ) * 4
        // Chart keeps a 327:120 width to height ratio
        chartHeight = chartWidth * 120 / 327
        // The placeholder and failure visuals use the same colour and the chart's exact pixel
        // size, with 12 as the corner radius.
        imageOptions = ImageOptions()
        imageOptions.placeholder = R.color.black_i
        imageOptions.failureColor = R.color.black_i
        imageOptions.placeholderColor = R.color.black_i
        imageOptions.width = chartWidth
        imageOptions.height = chartHeight
        imageOptions.radius = 12

        if (chartHelper == null) {
            // The tracker is tied to the hosting fragment and the application context.
            chartHelper = ReportTracker(
                AppContextHolder.getContext(), fragment
            )
        }
    }

    /**
     * Wraps a single "period_type" entry in a new mutable map.
     */
    private fun createPeriodMap(periodType: String): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map.put("period_type", periodType)
        return map
    }

    private fun getVisibilityLabel(tempIsHideLoveChart: Boolean): String {
        // Returns the first label when the flag is true and the second otherwise.
        return if (tempIsHideLoveChart) {
            return "隐藏"
        } else {
            return "显示"
        }
    }

    private fun drawChart(calendar: Calendar, chartView: TodayReportV3ChartView, item: MultiItemEntity) {
        // Items that are not chart models leave the chart view untouched.
        if (item is TodayReportV3ChartModel) {
            val builder = TodayReportV3ChartBuilder(
                AppContextHolder.getContext(),
                chartView,
                (item as TodayReportV3ChartModel).pointModels,
                false,
                calendar
            )
            // Rendering is done by the builder, with the flag passed as false.
            builder.render()
        }
    }

    fun bind(viewHolder: BaseViewHolder?, item: MultiItemEntity, calendar: Calendar) {
        // A null holder makes the whole bind a no-op.
        if (viewHolder != null) {
            viewHolder.setVisible(
                R.id.rl_secret_layout, true
            )
            // The cast throws if the view with this id is missing or of another type.
            chartView = viewHolder.getView<View>(
                R.id.mttc_chart
            ) as TodayReportV3ChartView
            drawChart(calendar, chartView!!, item)

            timeTitleView = viewHolder
                .getView<View>(R.id.id_tv_time_title) as TextView
            timeTitleView!!.setText(
                DynamicLangController.getPluginString(
                    com.quavolix.calendar.R.string.calendar_layout_analy_love_1_string_1
                )
            )

            expandableView = viewHolder.getView(R.id.ll_expandable_view)
            expandableView?.setVisibility(View.VISIBLE)
        }
    }
}
