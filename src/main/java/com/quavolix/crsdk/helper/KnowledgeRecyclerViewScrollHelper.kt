/*
 * Adds knowledge-card exposure reports on top of RecyclerViewScrollHelper, whose callbacks
 * checkInScreen and checkStockReport run for each row. checkInScreen reports the visible items of
 * a nested horizontal list stored in the row's tag. checkStockReport reports either a single item
 * or a whole group. Group reports need groupMap and mAdapter to be set by the caller first.
 */
package com.quavolix.crsdk.helper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.adapter.NewsHomeKnowledgeWalletAdapter
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.wallet.quavolix.AggregationCardKnowledge

class KnowledgeRecyclerViewScrollHelper(
    private val mKnowledgeHomeWallet: AggregationCardKnowledge,
    recyclerView: RecyclerView,
    bottomHeight: Int) : RecyclerViewScrollHelper(
    recyclerView,
    bottomHeight,
){
    companion object{

        /**
         * Returns without reporting when posId is null, when the row has no nested RecyclerView
         * tag, when the row's visibility is not above zero, or when the nested list does not use a
         * LinearLayoutManager.
         */
        fun cardItemTipStockAndShowReport(itemView: View?, percents: Double, pageId: CR_ID, posId: CR_ID?, localKey: Int){
            posId?:return
            val tryView = itemView?.getTag(R.id.cr_knowledge_daily_card_item)
            if (tryView is RecyclerView && percents > 0.0){
                val layoutManager = tryView.layoutManager
                if (layoutManager !is LinearLayoutManager) return
                // The pair holds the first and last visible positions. Each position with any
                // visible share gets a stock report, and also a show report if its
                // area_show_report tag holds a CRModel.
                RecyclerViewScrollHelper.findRangeLinear(layoutManager)?.takeIf { it.isNotEmpty() }?.also { (min, max) ->
                    for (i in min..max) {
                        val view = layoutManager.findViewByPosition(i)
                        // Dividing by 100 turns the percentage into a fraction, but any value
                        // above zero counts, so one visible pixel is enough.
                        if (view != null && VisibilityPercentsCalculator.getVisibilityPercents2(view , 0, i) / 100.0 > 0.0) {
                            //如果处于统计曝光范围
                            //响应区域和区分是aggregation还是tips
                            ViewUtil.stockReport(pageId, posId, localKey, i)
                            //区域曝光上报
                            view.getTag(R.id.area_show_report)?.let { model ->
                                if (model !is CRModel) return@let
                                ViewUtil.showReport(model)
                            }
                        }
                    }
                }

            }
        }
    }

    init {
        // Calls the base class's disableStockReport once, when the helper is created.
        disableStockReport()
    }

    override fun checkInScreen(itemView: View?, realPosition: Int, newState: Int, percents: Double) {
        super.checkInScreen(itemView, realPosition, newState, percents)
        val wallet = mKnowledgeHomeWallet ?: return
        cardItemTipStockAndShowReport(itemView, percents, wallet.cardPageId(), wallet.cardPageItemTipsId(), wallet.localKey())
    }

    override fun checkStockReport(
        itemView: View?,
        position: Int,
        percents: Double
    ) {
        super.checkStockReport(itemView,position,percents)
        val wallet = mKnowledgeHomeWallet ?: return
        // Without group sizes no row can be matched to a group, so only the base call runs.
        if (groupMap.isNullOrEmpty()) return
        val tryView = itemView?.getTag(R.id.area_show_report)
        if (tryView is CRModel){
            // A CRModel tag marks a single item, and it is reported at its ordinal minus one, so
            // ordinal 3 is reported as index 2.
            ViewUtil.stockReport(wallet.cardPageId(), wallet.cardPageItemId(), wallet.localKey(), tryView.ordinal - 1)
        }else{
            // Sizes are summed in the map's order. With {0:2, 1:3}, startPos becomes 2 and then 5,
            // and a group is reported when the adapter maps that running total to this row's
            // position.
            var startPos = 0
            groupMap?.forEach { (groupPos,groupSize) ->
                startPos += groupSize
                if (mAdapter?.getRealPos(startPos) == position){
                    ViewUtil.stockReport(wallet.cardPageId(), wallet.cardPageItemId(), wallet.localKey(), groupPos)
                }
            }
        }
    }

    /**
     * The key is the group index and the value is the group's size. Only the iteration order and
     * the running sum are used.
     */
    var groupMap: Map<Int,Int>? = null

    /**
     * Converts group counts into adapter positions. If it is null, no group can match.
     */
    var mAdapter: NewsHomeKnowledgeWalletAdapter? = null

}
