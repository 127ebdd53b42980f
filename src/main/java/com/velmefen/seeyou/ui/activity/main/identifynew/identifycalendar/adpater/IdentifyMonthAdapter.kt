/*
 * Shows the controller's month list in a RecyclerView, with one IdentifyMonthView per row. Each
 * view is bound to its IdentifyMonthModel and to the day callback shared by all rows.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calendar.select.IdentifyDayCallback
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.controller.IdentifyCalendarController
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyMonthModel
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.views.IdentifyMonthView
import com.oblatia.framework.skin.ViewFactory

/**
 * 多月RecyclerView适配器
 */
class IdentifyMonthAdapter(
    private val context: Context,
    private val controller: IdentifyCalendarController,
    private val listener: IdentifyDayCallback
) : RecyclerView.Adapter<IdentifyMonthAdapter.RecyclerHolder>() {

    /**
     * This is the same list object as controller.monthList, so when loadMonths refills it, the
     * adapter shows the new months; getItemCount reads the size on every call.
     */
    private val months: List<IdentifyMonthModel> = controller.monthList

    fun getItem(position: Int): IdentifyMonthModel? {
        // Returns null for a position outside the list instead of throwing.
        return months.getOrNull(position)
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        // A failure while binding one month is printed, and that row keeps whatever it showed
        // before.
        try {
            val monthModel = months[position] ?: return
            val monthView: IdentifyMonthView = holder.itemView.findViewById(R.id.imv_month_view)
            monthView?.let {
                it.setCyMonth(monthModel)
                it.setListener(listener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        // The view is inflated without attaching it to parent, because RecyclerView attaches item
        // views itself.
        val view = ViewFactory.from(context).getLayoutInflater().inflate(
            R.layout.layout_identify_calendar_month_delegate,
            parent,
            false
        )
        return RecyclerHolder(view)
    }

    override fun getItemCount(): Int = months.size

    /**
     * The !! throws if a null view is passed in.
     */
    class RecyclerHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}
