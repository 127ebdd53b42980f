/*
 * Exposes the tip requests through one shared controller that forwards each call unchanged to a
 * TodayTipsHttpManager and returns its result.
 */
package com.oblatia.home.tips.http

import android.content.Context
import app.AppContextHolder
import com.oblatia.framework.ui.base.VelmefenController
import com.oblatia.sdk.common.http.HttpResult
import java.util.Calendar

class TodayTipsManager : VelmefenController() {
    private val manager: TodayTipsHttpManager

    /** 构造方法  */
    init {
        val context = AppContextHolder.getContext()
        // Created once with the context from AppContextHolder; the mContext given to
        // fetchTodayTips is used only for that one request.
        manager = TodayTipsHttpManager(context)
    }

    fun fetchTodayTips(
        mContext: Context?,
        info: String?,
        periodInfo: String?,
        mode: Int,
        ext_info: String?,
        calendar: Calendar?,
    ): HttpResult<*>? {
        return manager.requestTips(mContext, info, periodInfo, mode, ext_info, calendar)
    }

    fun fetchStageTips(stage: Int, days: Int): HttpResult<*>? {
        return manager.requestStageTips(stage, days)
    }

    fun fetchPeriodTips(period: String?): HttpResult<*>? {
        return manager.requestPeriodTips(period)
    }

    /**
     * The period argument is passed on as the tag id.
     */
    fun fetchTagTips(period: String?, ext_info: String?): HttpResult<*>? {
        return manager.requestTagTips(period, ext_info)
    }

    /**
     * The holder object is initialized on first access, which happens when the companion's
     * instance is first read, so every caller gets the same controller.
     */
    private object SingletonHolder {
        val controller: TodayTipsManager = TodayTipsManager()
    }

    companion object {
        /**
         * 单例
         */
        val instance: TodayTipsManager = SingletonHolder.controller
    }
}
