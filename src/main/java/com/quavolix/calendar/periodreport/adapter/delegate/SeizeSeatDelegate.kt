/*
 * Declares a report delegate with item type 4 that inflates the seize-a-seat layout. It keeps the
 * PayPeriodAnalyzeCycleListAdapter it was built with, the same instance passed to
 * BaseReportDelegate. refreshContent has no body, and convert changes no views.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.adapter.PayPeriodAnalyzeCycleListAdapter
import app.report.items.CountItem

class SeizeSeatDelegate: BaseReportDelegate {

    /**
     * Holds the same adapter instance that the constructor passes to the superclass.
     */
    var cycleListAdapter: PayPeriodAnalyzeCycleListAdapter

    constructor(cycleListAdapter:PayPeriodAnalyzeCycleListAdapter):super(cycleListAdapter) {
        this.cycleListAdapter = cycleListAdapter
    }

    /**
     * Uses the same type value, 4, as PeriodSummaryDelegate, though the two extend different base
     * classes.
     */
    override fun resolveItemType(): Int {
       return 4
    }

    override fun resolveLayoutId(): Int {
        return R.layout.delegate_subscribe_pay_seize_a_seat
    }

    override fun refreshContent() {
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (item!=null) {
            val model = item is CountItem
        }
    }
}
