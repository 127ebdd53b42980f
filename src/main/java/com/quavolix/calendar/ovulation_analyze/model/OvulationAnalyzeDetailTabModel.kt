/*
 * Tab model for one cycle on the analysis detail screen: getTabText labels the current cycle with
 * a fixed localized string and any other cycle with its start and last-day dates, adding the year
 * when the start date falls in a different year than now.
 */
package com.quavolix.calendar.ovulation_analyze.model

import com.quavolix.calendar.R
import com.quavolix.calendar.base_deatial_analyze.model.BaseAnalyzeDetailTabModel
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import java.util.Calendar

class OvulationAnalyzeDetailTabModel(periodModel: PeriodCycleOutsidePregnancyModel) : BaseAnalyzeDetailTabModel() {
    var periodCycleOutsidePregnancyModel: PeriodCycleOutsidePregnancyModel = periodModel
    var isDemoData = false //是否是虚拟数据

    override fun getTabText(): String {
        // 当前周期显示固定文案，否则显示起止日期，与今年不同年时带年份
        return if (periodCycleOutsidePregnancyModel.isNowCycle) {
            DynamicLangController.getString(R.string.period_ananlyze_detail_cycle_current)
        } else {
            // Only the start date is checked, so a cycle that starts in the previous year and ends
            // in this one shows the year on both dates.
            val isUsingYear = !CalendarHelper.isSameYear(periodCycleOutsidePregnancyModel.startCalendar, Calendar.getInstance())
            formatCalendarDate(periodCycleOutsidePregnancyModel.startCalendar, isUsingYear) + " - " + formatCalendarDate(
                    periodCycleOutsidePregnancyModel.lastDayCalendar, isUsingYear)
        }

    }

    /**
     * isUseYear picks formatLocalizedDate, which includes the year, over formatDate.
     */
    private fun formatCalendarDate(calendar: Calendar, isUseYear: Boolean): String {
        return if (isUseYear) {
            SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(calendar.timeInMillis)
        } else {
            SummaryTextFormatter.lazyInstance.value.formatDate(calendar.timeInMillis)
        }
    }
}
