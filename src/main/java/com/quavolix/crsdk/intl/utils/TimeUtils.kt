/*
 * Checks whether an epoch-millisecond time falls on the current calendar day. The day is measured
 * in the device's default time zone.
 */
package com.quavolix.crsdk.intl.utils

import java.util.Calendar
import java.util.Date

object TimeUtils {
    @JvmStatic
    fun inTodayTime(time: Long): Boolean {
        //当天的时间区间，00:00:00 ~ 23:59:59
        val dayStartCalendar: Calendar =
            Calendar.getInstance()
        dayStartCalendar.time = Date()
        dayStartCalendar.set(Calendar.HOUR_OF_DAY, 0)
        dayStartCalendar.set(Calendar.MINUTE, 0)
        dayStartCalendar.set(Calendar.SECOND, 0)
        // The millisecond field keeps its current value, because only the hour, minute and second
        // fields are set.
        val dayStartTimestamp = dayStartCalendar.timeInMillis

        val dayEndCalendar: Calendar =
            Calendar.getInstance()
        dayEndCalendar.time = Date()
        dayEndCalendar.set(Calendar.HOUR_OF_DAY, 23)
        dayEndCalendar.set(Calendar.MINUTE, 59)
        dayEndCalendar.set(Calendar.SECOND, 59)
        val dayEndTimestamp: Long = dayEndCalendar.timeInMillis
        // The range is inclusive at both ends, so a time at the computed start or end counts as
        // today.
        return time in dayStartTimestamp..dayEndTimestamp
    }
}
