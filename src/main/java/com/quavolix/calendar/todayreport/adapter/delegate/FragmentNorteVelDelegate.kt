/*
 * Binds the same pregnancy-chance card for a Fragment-hosted list, but against a report date taken
 * from the fragment rather than today. convert shows or hides the demo overlay and the widget
 * entrance, and picks the title string based on whether the fragment has report data. It then
 * fills the percentage and the chart and sends a card exposure through IntelTodayReportController,
 * including the day gap between now and the report date. It also attaches a separate exposure
 * tracker to the widget entrance. The demoMode field carries the bound item's demo flag from
 * convert into showValueForDate, so it must be set before that call.
 */
package com.quavolix.calendar.todayreport.adapter.delegate

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import analytics.exposure.ExposureListener
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.nortevel.builder.NorteVelChartBuilder
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.TodayReportNorteVelModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.view.WidgetEntranceView
import com.quavolix.chartview.meet.NorteVelChartView
import com.oblatia.home.tips.model.PointModel
import com.quavolix.wukong.analytics.AnalyticsAgent
import app.AppContextHolder
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import java.util.Calendar
import java.util.HashMap

/**
 * 怀孕几率卡片布局, 用于Fragment
 */
class FragmentNorteVelDelegate(
    var fragment: Fragment?,
    adapter: RecyclerView
    .Adapter<*>?
) : TodayReportDelegate<MultiItemEntity>(adapter) {
    /**
     * Holds the demo flag of the most recently bound item. This one field is shared by every
     * holder this delegate binds, so it only reflects the item being bound during a single convert
     * call.
     */
    var demoMode = false

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_love_rate_delegate
    }

    override fun getItemType(): Int {
        return 2
    }

    override fun convert(
        viewHolder: BaseViewHolder?,
        model: MultiItemEntity?,
    ) {
        if (model is TodayReportNorteVelModel) {
            val textNorteVelTV: TextView? = viewHolder?.getView(R.id.tv_td_love_rate_txt)
            val valueTV: TextView? = viewHolder?.getView(R.id.tv_td_love_rate_value)
            val chartView: NorteVelChartView? = viewHolder?.getView(R.id.lr_chart_view)
            val rateLoveTipLl: LinearLayout? = viewHolder?.getView(R.id.rate_love_tip_ll)
            val emptyBgV: View? = viewHolder?.getView(R.id.love_rate_empty_bg_v)
            val emptyTipTV: TextView? = viewHolder?.getView(R.id.love_rate_empty_tag_tv)
            // Report date from the inherited helper, used to choose which point's value is
            // displayed.
            val mCurDate = getReportDate(fragment)
            if (CalendarController2.getInstance().cycleManager.isLoggedIn()) {
                rateLoveTipLl?.visibility = View.GONE
            }
            val widgetEntranceView: WidgetEntranceView? = viewHolder?.getView(R.id.view_widget_entrance)
            widgetEntranceView?.apply {
                visibility = if (model.isDemoData) View.GONE else View.VISIBLE
            }

            // Both branches set visibility so recycled holders are reset. The post defers the
            // height copy until the root has been laid out and measured.
            if (model.isDemoData) {
                emptyBgV?.visibility = View.VISIBLE
                emptyTipTV?.visibility = View.VISIBLE
                val rootCV: View? = viewHolder?.getView(com.quavolix.calendar.R.id.love_rate_root_cv)
                rootCV?.post {
                    syncEmptyBgHeight(emptyBgV, rootCV)
                }
            } else {
                emptyBgV?.visibility = View.GONE
                emptyTipTV?.visibility = View.GONE
            }
            chartView?.setInteractive(false)
            // Must come before showValueForDate, which reads demoMode instead of taking the flag
            // as a parameter.
            demoMode = model.isDemoData
            // The first string is used only for a real item when the fragment reports no data.
            // Demo items and items with data both get the second string.
            if (!hasReportData(fragment) && !model.isDemoData) {
                textNorteVelTV?.text = DynamicLangController.getPluginString(R.string.calendar_layout_analy_love_1_string_1)
            } else {
                textNorteVelTV?.text = DynamicLangController.getPluginString(R.string.calendar_activity_love_rate_string_2)
            }
            val datas = model.pointModels
            if (datas != null) {
                showValueForDate(valueTV, datas, mCurDate)
                NorteVelChartBuilder(AppContextHolder.getContext(), chartView, datas).setupChart()
            }
            // The last argument is the day count between the current time and the report date,
            // which comes from a second getReportDate call.
            IntelTodayReportController.instance.trackExposure(
                    fragment,
                    viewHolder?.itemView,
                    "TodayReportNorteVelDelegate",
                    1,
                    getNorteVelStatus(model),
                    2,
                    "怀孕几率预测",
                    model.isBuyPremium,
                    CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment)))
            // Fetches the entrance view again by the same id, so this is the same view handled as
            // widgetEntranceView above.
            trackWidgetExposure(fragment, viewHolder?.getView<WidgetEntranceView>(R.id.view_widget_entrance))
        }
    }

    /**
     * Copies the root's measured height onto the overlay. requestLayout makes the changed params
     * take effect.
     */
    private fun syncEmptyBgHeight(emptyBgV: View?, norteVelRootView: View) {
        val layoutParams = emptyBgV?.layoutParams
        layoutParams?.height = norteVelRootView.height
        emptyBgV?.requestLayout()
    }


    /**
     * 怀孕几率预测状态信息
     */
    private fun getNorteVelStatus(model: BaseIntelTodayReportModel): String {
        // The period type is computed first but replaced for unknown status: "19" when
        // isOutPeriodCircle is true, otherwise "-1".
        return (IntelTodayReportController.instance.getPeriodType(model, true)).let {
            if (model.isUnKnowStatus) {
                if (model.isOutPeriodCircle) "19" else "-1"
            } else {
                it
            }
        }
    }

    // 怀孕几率组件曝光event
    class WidgetExposureListener : ExposureListener {
        /**
         * Sends one fixed event map to "/event" whenever it is called, without checking
         * exposureSuccessed, exposureName or entity.
         */
        override fun onExposureCompelete(
            exposureSuccessed: Boolean,
            exposureName: String,
            entity: BiEntity,
        ) {
            val eventMap = HashMap<String, Any>()
            eventMap["action"] = "1"
            eventMap["event"] = "dy_zmxzjhf"
            eventMap["public_info"] = "育儿-每日摘要"
            GaIntlController.onEvent("/event", eventMap)
        }

        /**
         * Returns false for every exposure name and entity.
         */
        override fun onInterpectExposure(exposureName: String, entity: BiEntity): Boolean {
            return false
        }
    }

    /**
     * Returns without tracking if either the fragment or the widget is null. Otherwise it
     * registers a fragment-bound entity named "WidgetEntranceView" with ratio 1.0f and a new
     * WidgetExposureListener on each bind.
     */
    private fun trackWidgetExposure(fragment: Fragment?, widget: View?) {
        if (fragment == null || widget == null) {
            return
        }
        // 这里写曝光事件
        AnalyticsAgent.trackClick(
            widget,
            ExposureEntityBuilder.newBuilder().setFragment(fragment)
                .setEventName("WidgetEntranceView")
                .setEnabled(true)
                .setExposureRatio(1.0f)
                .setExposureListener(WidgetExposureListener())
                .build(),
        )
    }

    /**
     * Loops over every point and overwrites the text on each match, so the last matching point
     * wins. In demo mode a point matches when its date is in the current year, and mCurDate is
     * ignored. Otherwise the point must fall on mCurDate's day: with points for the 3rd at 20 and
     * the 4th at 31, and mCurDate the 4th, the text shows "31%". With no match the text is left
     * unchanged, and exceptions are printed and swallowed.
     */
    private fun showValueForDate(valueTV: TextView?, datas: List<PointModel>, mCurDate: Calendar) {
        try {
            if (datas.isNotEmpty()) {
                for (item in datas) {
                    if (demoMode) {
                        if (CalendarHelper.isCurrentYear(item.date)) {
                            valueTV?.text = "${item.value}%"
                        }
                    } else {
                        // 只有真实数据才需要考虑时间
                        if (CalendarHelper.isSameDay(item.date, mCurDate)) {
                            valueTV?.text = "${item.value}%"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
