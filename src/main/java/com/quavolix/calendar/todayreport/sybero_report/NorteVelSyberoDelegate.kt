/*
 * Binds a percentage-and-chart report card from a TodayReportNorteVelModel. convert fills the
 * label, the percentage for today or for the report date, a demo cover and the widget entrance,
 * and it locks the chart against interaction. The value text is filled synchronously from the
 * model's points. The chart is built later, from points that SyberoReportCalculator computes for
 * the report date in a TaskGroupHelper task. demoData is shared state that convert must set before
 * fillValueText reads it, and every bind ends with an exposure that carries the cycle status text,
 * the premium state and the day gap to the report date.
 */
package com.quavolix.calendar.todayreport.sybero_report

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportDelegate
import com.quavolix.calendar.todayreport.sybero_report.builer.DailyReportChartView
import com.quavolix.calendar.todayreport.sybero_report.builer.ReportChartBuilder
import com.quavolix.calendar.todayreport.sybero_report.manager.IntlSyberoReportManager
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.TodayReportNorteVelModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.view.WidgetEntranceView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.home.tips.model.PointModel
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import app.AppContextHolder
import app.account.mate.AccountMateManager
import java.util.Calendar

class NorteVelSyberoDelegate(
    fragment: Fragment?,
    adapter: RecyclerView.Adapter<*>?
) : TodayReportDelegate<com.chad.library.adapter.base.entity.MultiItemEntity?>(adapter) {

    /**
     * Holds the last points delivered by the chart task; the chart is built from these, not from
     * the model's own point list.
     */
    private var pointModels: List<PointModel>? = null
    /**
     * Reassigned on every bind and read again when the chart task finishes.
     */
    var chartView: DailyReportChartView? = null
    var fragment: Fragment? = null
    /**
     * Set from the model at the start of each bind; fillValueText uses it to choose today's point
     * over the report date's.
     */
    var demoData: Boolean = false

    init {
        this.fragment = fragment
    }

    /**
     * Returns an empty string when there is no fragment or no report date. Vietnamese puts the day
     * first: a report date of 5 March gives "5/3" there and "3/5" otherwise.
     */
    private fun getDateText(): String {
        val isVN: Boolean =
            IntlManager.getInstance().getCurrentLanguage() == IntlLanguageType.VIETNAM.language
        var dateText = ""
        if (fragment != null) {
            val date = getReportDate(fragment)
            if (date != null) {
                dateText = if (isVN) {
                    DateFormatUtil.getFormatter().format("d/M", getReportDate(fragment))
                } else {
                    DateFormatUtil.getFormatter().format("M/d", getReportDate(fragment))
                }
            }
        }
        return dateText
    }

    private fun getCycleStatusText(model: BaseIntelTodayReportModel): String {
        val statusText = IntelTodayReportController.instance.getPeriodType(model, true)
        // An unknown status ignores the controller's text and returns one of two fixed codes,
        // chosen by isOutPeriodCircle.
        return if (model.isUnKnowStatus) {
            if (model.isOutPeriodCircle) "19" else "-1"
        } else {
            statusText
        }
    }

    /**
     * Premium status comes from IntlSyberoReportManager while the flower experiment is on, and
     * from the model's flag otherwise.
     */
    private fun isBuyPremiumUser(model: BaseIntelTodayReportModel): Boolean {
        return if (SyberoFlowerAbTest.isFlowerSyberoEnabled()) {
            IntlSyberoReportManager.canShowPremiumGuidance()
        } else {
            model.isBuyPremium
        }
    }

    // 示例数据显示当天的值，否则显示报告日期的值
    private fun fillValueText(valueTV: TextView?, pointModels: List<PointModel>, calendar: Calendar?) {
        try {
            // Each matching point overwrites the text, so the last match wins; if nothing matches,
            // the view keeps whatever text it already had.
            if (!pointModels.isEmpty()) {
                for (model in pointModels) {
                    if (demoData) {
                        if (CalendarHelper.isToday(model.date)) {
                            valueTV?.text = "${model.value}%"
                        }
                        continue
                    }
                    if (CalendarHelper.isSameDay(model.date, calendar)) {
                        valueTV?.text = "${model.value}%"
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun convert(viewHolder: BaseViewHolder?, model: MultiItemEntity?) {
        if (model is TodayReportNorteVelModel) {

            val tvNorteVelTxt = viewHolder?.getView<TextView>(R.id.tv_td_love_rate_txt)
            val tvNorteVelValue = viewHolder?.getView<TextView>(R.id.tv_td_love_rate_value)
            val tvNorteVelTip = viewHolder?.getView<TextView>(R.id.tv_love_rate_tip)
            // The tip is the plugin string with a percent sign appended.
            tvNorteVelTip?.text =
                DynamicLangController.getPluginString(R.string.calendar_layout_analy_love_1_string_1) + "%"

            chartView = viewHolder?.getView<DailyReportChartView>(R.id.mttc_chart)
            val emptyCoverView = viewHolder?.getView<View>(R.id.love_rate_empty_bg_v)
            val emptyTagView = viewHolder?.getView<TextView>(R.id.love_rate_empty_tag_tv)

            val cal = getReportDate(fragment)
            demoData = model.isDemoData
            if (demoData) {
                emptyCoverView?.setVisibility(View.VISIBLE)
                emptyTagView?.setVisibility(View.VISIBLE)
                val rootView = viewHolder?.getView<View>(R.id.love_rate_root_cv)
                // The root's height is not known until it is measured, so the cover's height is
                // copied from it after layout.
                rootView?.post(object : Runnable {
                    override fun run() {
                        val layoutParams = emptyCoverView?.layoutParams
                        layoutParams?.height = rootView!!.height
                        emptyCoverView?.requestLayout()
                    }
                })
            } else {
                emptyCoverView?.setVisibility(View.GONE)
                emptyTagView?.setVisibility(View.GONE)
            }

            chartView?.setInteractive(false)

            // In mate mode the widget entrance is neither changed nor tracked; otherwise it is
            // hidden for demo data and its exposure is tracked.
            if (!AccountMateManager.getInstance().isInMateMode2()) {
                val widgetEntranceView =
                    viewHolder?.getView<WidgetEntranceView>(R.id.view_widget_entrance)
                widgetEntranceView?.setVisibility(if (demoData) View.GONE else View.VISIBLE)
                widgetEntranceView?.trackExposure()
            }

            // Only a real card without report data gets the date-prefixed label, e.g. "3/5"
            // followed by the plugin string; demo cards and cards with data use the other string.
            if (!hasReportData(fragment) && !demoData) {
                tvNorteVelTxt?.text = getDateText() + DynamicLangController.getPluginString(R.string.calendar_layout_analy_love_1_string_1)
            } else {
                tvNorteVelTxt?.text = DynamicLangController.getPluginString(R.string.calendar_activity_love_rate_string_2)
            }

            // A null point list skips both the value text and the chart task, so the chart keeps
            // its previous contents.
            if (null != model.pointModels) {
                // demoData was set above, and fillValueText relies on it to pick today's point for
                // demo cards.
                fillValueText(tvNorteVelValue, model.pointModels!!, cal)
                // 异步完成
                TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {

                    // Computes the points for the report date instead of reusing the model's list.
                    override fun onExcute(): Any {
                        return SyberoReportCalculator.getInstance().getPointsForDate(
                            getReportDate(fragment)
                        )
                    }

                    override fun onFinish(result: Any) {
                        // Unchecked cast: the result must be the List<PointModel> returned by
                        // onExcute.
                        pointModels = result as List<PointModel>
                        //新建图表
                        val builder = ReportChartBuilder(
                            AppContextHolder.getContext(),
                            chartView,
                            pointModels,
                            true,
                            getReportDate(fragment)
                        )
                        builder.show()
                    }
                })
            }
            // Passes premium state from isBuyPremiumUser and a day count from
            // CalendarHelper.daysBetween, taken from now to the report date.
            IntelTodayReportController.instance.trackExposure(
                this.fragment, viewHolder?.itemView,
                "TodayReportNorteVelDelegate", 1, getCycleStatusText(model as BaseIntelTodayReportModel), 2,
                  "怀孕几率预测",
                isBuyPremiumUser(model),
                CalendarHelper.daysBetween(
                    Calendar.getInstance(),
                    getReportDate(fragment)
                )
            )
        }
    }

    override fun getItemType(): Int {
        return 2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_sybero_report_love_rate_delegate
    }

}
