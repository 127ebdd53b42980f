/*
 * Turns a cycle's start and end Calendar into display text for the period report. Each range
 * method works on clones of its inputs. It uses a short month-day pattern only when start and end
 * fall on the same day and that day is today by the system clock; otherwise it prints the year on
 * both sides. Some variants replace the end date with a localized today label when the end is
 * today. The index-based variants prepend a current or recent cycle label only for index 0.
 * isSettingDisabled instead reads the cycle mode from the shared CalendarController2.
 */
package com.quavolix.calendar.periodreport.controller

import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.util.DateUtils
import com.quavolix.calendar.util.format.DateFormatUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import java.util.Calendar

/**
 * 经期报告时间格式化工具
 *
 * 统一处理报告页各类日期范围文案格式化逻辑
 */
class PeriodReportDateFormatter {

    companion object {
        /**
         * Created on the first access to value using Kotlin's default synchronized lazy, then
         * shared afterwards.
         */
        val lazyInstance: Lazy<PeriodReportDateFormatter> = lazy { PeriodReportDateFormatter() }
    }

    /**
     * 格式化当前周期时间范围
     *
     * 只有 index=0 时显示"当前周期"前缀
     *
     * @param startCalendar 周期开始日期
     * @param lastDayCalendar 周期结束日期
     * @param index 周期索引
     * @return 格式化后的日期范围文本
     */
    fun formatCurrentCycleRange(startCalendar: Calendar, lastDayCalendar: Calendar, index: Int): String {
        val beginCal = startCalendar.clone() as Calendar
        val endCal = lastDayCalendar.clone() as Calendar

        // The short pattern applies only when the range is a single day and that day is today by
        // the system clock. Start and end both today gives M月d日-M月d日. A two-day range, even within
        // one year, uses yyyy年M月d日 on both sides. This method never shows a today label.
        val dateText = if (DateUtils.isSameDay(beginCal, endCal) && DateUtils.isSameDay(beginCal, Calendar.getInstance())) {
            DateFormatUtil.getFormatter().format("M月d日", beginCal.timeInMillis) + "-" +
                    DateFormatUtil.getFormatter().format("M月d日", endCal.timeInMillis)
        } else {
            DateFormatUtil.getFormatter().format("yyyy年M月d日", beginCal.timeInMillis) + "-" +
                    DateFormatUtil.getFormatter().format("yyyy年M月d日", endCal.timeInMillis)
        }

        // The current cycle prefix is joined to the range with no separator, and only for index 0.
        // Any other index, including a negative one, returns the bare range.
        return if (index == 0) {
            AppContextHolder.getContext().resources.getString(R.string.report_export_item_current_cycle) + dateText
        } else {
            dateText
        }
    }

    /**
     * 当前周期：切换两种时间格式并统一处理，结束日为今天时显示"今日"
     */
    fun formatDateRangeWithTodayLabel(startCalendar: Calendar, lastDayCalendar: Calendar, today: Calendar): String {
        val startCal: Calendar = startCalendar.clone() as Calendar
        val endCal: Calendar = lastDayCalendar.clone() as Calendar
        // trackCal refers to the caller's today object itself rather than a copy; it is only read
        // here.
        val trackCal: Calendar = today
        val nowYear: Int = trackCal.get(Calendar.YEAR)
        val beginYear: Int = startCalendar.get(Calendar.YEAR)
        // isToday compares the end date with the passed today, while the format choice below
        // compares against the system clock. beginYear is read from the original start calendar,
        // which holds the same date as its clone.
        val isToday = DateUtils.compareDays(endCal, trackCal) == 0

        // 同年且起止均为今天时使用短日期格式，否则使用带年份的格式
        return if (nowYear == beginYear && DateUtils.isSameDay(startCal, endCal) && DateUtils.isSameDay(startCal, Calendar.getInstance())) {
            "${SummaryTextFormatter.lazyInstance.value.formatDate(startCal.timeInMillis)} - " +
                    "${if (isToday) DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today) else SummaryTextFormatter.lazyInstance.value.formatDate(endCal.timeInMillis)}"
        } else {
            "${SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(startCal.timeInMillis)} - " +
                    "${if (isToday) DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today) else SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(endCal.timeInMillis)}"
        }
    }

    /**
     * 格式化当前周期时间范围
     *
     * 只有 index=0 且 isShowTxt 为 true 时显示"当前周期"前缀
     *
     * @param isShowTxt 是否显示前缀
     * @param startCalendar 周期开始日期
     * @param lastDayCalendar 周期结束日期
     * @param index 周期索引
     * @return 格式化后的日期范围文本
     */
    fun formatCurrentCycleRangeWithOptionalPrefix(isShowTxt: Boolean, startCalendar: Calendar, lastDayCalendar: Calendar, index: Int): String {
        val beginCal = startCalendar.clone() as Calendar
        val endCal = lastDayCalendar.clone() as Calendar
        // isToday checks the end date against the system clock. In the short branch start and end
        // are both today, so that branch always renders as M月d日-<today label>.
        val isToday = DateUtils.compareDays(endCal, Calendar.getInstance()) == 0

        // Uses the same format rule as formatCurrentCycleRange, but either branch swaps the end
        // date for the today label when the end is today. For example, a range from an earlier
        // year that ends today reads yyyy年M月d日-<today label>.
        val dateText = if (DateUtils.isSameDay(beginCal, endCal) && DateUtils.isSameDay(beginCal, Calendar.getInstance())) {
            "${DateFormatUtil.getFormatter().format("M月d日", beginCal.timeInMillis)}-${
                if (isToday)
                    DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today)
                else
                    DateFormatUtil.getFormatter().format("M月d日", endCal.timeInMillis)
            }"
        } else {
            "${DateFormatUtil.getFormatter().format("yyyy年M月d日", beginCal.timeInMillis)}-${
                if (isToday)
                    DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today)
                else
                    DateFormatUtil.getFormatter().format("yyyy年M月d日", endCal.timeInMillis)
            }"
        }

        // Both conditions are required: with isShowTxt false, even index 0 gets no prefix.
        return if (index == 0 && isShowTxt) {
            AppContextHolder.getContext().resources.getString(R.string.report_export_item_current_cycle) + dateText
        } else {
            dateText
        }
    }

    /**
     * 格式化最近一个周期时间范围
     *
     * 只有 index=0 且 isShowTxt 为 true 时显示"最近一个周期"前缀
     *
     * @param isShowTxt 是否显示前缀
     * @param startCalendar 周期开始日期
     * @param lastDayCalendar 周期结束日期
     * @param index 周期索引
     * @return 格式化后的日期范围文本
     */
    fun formatRecentCycleRangeWithOptionalPrefix(isShowTxt: Boolean, startCalendar: Calendar, lastDayCalendar: Calendar, index: Int): String {
        val beginCal = startCalendar.clone() as Calendar
        val endCal = lastDayCalendar.clone() as Calendar
        // Builds the same date text as the current cycle variant, with the same today label rule;
        // only the prefix resource below differs.
        val isToday = DateUtils.compareDays(endCal, Calendar.getInstance()) == 0
        val dateText = if (DateUtils.isSameDay(beginCal, endCal) && DateUtils.isSameDay(beginCal, Calendar.getInstance())) {
            "${DateFormatUtil.getFormatter().format("M月d日", beginCal.timeInMillis)}-${
                if (isToday)
                    DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today)
                else
                    DateFormatUtil.getFormatter().format("M月d日", endCal.timeInMillis)
            }"
        } else {
            "${DateFormatUtil.getFormatter().format("yyyy年M月d日", beginCal.timeInMillis)}-${
                if (isToday)
                    DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today)
                else
                    DateFormatUtil.getFormatter().format("yyyy年M月d日", endCal.timeInMillis)
            }"
        }

        // The prefix uses the recent cycle resource, under the same rule of index 0 and isShowTxt
        // true.
        return if (index == 0 && isShowTxt) {
            AppContextHolder.getContext().resources.getString(R.string.report_export_item_recent_cycle) + dateText
        } else {
            dateText
        }
    }

    /**
     * 周期设置是否未开启
     *
     * @return 未开启时为 true
     */
    fun isSettingDisabled(): Boolean {
        // True when the cycle manager is not in mode zero (period mode).
        return !CalendarController2.getInstance().getCycleManager().isModeZero()
    }
}
