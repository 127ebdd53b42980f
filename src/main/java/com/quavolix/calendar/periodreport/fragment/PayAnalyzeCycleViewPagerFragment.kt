/*
 * Month-cycle pager screen that supplies the base pager's data through PeriodReportController; all
 * paging, tab and loading behaviour lives in the base class.
 */
package com.quavolix.calendar.periodreport.fragment

import com.quavolix.calendar.periodreport.controller.PeriodReportController
import com.quavolix.calendar.periodreport.fragment.base.BasePayAnalyzeViewPagerFragment
import com.oblatia.framework.ui.listener.CallBackListener

/**
 *  月经周期 viewpager fragment
 */
class PayAnalyzeCycleViewPagerFragment : BasePayAnalyzeViewPagerFragment() {
    
    companion object {
        /**
         * Both positions are stored before the view exists and are read when the first data
         * arrives; -1 for selectPosition means the last tab.
         */
        fun newInstance(selectPosition: Int, toLocationPosition: Int): PayAnalyzeCycleViewPagerFragment {
            return PayAnalyzeCycleViewPagerFragment().apply { 
                setSelectPosition(selectPosition)
                setToLocationPosition(toLocationPosition)
            }
        }
    }

    override fun bindCallBackListener(callBackListener: CallBackListener) {
        // The shared controller loads the indicator models and hands them to this listener.
        PeriodReportController.instance.loadIndicators(callBackListener)
    }
}
