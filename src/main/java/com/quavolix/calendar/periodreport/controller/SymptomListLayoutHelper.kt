/*
 * Attaches a symptom RecyclerView to its adapter in horizontal or vertical orientation through one
 * shared instance. Both methods accept null views, adapters and lists. Data goes into the adapter
 * first, then a new LinearLayoutManager is installed and the adapter is attached.
 */
package com.quavolix.calendar.periodreport.controller

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.quavolix.calendar.periodreport.adapter.BaseSymptomAdapter
import com.quavolix.calendar.periodreport.model.ReportSymptomModel

/**
 * 症状列表布局帮助类
 */
class SymptomListLayoutHelper {

    companion object {
        val instance: SymptomListLayoutHelper = SingletonHolder.instance
    }

    private object SingletonHolder {
        var instance = SymptomListLayoutHelper()
    }

    /**
     * 设置水平滚动列表
     */
    fun setupHorizontalSymptomList(
        recyclerView: RecyclerView?,
        adapter: BaseSymptomAdapter<*>?,
        symptomList: List<ReportSymptomModel>?
    ) {
        // A null list leaves the adapter's current data as it is. A non-null list, even an empty
        // one, is passed to updateData.
        symptomList?.let {
            adapter?.updateData(it)
        }
        // Each call installs a new non-reversed layout manager built from the application context,
        // replacing any earlier one.
        recyclerView?.layoutManager = LinearLayoutManager(AppContextHolder.getContext(), LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = adapter
    }

    /**
     * 设置垂直滚动列表
     */
    fun setupVerticalSymptomList(
        recyclerView: RecyclerView?,
        adapter: BaseSymptomAdapter<*>?,
        symptomList: List<ReportSymptomModel>?
    ) {
        symptomList?.let {
            adapter?.updateData(it)
        }
        recyclerView?.layoutManager = LinearLayoutManager(AppContextHolder.getContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
    }
}
