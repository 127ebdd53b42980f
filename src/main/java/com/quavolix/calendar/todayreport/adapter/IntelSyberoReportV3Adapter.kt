/*
 * Supplies the card delegates for the V3 report page and also acts as their host. It passes itself
 * as the ReportHost to each delegate it registers. Every host call it receives is forwarded
 * unchanged to mDelegateListener, so the caller that creates the adapter provides the date, user,
 * cycle summary, period and phase data. The fragment goes to the base adapter, while activity is
 * kept separately and is used only to read the activity's selected tab.
 */
package com.quavolix.calendar.todayreport.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.todayreport.IntelTodayReportV2Activity
import com.quavolix.calendar.todayreport.adapter.delegate.SyberoChartDelegate
import com.quavolix.calendar.todayreport.adapter.delegate.SyberoGuidanceDelegate
import com.quavolix.calendar.todayreport.adapter.delegate.DailyReportPeriodInfo
import com.quavolix.calendar.todayreport.adapter.delegate.EmptyDataDelegate
import com.quavolix.calendar.todayreport.adapter.delegate.ReportHost
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportHormoneDelegate2
import com.quavolix.calendar.todayreport.model.SyberoPeriodStateModel
import com.oblatia.framework.ui.base.VelmefenFragment
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel
import java.util.Calendar

class IntelSyberoReportV3Adapter(var activity: Activity?, var act: Fragment?,
                                 data: List<MultiItemEntity>,
                                 var position: Int, mDelegateListener: ReportHost) :
        IntelTodayReportBaseV2Adapter(act, data, position), ReportHost {
    /**
     * Assigned in init from the constructor argument. Every overridden host method below reads it,
     * so replacing it redirects all delegates at once.
     */
    var mDelegateListener: ReportHost

    init {
        this.mDelegateListener = mDelegateListener
    }

    /**
     * 获取Calendar 对象
     *
     * @return 日历对象
     */
    override fun getSelectedDate(): Calendar? {
        return mDelegateListener.getSelectedDate()
    }

    override fun getUserId(): Int {
        return mDelegateListener.getUserId()
    }

    /**
     * cycle_summary的内容
     */
    override fun getCycleSummary(): String? {
        return mDelegateListener.getCycleSummary()
    }

    /**
     * 打开高级功能预约弹框
     */
    override fun showPremiumDialog() {
        mDelegateListener.showPremiumDialog()
    }

    /**
     * 获取parentFragemnt
     */
    override fun getBaseFragment(): VelmefenFragment<*>? {
        return mDelegateListener.getBaseFragment()
    }

    override fun getPeriodInfo(): DailyReportPeriodInfo? {
        return mDelegateListener.getPeriodInfo()
    }

    override fun getPeriodStateModel(): SyberoPeriodStateModel? {
        return mDelegateListener.getPeriodStateModel()
    }

    override fun getEfficacyPhaseModel(): PeriodEfficacyPhaseModel? {
        return mDelegateListener.getEfficacyPhaseModel()
    }

    /**
     * 备孕V3报告的卡片
     * @param delegates
     */
    override fun initDelegates(delegates: MutableList<AMultiAdapterDelegate<MultiItemEntity>>?, position: Int) {
        // Each delegate gets this adapter as its host. SyberoChartDelegate and
        // TodayReportHormoneDelegate2 also receive the position passed to initDelegates, and the
        // hormone delegate additionally gets the base class's fragment.
        delegates?.add(EmptyDataDelegate(this, true))
        delegates?.add(SyberoChartDelegate(this, position, false))
        delegates?.add(TodayReportHormoneDelegate2(fragment, this, position, true))
        delegates?.add(SyberoGuidanceDelegate(this, false))
    }

    /**
     * 获取主选中的位置
     */
    fun getActivitySelectPosition(): Int {
        // Returns -1 when no activity was given. Otherwise the activity must be an
        // IntelTodayReportV2Activity, or the cast throws ClassCastException.
        if (activity != null) {
            val selectPosition = (activity as IntelTodayReportV2Activity).getSelectPosition()
            return selectPosition
        }
        return -1
    }

    /**
     * Forwarded like the other host calls, with floor passed through untouched.
     */
    override fun getPositionExtras(floor: Int): Map<String, Any> {
        return mDelegateListener.getPositionExtras(floor)
    }
}
