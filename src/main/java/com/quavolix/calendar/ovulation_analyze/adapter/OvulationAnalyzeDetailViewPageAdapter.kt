/*
 * Gives the ovulation detail pager its page type: each call to createFragment returns a new
 * OvulationAnalyzeDetailFragment. All other paging behaviour, including the tab type set through
 * setTabType, comes from BaseAnalyzeDetailViewPageAdapter.
 */
package com.quavolix.calendar.ovulation_analyze.adapter

import androidx.fragment.app.FragmentManager
import com.quavolix.calendar.base_deatial_analyze.BaseAnalyzeDetailFragment
import com.quavolix.calendar.base_deatial_analyze.adapter.BaseAnalyzeDetailViewPageAdapter
import com.quavolix.calendar.ovulation_analyze.fragment.OvulationAnalyzeDetailFragment
import com.quavolix.calendar.ovulation_analyze.model.OvulationAnalyzeDetailTabModel

class OvulationAnalyzeDetailViewPageAdapter(supportFragmentManager: FragmentManager)
    : BaseAnalyzeDetailViewPageAdapter<OvulationAnalyzeDetailTabModel>(supportFragmentManager) {

    override fun createFragment(): BaseAnalyzeDetailFragment<OvulationAnalyzeDetailTabModel> {
        return OvulationAnalyzeDetailFragment()
    }

}
