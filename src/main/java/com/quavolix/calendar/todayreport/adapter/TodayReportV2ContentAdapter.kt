/*
 * Feeds a ViewPager2 with one IntelTodayReportV2Fragment per calendar tab, using the same argument
 * keys as SyberoReportV3ContentAdapter. Here scrollToSymptom is public and can be changed. Because
 * createFragment reads it, only pages created after a change see the new value.
 */
package com.quavolix.calendar.todayreport.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import android.os.Bundle
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV2Fragment
import java.util.Calendar

class TodayReportV2ContentAdapter(fragmentActivity: FragmentActivity,
                                  tabs: ArrayList<Calendar>,
                                  selectPosition: Int,
                                  scrollToSymptom: Boolean) : FragmentStateAdapter(fragmentActivity) {
    var scrollToSymptom = false
    var selectPosition = 0
    val calendarTabs: ArrayList<Calendar>

    init {
        this.calendarTabs = tabs
        this.selectPosition = selectPosition
        this.scrollToSymptom = scrollToSymptom
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = IntelTodayReportV2Fragment()
        // A position outside calendarTabs makes get throw. The exception is swallowed and the page
        // falls back to the current date and time.
        var calendar = Calendar.getInstance()
        try {
            calendar = calendarTabs.get(position)
        } catch (e: Exception) {
        }
        val args = Bundle()
        args.putSerializable("calendar_key", calendar)
        args.putInt("select_position_key", selectPosition)
        args.putInt("position_key", position)
        args.putBoolean("scroll_to_symptom", scrollToSymptom)
        fragment.setArguments(args)
        return fragment
    }

    override fun getItemCount(): Int {
        // The page count is the size of the list passed to the constructor.
        return calendarTabs.size
    }
}
