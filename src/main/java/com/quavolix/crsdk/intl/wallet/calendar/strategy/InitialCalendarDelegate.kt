/*
 * Decides when a calendar interstitial ad model may be requested and handles the reply, keeping
 * the request time and whether the server sent a plan in SPUtil so they persist. requestAble
 * records the request time and marks a request in flight, and requestUnAble clears that mark.
 * requestAllow checks the in-flight mark, the current loader state and whether a request was
 * already made today. requestAdSuccessful stores the outcome and builds a loader through
 * calendarAdWrapManager, and show displays it. Every ad check reads
 * calendarAdWrapManager.calendarBaseAdLoader, so a null manager or loader changes each outcome.
 */
package com.quavolix.crsdk.intl.wallet.calendar.strategy

import android.app.Activity
import android.os.Bundle

import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.intl.wallet.calendar.CalendarAdWrapManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.SPUtil
import com.oblatia.framework.util.DateUtils

import java.util.Calendar

class InitialCalendarDelegate(private val calendarAdWrapManager: CalendarAdWrapManager?) :
    CalendarAdStrategy {
    /**
     * While true, requestAllow refuses every request; only requestAble sets it and only
     * requestUnAble clears it.
     */
    private var netRequestIng = false

    override fun requestAble() {
        // requestAllow compares this stored time with today to tell a first daily request from a
        // repeat one.
        SPUtil.setSmallParam(
            request_time,
            Calendar.getInstance().timeInMillis
        )
        netRequestIng = true
    }

    override fun requestUnAble() {
        netRequestIng = false
    }

    private fun canRequestAd(): Boolean {
        // A null manager or loader yields null and so true. Example: loader present, not
        // shown-reported, ad available gives not(true) = false, so requestAllow refuses.
        return (if (isAdShowReport) true else calendarAdWrapManager?.calendarBaseAdLoader?.isAdAvailable()?.not())?:true
    }

    /**
     * False when the manager or loader is null, so a missing loader counts as having no usable ad.
     */
    private val isAdAvailable: Boolean
        get() = calendarAdWrapManager != null && calendarAdWrapManager.calendarBaseAdLoader != null && calendarAdWrapManager.calendarBaseAdLoader!!.isAdAvailable()

    private val isAdShowReport: Boolean
        get() = calendarAdWrapManager != null && calendarAdWrapManager.calendarBaseAdLoader != null && calendarAdWrapManager.calendarBaseAdLoader!!.isAdShowReport()

    /**
     * Also false for a missing loader, unlike canRequestAd, which treats a missing loader as
     * allowing a request.
     */
    private val isNullModel: Boolean
        get() = calendarAdWrapManager != null && calendarAdWrapManager.calendarBaseAdLoader != null && calendarAdWrapManager.calendarBaseAdLoader!!.isNullModel()

    override fun requestAllow(bundle: Bundle?): Boolean {
        return if (netRequestIng) {
            //是否别的地方已经正在请求插屏模型数据
            false
        } else if (!canRequestAd()) {
            // 插屏广告未曝光且仍可用则不予继续请求
            CRLogUtils.i(
                "CalendarFragmentWallet",
                "不能请求插屏广告"
            )
            false
        } else {
            // 0L means nothing was ever stored, which skips the same-day branch below and returns
            // true.
            val requestTime = SPUtil.getSmallParam(
                request_time,
                0L
            ) as Long
            val isSameTimeRequest = DateUtils.isSameDay(
                DateUtils.getCalendar(requestTime),
                DateUtils.getCalendar(System.currentTimeMillis())
            )
            CRLogUtils.i(
                "CalendarFragmentWallet",
                requestTime.toString() + "......>是否是同一天首次请求：" + isSameTimeRequest
            )
            // Example: a stored time from yesterday fails isSameDay and falls through to true.
            if (requestTime != 0L && isSameTimeRequest) {
                //当天已请求过
                val hasPlan = SPUtil.getSmallParam(
                    request_has_plan,
                    true
                ) as Boolean
                CRLogUtils.i(
                    "CalendarFragmentWallet",
                    requestTime.toString() + "......>量后次广告是否有下发计划：" + hasPlan
                )
                if (!hasPlan) {
                    //量后非首次请求没下计划
                    return false
                } else if (isNullModel || isAdShowReport || !isAdAvailable) {
                    //量后非首次请求有下计划
                    //当前模型为空、已展示或无可用google插屏广告时才能请求量后广告数据
                    return true
                } else {
                    CRLogUtils.i(
                        "CalendarFragmentWallet",
                        isAdShowReport.toString() + "......>广告没曝光且google广告时间还没过期：" + isAdAvailable
                    )
                    return false
                }
            }
            true
        }
    }

    override fun requestAdSuccessful(response: Response<List<CRModel>>?) {
        if (null != response) {
            val responseDatas = response.data
            if (null != responseDatas) {
                if (!responseDatas.isEmpty()) {
                    // Only the first model in the list is used.
                    val crModel = responseDatas[0]
                    SPUtil.setSmallParam(
                        request_has_plan,
                        true
                    )
                    SPUtil.setSmallParam(
                        request_success_time,
                        Calendar.getInstance().timeInMillis
                    )
                    if (null != calendarAdWrapManager) {
                        calendarAdWrapManager.newGoogleAdLoader(crModel)
                        // Loads only when the new loader reports no ad ready. A null loader makes
                        // the comparison false and skips loading.
                        if (calendarAdWrapManager.calendarBaseAdLoader?.isAdAvailable()?.not() == true) {
                            calendarAdWrapManager.calendarBaseAdLoader?.loadAd()
                        }
                    }
                } else {
                    // An empty list stores "no plan", so later requests on the same day are
                    // refused by requestAllow. A null response or null data leaves everything
                    // unchanged.
                    SPUtil.setSmallParam(
                        request_has_plan,
                        false
                    )
                }
            }
        }
    }

    override fun show(activity: Activity?) {
        // A null manager or loader passes this check, and the safe calls below then do nothing.
        if (calendarAdWrapManager?.calendarBaseAdLoader?.isAdAvailable()?.not() == true) {
            CRLogUtils.e("InsertAggregateManager", "calendar show unisAdAvailable")
            return
        }
        activity?.let {
            calendarAdWrapManager?.calendarBaseAdLoader?.show(it)
        }
    }

    /**
     * Keys for the values kept through SPUtil.
     */
    companion object {
        const val request_count = "request_count"
        const val request_success_time = "request_success_time"
        const val request_has_plan = "request_has_plan"
        const val request_time = "request_time"
    }
}
