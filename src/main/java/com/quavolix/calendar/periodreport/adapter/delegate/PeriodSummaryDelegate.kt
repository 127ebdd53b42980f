/*
 * Hosts a summary card whose content is produced by a SummaryCardHelper. convert reads the root
 * layout on each bind, but creates the helper only once, from the first PeriodReportSummaryModel
 * bind. refreshSummary and dispatchEvent forward to that helper and do nothing until it exists.
 * Exceptions in convert, such as a failing adapter cast, are swallowed and leave the helper null.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.main.SummaryCardHelper
import com.quavolix.calendar.periodreport.adapter.PeriodAnalyzeAdapter
import com.quavolix.calendar.periodreport.model.PeriodReportSummaryModel
import summary.SummaryItem

/**
 * Binds the summary card, item type 4, whose content comes from a SummaryCardHelper rather than
 * from the item's fields.
 */
class PeriodSummaryDelegate(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    private var summaryView: LinearLayout? = null
    /**
     * Created once with the first bound root view. Later binds replace summaryView, but the helper
     * keeps the view it was built with.
     */
    private var summaryPresenter: SummaryCardHelper? = null

    override fun getItemType(): Int = 4

    override fun getLayoutId(): Int = R.layout.layout_period_report_summary

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            if (item is PeriodReportSummaryModel) {
                summaryView = helper?.getView(R.id.root_view_analysis)
                if (summaryPresenter == null) {
                    summaryPresenter = SummaryCardHelper(
                        summaryView,
                        (mAdapter as PeriodAnalyzeAdapter).activity
                    )
                }
            }
        } catch (e: Exception) {
        }


    }

    /**
     * Despite its name, this releases the helper's activity rather than refreshing the card.
     */
    fun refreshSummary() {
        summaryPresenter?.releaseActivity()
    }

    /**
     * The event, which may be null, goes straight to the helper's onRefresh.
     */
    fun dispatchEvent(event: SummaryItem?) {
        summaryPresenter?.onRefresh(event)
    }
}
