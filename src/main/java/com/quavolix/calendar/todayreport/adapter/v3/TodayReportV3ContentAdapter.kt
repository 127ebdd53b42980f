/*
 * Feeds a ViewPager2 with one report fragment per Calendar tab. Each page's day goes into an
 * arguments bundle with selection, scroll-target and symptom-scroll values that are the same for
 * every page. FragmentStateAdapter calls createFragment only for pages it needs, and getItemCount
 * follows the tab list's size.
 */
package com.quavolix.calendar.todayreport.adapter.v3

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV3Fragment
import java.util.ArrayList
import java.util.Calendar

class TodayReportV3ContentAdapter(fragmentActivity: FragmentActivity, tabs: ArrayList<Calendar>, selectPosition: Int, toLocationPosition: Int, scrollToSymptom: Boolean) :
    FragmentStateAdapter(fragmentActivity) {
    val tabs: ArrayList<Calendar>
    var selectPosition = 0
    var toLocationPosition = 0
    var scrollToSymptom: Boolean = false
    override fun createFragment(position: Int): Fragment {
        val fragment: IntelTodayReportV3Fragment = IntelTodayReportV3Fragment()
        var calendar: Calendar = Calendar.getInstance()
        // An index outside tabs is caught and the page falls back to the current time instead of
        // crashing.
        try {
            calendar = tabs[position]
        } catch (e: Exception) {
        }
        val bundle = Bundle()
        bundle.putSerializable("calendar_key", calendar)
        // Each page receives its own index, while the selection and scroll values are the same for
        // all pages.
        bundle.putInt("position_key", position)
        bundle.putInt("select_position_key", selectPosition)
        bundle.putInt("to_location_position_key", toLocationPosition)
        bundle.putBoolean("scroll_to_symptom", scrollToSymptom)
        fragment.setArguments(bundle)
        return fragment
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    init {
        this.selectPosition = selectPosition
        this.toLocationPosition = toLocationPosition
        this.scrollToSymptom = scrollToSymptom
        // The caller's list is kept as is, so the page count follows its current size.
        this.tabs = tabs
    }
}
