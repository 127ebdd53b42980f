/*
 * Reads pregnancy start and end dates, a cycle-mode flag and weight records from the calendar
 * controller singletons for this package.
 */
package com.oblatia.tools.dratevioWeight

import com.quavolix.calendar.controller.CalendarController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.model.WeightRecordModel

import java.util.Calendar

class WeightDataSource {
    private val calendarController = CalendarController.getInstance()

    fun getStartDate(): Calendar? = CalendarController2.getInstance().currentPregnancyManager.getPregnancyStartCalendar()

    fun getEndDate(): Calendar? = CalendarController2.getInstance().currentPregnancyManager.getLatestEndDate()

    fun getIsPregnant() = CalendarController2.getInstance().cycleManager.isModeOne()

    /**
     * Keeps only records whose viewType is 0. A null list from the manager becomes an empty list.
     */
    fun getWeightRecords(): List<WeightRecordModel> {
        val records = calendarController.weightManager.getWeightRecordList()
        return records?.filter { it.viewType == 0 } ?: emptyList()
    }
}
