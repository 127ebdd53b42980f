/*
 * Extension functions that render baby, pregnancy and period models as short key=value strings of
 * formatted dates and flags.
 */
package com.quavolix.calendar.todayreport.manager

import com.quavolix.calendar.model.BabyModel
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.model.PregnancyModel
import java.util.Calendar

fun BabyModel.describeBaby(): String {
    val myCal: Calendar = Calendar.getInstance()
    // birthday is read as epoch milliseconds to build a Calendar for formatDate.
    myCal.timeInMillis = this.birthday
    return "birthday=${myCal.formatDate()}"
}

fun PregnancyModel.describePregnancy(): String = "start=${calendarStart.formatDate()}, " +
        "end=${calendarEnd.formatDate()}, ycq=${calendarYuchan.formatDate()}, " +
        "isBorn=$isBabyOut, open=${isbOpen()}"

fun PeriodModel.describePeriod(): String = "start=${startCalendar.formatDate()}, " +
        "end=${endCalendar.formatDate()}"
