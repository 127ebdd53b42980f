/*
 * Binds the pregnancy-chance card, as the class comment calls it, for an Activity-hosted list.
 * convert shows or hides the demo-data overlay and the widget entrance, then fills today's
 * percentage and the chart from the model's pointModels. It then records an exposure statistic
 * through IntelTodayReportController2. In demo mode, a posted runnable copies the card root's
 * height onto the overlay after layout. The status string sent with the exposure comes from
 * getNorteVelStatus, which replaces the controller's code when the model's status is unknown.
 */
package com.quavolix.calendar.todayreport.adapter.delegate

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.nortevel.builder.NorteVelChartBuilder
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController2
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.TodayReportNorteVelModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.view.WidgetEntranceView
import com.quavolix.chartview.meet.NorteVelChartView
import com.oblatia.home.tips.model.PointModel
import java.util.Calendar

/**
 * 怀孕几率卡片布局
 */
class ActivityNorteVelDelegate(
    var activity: Activity?,
    adapter: RecyclerView.Adapter<*>?
) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_love_rate_delegate
    }

    /**
     * Returns 2, the same item type as FragmentNorteVelDelegate, and both inflate the same layout.
     */
    override fun getItemType(): Int {
        return 2
    }

    /**
     * Only TodayReportNorteVelModel items are handled, and any other model is ignored. Every view
     * lookup is null-safe because viewHolder itself is nullable.
     */
    override fun convert(
        viewHolder: BaseViewHolder?,
        model: MultiItemEntity?
    ) {
        if (model is TodayReportNorteVelModel) {
            val valueTV: TextView? = viewHolder?.getView(R.id.tv_td_love_rate_value)
            val chartView: NorteVelChartView? = viewHolder?.getView(R.id.lr_chart_view)
            val rateLoveTipLl: LinearLayout? = viewHolder?.getView(R.id.rate_love_tip_ll)
            val emptyBgV: View? = viewHolder?.getView(R.id.love_rate_empty_bg_v)
            val emptyTipTV: TextView? = viewHolder?.getView(R.id.love_rate_empty_tag_tv)
            if (CalendarController2.getInstance().cycleManager.isLoggedIn()) {
                rateLoveTipLl?.visibility = View.GONE
            }
            val widgetEntranceView: WidgetEntranceView? =
                viewHolder?.getView(R.id.view_widget_entrance)
            widgetEntranceView?.visibility = if (model.isDemoData) View.GONE else View.VISIBLE
            widgetEntranceView?.trackExposure()
            // Both branches set the overlay and tag visibility, so a recycled holder that last
            // showed demo data is reset when real data is bound.
            if (model.isDemoData) {
                emptyBgV?.visibility = View.VISIBLE
                emptyTipTV?.visibility = View.VISIBLE
                val rootCV: View? = viewHolder?.getView(R.id.love_rate_root_cv)
                // The root's height is only known after layout, so the copy is posted to run once
                // the view has been measured. Reading it during bind could give 0 or an old
                // height.
                rootCV?.post { syncEmptyBgHeight(emptyBgV, rootCV) }
            } else {
                emptyBgV?.visibility = View.GONE
                emptyTipTV?.visibility = View.GONE
            }
            val datas = model.pointModels
            // When pointModels is null, neither the value text nor the chart is touched, and the
            // holder keeps its previous content.
            if (datas != null) {
                showLatestValue(valueTV, datas)
                NorteVelChartBuilder(AppContextHolder.getContext(), chartView, datas).setupChart()
            }
            IntelTodayReportController2.controller.bindExposureStat(
                activity,
                viewHolder?.itemView,
                "TodayReportNorteVelDelegate",
                1,
                getNorteVelStatus(model),
                2,
                "怀孕几率预测",
                model.isBuyPremium
            )
        }
    }

    /**
     * Copies the root card's measured height into the overlay's layout params. requestLayout is
     * needed because changing the params object alone does not start a new layout pass.
     */
    private fun syncEmptyBgHeight(emptyBgV: View?, norteVelRootView: View) {
        val layoutParams = emptyBgV?.layoutParams
        layoutParams?.height = norteVelRootView.height
        emptyBgV?.requestLayout()
    }

    private fun getNorteVelStatus(model: BaseIntelTodayReportModel): String {
        // The controller code is always computed but is returned only when the status is known.
        // For an unknown status the result is "19" if isOutPeriodCircle is true, otherwise "-1".
        return (IntelTodayReportController2.controller.getSyberoSymptomCode(model, true)).let {
            if (model.isUnKnowStatus) {
                if (model.isOutPeriodCircle) "19" else "-1"
            } else {
                it
            }
        }
    }

    /**
     * Shows the value of the first point whose date is the current day, so a value of 27 becomes
     * "27%". If no point matches, the text is left unchanged. Any exception is printed and
     * swallowed.
     */
    private fun showLatestValue(valueTV: TextView?, datas: List<PointModel>) {
        try {
            if (datas.isNotEmpty()) {
                val mCurDate = Calendar.getInstance()
                val nextDate = mCurDate.clone() as Calendar
                nextDate.set(Calendar.DAY_OF_YEAR, nextDate.get(Calendar.DAY_OF_YEAR) + 1)
                val showDatas = datas.filter {
                    CalendarHelper.isSameDay(mCurDate, it.date)
                }
                if (showDatas.isNotEmpty()) {
                    valueTV?.text = "${showDatas[0].value}%"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
