/*
 * Registers the card delegates for one page of the fragment-hosted today report and exposes
 * helpers that reach into those delegates. The page fragment and position go to the base adapter
 * and are also kept in mFragment and position here. refreshNowCycleMessage and
 * updateNowCycleMessage search the base class's delegates list for the cycle-message delegate and
 * call into it directly. getActivitySelectPosition reads the selected tab from the hosting
 * activity.
 */
package com.quavolix.calendar.todayreport.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.todayreport.IntelTodayReportV2Activity
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportHormoneDelegate2
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportNowCycleMessageDelegate
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportSymptomFragmentDelegate
import com.quavolix.calendar.todayreport.adapter.delegate.FragmentNorteVelDelegate
import com.quavolix.calendar.todayreport.sybero_report.SyberoAdviceDelegate72
import com.quavolix.calendar.todayreport.sybero_report.SyberoAdviceDelegate73
import com.quavolix.calendar.todayreport.sybero_report.SyberoFlowerAbTest
import com.quavolix.calendar.todayreport.sybero_report.IntlSyberoReportTaskDelegate
import com.quavolix.calendar.todayreport.sybero_report.IntlSyberoReportTodayAdviceDelegate
import com.quavolix.calendar.todayreport.sybero_report.NorteVelSyberoDelegate

class IntelTodayReportV2Adapter(activity: Activity?, act: Fragment?, data: List<MultiItemEntity>,
                                position: Int)  :
        IntelTodayReportBaseV2Adapter(act,data,position){

    var mContext: Activity? = null
    var mFragment: Fragment? = null
    var position: Int = 0

    /**
     * Set from outside; hasActiveStatus reads it.
     */
    var status = 0

    init {
        mContext = activity
        mFragment = act
        this.position = position
    }

    val hasActiveStatus:Boolean
    get() {
        // True only for status 1 or 4, so with the initial value 0 it is false.
        return status==1|| status==4
    }

    fun refreshNowCycleMessage(){
        // Assumes a TodayReportNowCycleMessageDelegate is registered. If none is, the cast of
        // null throws.
        val firstOrNull = delegates.firstOrNull { it is TodayReportNowCycleMessageDelegate }
        (firstOrNull as TodayReportNowCycleMessageDelegate).resetPeriodCircle()
    }
    fun updateNowCycleMessage(){
        // Same lookup and precondition as refreshNowCycleMessage, but this one calls onRelease on
        // the delegate instead of resetPeriodCircle.
        val firstOrNull = delegates.firstOrNull { it is TodayReportNowCycleMessageDelegate }
        (firstOrNull as TodayReportNowCycleMessageDelegate).onRelease()
    }

    /**
     * 当前周期报告的卡片
     */
    override fun initDelegates(delegates: MutableList<AMultiAdapterDelegate<MultiItemEntity>>?, position: Int) {
        delegates?.add(TodayReportNowCycleMessageDelegate(fragment,this, position))
        delegates?.add(TodayReportHormoneDelegate2(fragment, this, position))
        delegates?.add(TodayReportSymptomFragmentDelegate(fragment, this))

        // The advice and task delegates receive the fragment's activity as it is at the moment the
        // delegates are registered.
        delegates?.add(IntlSyberoReportTodayAdviceDelegate(fragment,fragment.activity,this))
        delegates?.add(SyberoAdviceDelegate72(fragment, fragment.activity, this))
        delegates?.add(SyberoAdviceDelegate73(fragment, fragment.activity, this))
        delegates?.add(IntlSyberoReportTaskDelegate(fragment,fragment.activity,this))

        // The A/B flag is read once, when the delegates are built. Exactly one of the two
        // delegates is registered, and a later change to the flag does not swap it in an existing
        // adapter.
        if (SyberoFlowerAbTest.isFlowerSyberoEnabled()) {
            delegates?.add(NorteVelSyberoDelegate(fragment, this))
        } else {
            delegates?.add(FragmentNorteVelDelegate(fragment, this))
        }

    }

    /**
     * 获取主选中的位置
     */
    fun getActivitySelectPosition(): Int {
        // Returns -1 when no activity was given. A non-null mContext must be an
        // IntelTodayReportV2Activity, or the cast throws.
        if (mContext != null) {
            val selectPosition = (mContext as IntelTodayReportV2Activity).getSelectPosition()
            return selectPosition
        }
        return -1
    }
}
