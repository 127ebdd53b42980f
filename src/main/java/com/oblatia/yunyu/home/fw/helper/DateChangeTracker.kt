/*
 * Tracks the last seen calendar day; when polled on a new day, it stores the new date and posts a
 * DateChangeEvent with the old and new dates on the default EventBus.
 */
package com.oblatia.yunyu.home.fw.helper

import java.util.Calendar
import org.greenrobot.eventbus.EventBus

/**
 * Description 日期变化追踪
 */
class DateChangeTracker(dateTime: Calendar = Calendar.getInstance()) {

    private var date: Calendar = dateTime

    private fun isSameDay(date1: Calendar, date2: Calendar): Boolean {
        return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH) &&
                date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 更新日期
     * @return true:日期变化
     */
    fun updateDate(): Boolean {
        val date = Calendar.getInstance()
        // Only year, month and day are compared, so two polls hours apart on the same day report
        // no change, while polls either side of midnight do.
        if (!isSameDay(this.date, date)) {
            val lastDate = this.date
            this.date = date
            // Subscribers get a clone of the new date, so they cannot change the tracker's stored
            // value.
            EventBus.getDefault().post(DateChangeEvent(lastDate,  this.date.clone() as Calendar))
            return true
        }
        return false
    }

}
