/*
 * Builds eight chart points for consecutive days, starting with yesterday. Each point gets a date
 * label, a weekday name, flags for where it falls relative to today, and a value read from the
 * given array at the same offset. emptyLoveValues holds eight defaults, one for each point.
 */
package com.quavolix.calendar.util

import android.content.Context
import app.chart.tips.TodayTipsChartRes
import com.quavolix.calendar.util.format.DateFormatUtil
import com.oblatia.app.common.util.UiDateHelper
import com.oblatia.home.tips.model.PointModel
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

class LoveChartPoints {
    companion object LoveChartPointsFactory {
        val emptyLoveValues = arrayOf(66.0f, 69.0f, 71.3f, 57.4f, 43.6f, 36.8f, 26.5f, 21.3f)

        fun buildLoveChartPoints(
            applicationContext: Context,
            emptyLoveValue: Array<Float>
        ): List<PointModel> {
            val now = Calendar.getInstance()
            // Starting one day back puts yesterday at offset 0 and today at offset 1, so offset 7
            // is six days after today.
            now.add(Calendar.DAY_OF_YEAR, -1)
            val points = CopyOnWriteArrayList<PointModel>()
            for (offset in 0..7) {
                val date = now.clone() as Calendar
                date.add(Calendar.DAY_OF_YEAR, offset)

                val point = PointModel()
                point.date = date.clone() as Calendar
                point.dateStr = DateFormatUtil.getFormatter().formatCalendar("M/d", date)
                point.week = UiDateHelper.getWeekdayName(date)
                // This compares against a fresh current time, and the result's sign sets the
                // flags: 0 marks today and a positive result marks a later day.
                val daysBetween = CalendarUtil.daysBetween(Calendar.getInstance(), date)
                point.isToday = daysBetween == 0
                point.isTodayAfter = daysBetween > 0
                point.isShowXLabel = true
                // Offsets 0 to 6 go in section 3, and only the last point, offset 7, goes in
                // section 4.
                if (offset <= 6) {
                    point.section = 3
                } else {
                    point.section = 4
                }
                // Only the day whose daysBetween is exactly 1 is flagged as ovulation and gets the
                // axis colour for index 5.
                if (daysBetween == 1) {
                    point.isOvulation = true
                    point.axisBgColor = TodayTipsChartRes.getTextColor(5)
                }
                // emptyLoveValue needs at least eight entries, or reading offset 7 throws
                // ArrayIndexOutOfBoundsException.
                point.value = emptyLoveValue!![offset]

                points.add(point)
            }
            return points
        }
    }
}
