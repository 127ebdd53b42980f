/*
 * Registers the card delegates for the activity-hosted today report, passing the base class's
 * activity and this adapter to each. status is a plain field set from outside, and hasActiveStatus
 * derives a boolean from it.
 */
package com.quavolix.calendar.todayreport.adapter

import android.app.Activity
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.todayreport.adapter.delegate.ActivityNorteVelDelegate
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportHormoneDelegate
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportNowCycleMessageDelegate2
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportSymptomActivityDelegate
import com.quavolix.calendar.todayreport.sybero_report.SyberoAdviceDelegate72
import com.quavolix.calendar.todayreport.sybero_report.SyberoAdviceDelegate73
import com.quavolix.calendar.todayreport.sybero_report.IntlSyberoReportTodayAdviceDelegate

class IntelTodayReportAdapter(act: Activity?, data: List<MultiItemEntity>) :
        IntelTodayReportBaseAdapter(act, data) {

    /**
     * Holds the same Activity that is passed to the base constructor.
     */
    var mContext: Activity? = null

    var status = 0

    init {
        mContext = act
    }

    override fun initDelegates(delegates: MutableList<AMultiAdapterDelegate<MultiItemEntity>>?) {
        delegates?.add(TodayReportNowCycleMessageDelegate2(activity,this))
        delegates?.add(ActivityNorteVelDelegate(activity, this))
        delegates?.add(TodayReportHormoneDelegate(activity,this))
        delegates?.add(TodayReportSymptomActivityDelegate(activity, this))
        // These three advice delegates get null as their first argument here, where
        // IntelTodayReportV2Adapter passes its fragment.
        delegates?.add(IntlSyberoReportTodayAdviceDelegate(null,activity,this))
        delegates?.add(SyberoAdviceDelegate72(null,activity,this))
        delegates?.add(SyberoAdviceDelegate73(null,activity,this))
    }

    val hasActiveStatus:Boolean
    get() {
        // True only for status 1 or 4. Since status starts at 0, this stays false until a caller
        // sets it.
        return status==1|| status==4
    }
}
