/*
 * Base class for multi-type list delegates. It reads the report date from whichever of three
 * fragment types hosts the delegate, and decides from it whether report data exists. For any other
 * or null fragment, these checks fall back to the current time and false. It also finds the row of
 * this delegate's item type in its owning adapter, branching on three adapter classes. Subclasses
 * can override the data check, the position lookup and the release hook.
 */
package com.quavolix.calendar.todayreport.adapter.delegate

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.todayreport.adapter.IntelTodayReportAdapter
import com.quavolix.calendar.todayreport.adapter.IntelTodayReportV2Adapter
import com.quavolix.calendar.todayreport.adapter.v3.IntelTodayReportV3Adapter
import com.quavolix.calendar.todayreport.fragment.IntelSyberoReportV3Fragment
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV2Fragment
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV3Fragment
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import java.util.Calendar

abstract class TodayReportDelegate<T>(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    /**
     * A null or unrecognized fragment yields the current date and time, not a stored report date.
     */
    fun getReportDate(fragment: Fragment?): Calendar {
        return if (fragment is IntelTodayReportV2Fragment) {
            fragment.calendar
        } else if (fragment is IntelTodayReportV3Fragment) {
            fragment.calendar
        } else if (fragment is IntelSyberoReportV3Fragment) {
            fragment.getCalendar()
        } else {
            Calendar.getInstance()
        }
    }

    /**
     * Data counts as present only when the report date falls in the current year, so a date in any
     * other year gives false.
     */
    open fun hasReportData(fragment: Fragment?): Boolean {
        return if (fragment is IntelTodayReportV2Fragment) {
            CalendarHelper.isCurrentYear(fragment.calendar)
        } else if (fragment is IntelTodayReportV3Fragment) {
            CalendarHelper.isCurrentYear(fragment.calendar)
        } else if (fragment is IntelSyberoReportV3Fragment) {
            CalendarHelper.isCurrentYear(fragment.getCalendar())
        } else {
            false
        }
    }

    /**
     * 获取当前同类型模块的第一个item下标
     */
    open val firstPositionOfSameType: Int get() {
        // The result is the matched index plus one, so a match in the first row gives 1. It stays
        // -1 when nothing matches or the adapter is none of the three classes.
        var result = -1
        var v2Adapter: IntelTodayReportV2Adapter
        // The V2 branch falls through to the shared loop below. The other branches return from
        // inside themselves.
        if (mAdapter is IntelTodayReportV2Adapter) {
            v2Adapter = mAdapter as IntelTodayReportV2Adapter
        } else if (mAdapter is IntelTodayReportV3Adapter) {
            val v3Adapter = mAdapter as IntelTodayReportV3Adapter
            val data = v3Adapter.getData();
            // Only BaseIntelTodayReportModel entries are compared. The first whose itemType equals
            // this delegate's itemType ends the scan.
            for (index in 0..<data.size) {
                val model = data.get(index)
                if (model is BaseIntelTodayReportModel) {
                    if (itemType == model.itemType) {
                        result = index + 1
                        break
                    }
                }
            }
            return result
        } else if (mAdapter is IntelTodayReportAdapter) {
            val reportAdapter = mAdapter as IntelTodayReportAdapter
            val data: List<MultiItemEntity> = reportAdapter.getData();
            for (index in 0..<data.size) {
                val model = data.get(index)
                if (model is BaseIntelTodayReportModel) {
                    if (itemType == model.itemType) {
                        result = index + 1
                        break
                    }
                }
            }
            return result
        }else {
            return result
        }

        // Control reaches this line only after the V2 branch matched, so the cast holds.
        v2Adapter = mAdapter as IntelTodayReportV2Adapter
        // Entries may be null. A null fails the type check and is skipped.
        val data: List<MultiItemEntity?> = v2Adapter.getData()
        for (index in 0..<data.size) {
            val model = data.get(index)
            if (model is BaseIntelTodayReportModel) {
                if (itemType == model.itemType) {
                    result = index + 1
                    break
                }
            }
        }
        return result
    }

    /**
     * The top activity is read from the watcher at each call rather than stored.
     */
    fun getTopActivity(): Activity {
        return WatcherManager2.getInstance().activityWatcher.topActivity
    }


    /**
     * This does nothing here; subclasses can override it.
     */
    open fun onRelease() {

    }
}
