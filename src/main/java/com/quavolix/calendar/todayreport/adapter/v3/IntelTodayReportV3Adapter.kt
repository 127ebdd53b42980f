/*
 * Builds the list adapter for one report page by registering four delegates in a fixed order and
 * giving callers a path to the now-cycle delegate. createSubAdapters adds the now-cycle, chart,
 * guidance and hormone delegates. The reset, release, progress-refresh, convert-flag and
 * fragment-binding helpers each look up the first now-cycle delegate in subAdapters and forward to
 * it. The adapter also keeps the page position, the location flag and a status value, and reads
 * the selected page from its host activity.
 */
package com.quavolix.calendar.todayreport.adapter.v3

import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.todayreport.IntelTodayReportV3Activity
import com.quavolix.calendar.todayreport.adapter.HostContext
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportHormoneDelegate2
import com.quavolix.calendar.todayreport.adapter.v3.delegate.TodayReportV3ChartDelegate
import com.quavolix.calendar.todayreport.adapter.v3.delegate.TodayReportV3GuidanceDelegate
import com.quavolix.calendar.todayreport.adapter.v3.delegate.TodayReportNowCycleDelegate

class IntelTodayReportV3Adapter(fragment: HostContext?, data: List<MultiItemEntity>, position: Int, isLocationPosition: Boolean) :
    IntelTodayReportBaseV3Adapter(fragment, data, position, isLocationPosition) {
    var position = 0
    var locationPosition = false
    var status = 0

    /**
     * Registration order sets delegate order. The now-cycle delegate gets the page position and
     * location flag, the hormone delegate gets the position with true, and the chart and guidance
     * delegates get false. A null list gets nothing added.
     */
    override fun createSubAdapters(
        subAdapters: MutableList<AMultiAdapterDelegate<MultiItemEntity>>?,
        position: Int,
        isLocationPosition: Boolean
    ) {
        subAdapters?.add(
            TodayReportNowCycleDelegate(
                this.fragment,
                this,
                position,
                isLocationPosition
            )
        )
        subAdapters?.add(TodayReportV3ChartDelegate(this.fragment, this, false))
        subAdapters?.add(
            TodayReportV3GuidanceDelegate(
                this.fragment,
                this,
                false
            )
        )
        subAdapters?.add(
            TodayReportHormoneDelegate2(
                this.fragment,
                this,
                position,
                true
            )
        )
    }

    fun emptyHook() {
    }

    /**
     * Each of these helpers takes the first now-cycle delegate. They throw if subAdapters
     * holds no such delegate.
     */
    fun triggerNowCycleRefresh() {
        val delegate: TodayReportNowCycleDelegate =
            subAdapters.firstOrNull { it is TodayReportNowCycleDelegate } as TodayReportNowCycleDelegate
        delegate.reset()
    }

    fun triggerNowCycleUpdate() {
        val delegate: TodayReportNowCycleDelegate =
            subAdapters.firstOrNull { it is TodayReportNowCycleDelegate } as TodayReportNowCycleDelegate
        delegate.onRelease()
    }

    /**
     * Despite its name this stores no hash code; it passes locationPosition on to
     * refreshCircleProgress.
     */
    fun setNowCycleHashCode(locationPosition: Int) {
        val delegate: TodayReportNowCycleDelegate =
            subAdapters.firstOrNull { it is TodayReportNowCycleDelegate } as TodayReportNowCycleDelegate
        delegate.refreshCircleProgress(locationPosition)
    }

    fun triggerNowCycleReset() {
        val delegate: TodayReportNowCycleDelegate =
            subAdapters.firstOrNull { it is TodayReportNowCycleDelegate } as TodayReportNowCycleDelegate
        delegate.resetConvertFlag()
    }

    /**
     * Only records the value; nothing shown here reads status.
     */
    fun updateStatus(status: Int) {
        this.status = status
    }

    /**
     * Returns -1 when there is no activity; otherwise the cast throws ClassCastException unless
     * the host is IntelTodayReportV3Activity.
     */
    val selectedPosition: Int
        get() = if (activity != null) (activity as IntelTodayReportV3Activity).getSelectPosition() else -1

    fun bindFragment(fragment: Fragment) {
        val delegate: TodayReportNowCycleDelegate =
            subAdapters.firstOrNull { it is TodayReportNowCycleDelegate } as TodayReportNowCycleDelegate
        delegate.bindExposureTracking(fragment)
    }

    /**
     * Property initializers run first, so the defaults 0 and false are replaced here by the
     * constructor values, which also went to the base constructor.
     */
    init {
        this.position = position
        this.locationPosition = isLocationPosition
    }
}
