/*
 * Supplies a date navigator with one title for each day counted from the baby's birthday. The
 * titles are built in update and then served by position, while the date text for a position is
 * computed separately from the birthday.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.utils.AgeCalculator
import com.oblatia.yunyu.home.view.date.DateNavigatorAdapter
import com.oblatia.yunyu.home.view.date.DateTextFormatter
import java.util.Calendar

class BabyDateAdapter(val homeContext: BabyHomeView, listener: DateNavigatorAdapter.OnItemSelectedListener) :
    DateNavigatorAdapter(homeContext.activity3, listener) {
    private val dates = ArrayList<String>()

    override fun update(range: Int, todayIndex: Int, postIdle: Boolean) {
        // The titles are rebuilt before the superclass update, so that update sees the fresh list.
        // Index i is the number of days after birth, so i = 0 is the birth day.
        dates.clear()
        val b1 = AgeCalculator(homeContext.baby.birthday)
        for (i in 0 until range) {
            val date = b1.spanAfterDays(i)
            dates.add(DateTextFormatter.instance.formatDateWithBirthday(date))
        }
        super.update(range, todayIndex, postIdle)
    }

    override fun getTitles(): List<String> {
        return dates
    }

    override fun getDateText(position: Int): String {
        val baby = homeContext.baby
        val todayCal = Calendar.getInstance()
        todayCal.timeInMillis = baby.birthday
        todayCal.add(Calendar.DAY_OF_YEAR, position)
        // A null formatter result becomes an empty string.
        return DateTextFormatter.instance.formatCalendar(todayCal) ?: ""
    }

    override fun getTitleText(position: Int): String {
        // A position past the built list, for example before update has run, gives an empty title.
        return if (position < dates.size) {
            dates[position]
        } else ""
    }
}
