/*
 * Builds one page per calendar in the list from the same layout. Each page carries a left control
 * and a right control that move the attached ViewPager2 back or forward one page. Binding only
 * wires these two click listeners, so the pages show no content that depends on the date. If the
 * pager is null, clicks do nothing.
 */
package com.quavolix.calendar.todayreport.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import com.quavolix.calendar.R
import com.oblatia.framework.skin.ViewFactory
import java.util.ArrayList
import java.util.Calendar

class TodayReportV2IndicatorVpAdapter(val viewPager: ViewPager2?, val tabs: ArrayList<Calendar>) :
    RecyclerView.Adapter<TodayReportV2IndicatorVpAdapter.ViewHold>() {

    class ViewHold(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var leftView: View
        var rightView: View

        init {
            // The layout must contain both ids. If either is missing, the !! makes holder creation
            // throw.
            leftView = itemView.findViewById<View>(R.id.left_v)!!
            rightView = itemView.findViewById<View>(R.id.right_v)!!
        }
    }

    private fun goPrevious() {
        viewPager?.apply {
            // This guard stops the first page from asking the pager for page -1.
            if (currentItem > 0) {
                currentItem = currentItem - 1
            }
        }
    }

    private fun goNext() {
        viewPager?.apply {
            // Inside apply, itemCount resolves to this adapter's getItemCount, so forward moves
            // stop at tabs.size - 1.
            if (currentItem < itemCount - 1) {
                currentItem = currentItem + 1
            }
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * The listeners ignore position because they read the pager's current item at click time. They
     * are set again on every bind.
     */
    override fun onBindViewHolder(viewHold: ViewHold, position: Int) {
        viewHold.leftView.setOnClickListener { goPrevious() }
        viewHold.rightView.setOnClickListener { goNext() }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHold {
        val itemView = ViewFactory.from(AppContextHolder.getContext()).layoutInflater.inflate(
            R.layout.layout_today_report_v2_indicator, viewGroup, false
        )
        return ViewHold(itemView)
    }
}
