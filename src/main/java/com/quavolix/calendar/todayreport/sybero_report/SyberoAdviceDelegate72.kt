/*
 * Reuses IntelSyberoReportAdviceDelegate's binding and only changes the item type it reports, to
 * 72.
 */
package com.quavolix.calendar.todayreport.sybero_report

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

class SyberoAdviceDelegate72(
    fragment: androidx.fragment.app.Fragment?,
    activity: Activity?,
    adapter: RecyclerView.Adapter<*>?
) :
    IntelSyberoReportAdviceDelegate(fragment, activity, adapter) {

    override fun getItemType(): Int {
        return 72
    }

}
