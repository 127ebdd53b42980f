package com.oblatia.tools.dratevioWeight

import com.quavolix.calendar.controller.CalendarController
import com.quavolix.calendar.controller.CalendarControllerManager
import com.quavolix.calendar.model.WeightRecordModel

import java.util.Calendar

class WeightDataSource {
    private val calendarController = CalendarController.getInstance()

    /**
     * Either date may be null.
     */
    fun getStartDate(): Calendar? = CalendarControllerManager.getInstance().currentPregnancyManager.getStartCalendar()

    fun getEndDate(): Calendar? = CalendarControllerManager.getInstance().currentPregnancyManager.getEndCalendar()

    fun getIsPregnant() = calendarController.weightManager().isPregnant()

    fun getWeightRecords(): List<WeightRecordModel> {
        val records = calendarController.weightManager().loadWeightRecords()
        // Keeps only records whose viewType is 0; a null result becomes an empty list.
        return records?.filter { it.viewType == 0 } ?: emptyList()
    }
}
