/*
 * Builds the multi-type list of an ovulation analysis detail fragment from five item delegates. It
 * also offers helpers that find an item's position and drive the loading states of the
 * HealthGoldenDelegate card. fillDelegates creates the delegates and keeps them in fields. The
 * helpers reach the card through the ovulationDelegate field, so they do nothing while that field
 * is still null, that is, before fillDelegates has run.
 */
package com.quavolix.calendar.ovulation_analyze.adapter

import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.base_deatial_analyze.adapter.BaseAnalyzeDetailAdapter
import com.quavolix.calendar.ovulation_analyze.adapter.delegate.HealthGoldenDelegate
import com.quavolix.calendar.ovulation_analyze.adapter.delegate.OvulationLeuDelegate
import com.quavolix.calendar.ovulation_analyze.adapter.delegate.OvulationLoveDelegate
import com.quavolix.calendar.ovulation_analyze.adapter.delegate.OvulationPaperDelegate
import com.quavolix.calendar.ovulation_analyze.adapter.delegate.OvulationTempDelegate
import com.quavolix.calendar.ovulation_analyze.fragment.OvulationAnalyzeDetailFragment

class OvulationAnalyzeDetailAdapter(fragment: OvulationAnalyzeDetailFragment) :
    BaseAnalyzeDetailAdapter(fragment) {

    private var ovulationDelegate: HealthGoldenDelegate? = null
    private var trendDelegate: OvulationLoveDelegate? = null
    private var chartDelegate: OvulationPaperDelegate? = null
    private var listDelegate: OvulationTempDelegate? = null
    private var footerDelegate: OvulationLeuDelegate? = null

    /**
     * Returns the position of the first item whose type matches, plus one, or 0 if no item
     * matches. For example, with item types [10, 20, 30], searching for 20 returns 2, so 0 can
     * only mean "not found".
     */
    fun findItemPosition(itemType: Int): Int {
        for ((index, multiItemEntity) in data.withIndex()) {
            if (itemType == multiItemEntity.itemType) {
                return index + 1
            }
        }
        return 0
    }

    override fun fillDelegates(delegates: ArrayList<AMultiAdapterDelegate<MultiItemEntity>>) {
        // The constructor accepts only an OvulationAnalyzeDetailFragment, so these casts of the
        // base fragment field match the type it was given.
        ovulationDelegate =
            HealthGoldenDelegate(fragment as OvulationAnalyzeDetailFragment, this)
        trendDelegate = OvulationLoveDelegate(fragment as OvulationAnalyzeDetailFragment, this)
        chartDelegate = OvulationPaperDelegate(fragment as OvulationAnalyzeDetailFragment, this)
        listDelegate = OvulationTempDelegate(fragment as OvulationAnalyzeDetailFragment, this)
        footerDelegate = OvulationLeuDelegate(fragment as OvulationAnalyzeDetailFragment, this)
        // The not-null assertions cannot fail, because each field was assigned just above.
        delegates.add(ovulationDelegate!!)
        delegates.add(trendDelegate!!)
        delegates.add(chartDelegate!!)
        delegates.add(listDelegate!!)
        delegates.add(footerDelegate!!)
    }

    fun pauseDelegate() {
        ovulationDelegate?.startShimmer()
    }

    fun resumeDelegate() {
        ovulationDelegate?.stopShimmer()
    }

    /**
     * While the skeleton card is still shown, restarts its shimmer for a reload.
     */
    fun showLoading() {
        ovulationDelegate?.startShimmer()
    }

    /**
     * While the skeleton card is still shown, turns it into the failed state.
     */
    fun showLoadFailed() {
        // Passes the failed state on to the HealthGoldenDelegate card; this does nothing if
        // fillDelegates has not run yet.
        ovulationDelegate?.showLoadFailed()
    }

}
