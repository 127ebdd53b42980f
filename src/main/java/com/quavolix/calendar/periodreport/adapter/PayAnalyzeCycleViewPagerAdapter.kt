/*
 * Builds one PayAnalyzeCycleListFragment per tab and passes that fragment its tab model, its index
 * and the two shared positions in an argument Bundle. The last tab is flagged as the current
 * cycle. selectPosition and toLocationPosition are read only when a fragment is created, so
 * changing them later does not reach fragments that already exist.
 */
package com.quavolix.calendar.periodreport.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.quavolix.calendar.periodreport.fragment.PayAnalyzeCycleListFragment
import com.quavolix.calendar.periodreport.model.PayAnalyzeIndicatorModel

class PayAnalyzeCycleViewPagerAdapter(
    supportFragmentManager: FragmentManager,
    val tabs: ArrayList<PayAnalyzeIndicatorModel>,
    var selectPosition: Int,
    var toLocationPosition: Int
) : FragmentPagerAdapter(supportFragmentManager) {

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        val pagerFragment = PayAnalyzeCycleListFragment()
        val thisTab = tabs[position]

        val bundle = Bundle()
        bundle.putSerializable("data_key", thisTab)
        bundle.putInt("position_key", position)
        bundle.putInt("select_position_key", selectPosition)
        bundle.putInt("to_location_position_key", toLocationPosition)
        // Only the final index gets true: with 6 tabs, position 5 is flagged and positions 0 to 4
        // are not.
        bundle.putBoolean("is_current_cycle_tab", position == tabs.size - 1)
        pagerFragment.arguments = bundle
        return pagerFragment
    }

    /**
     * POSITION_NONE tells the ViewPager that every page has moved. After notifyDataSetChanged,
     * each page is therefore removed and instantiated again.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
