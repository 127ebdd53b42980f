/*
 * Pager adapter that turns a list of tab models into tab fragments. getItem asks the subclass for
 * a new fragment and gives it a bundle holding the model at that position under DATA_KEY, which
 * initData reads back, and the current tabType under OvulationAnalyzeDetailFragment.locationKey.
 * setTabType only reaches fragments whose bundle is built after it is called.
 */
package com.quavolix.calendar.base_deatial_analyze.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quavolix.calendar.base_deatial_analyze.BaseAnalyzeDetailFragment
import com.quavolix.calendar.base_deatial_analyze.model.BaseAnalyzeDetailTabModel
import com.quavolix.calendar.ovulation_analyze.fragment.OvulationAnalyzeDetailFragment

abstract class BaseAnalyzeDetailViewPageAdapter<T> : FragmentPagerAdapter where T : BaseAnalyzeDetailTabModel {

    private var dataList = ArrayList<T>()
    private var tabType = ""

    constructor(supportFragmentManager: FragmentManager) : super(supportFragmentManager)

    override fun getItem(position: Int): BaseAnalyzeDetailFragment<T> {
        val fragment = createFragment()
        // Throws IndexOutOfBoundsException if position is not below getCount.
        val json = dataList[position]
        val bundle = Bundle().apply {
            putSerializable(BaseAnalyzeDetailFragment.DATA_KEY, json)
            putString(OvulationAnalyzeDetailFragment.locationKey, tabType)
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount() = dataList.size

    override fun getItemPosition(any: Any): Int {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged in setDataList treat
        // all current pages as changed.
        return POSITION_NONE
    }

    fun setDataList(newDataList: List<T>) {
        dataList.clear()
        dataList.addAll(newDataList)
        notifyDataSetChanged()
    }

    fun setTabType(position: String) {
        tabType = position
    }

    /**
     * 子类提供创建Tab页Fragment
     */
    abstract fun createFragment(): BaseAnalyzeDetailFragment<T>
}
