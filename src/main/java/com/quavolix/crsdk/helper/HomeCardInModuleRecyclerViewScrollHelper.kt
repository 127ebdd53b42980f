/*
 * After the base helper's visibility check on a row, reports exposure of that row's nested card
 * items, tagging the reports with the wallet's in-module tips id.
 */
package com.quavolix.crsdk.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.wallet.quavolix.AggregationCardKnowledge

class HomeCardInModuleRecyclerViewScrollHelper(
    private val mKnowledgeHomeWallet: AggregationCardKnowledge,
    recyclerView: RecyclerView,
    bottomHeight: Int) : RecyclerViewScrollHelper(
    recyclerView,
    bottomHeight,
){
    override fun checkInScreen(itemView: View?, realPosition: Int, newState: Int, percents: Double) {
        super.checkInScreen(itemView, realPosition, newState, percents)
        val wallet = mKnowledgeHomeWallet ?: return
        // If cardPageItemInModuleTipsId() is null, the shared reporter returns at once and nothing
        // is reported.
        KnowledgeRecyclerViewScrollHelper.cardItemTipStockAndShowReport(itemView, percents, wallet.cardPageId(), wallet.cardPageItemInModuleTipsId(), wallet.localKey())
    }
}
