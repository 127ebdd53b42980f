/*
 * Builds the form parameters for the pre-conception chart request from one cycle model and sends
 * them through the base manager's requestWithoutParse, returning its HttpResult without parsing.
 * Each cycle date is formatted into its own string field, the period day count is read from the
 * shared current period manager, and the predicted-end flag is sent as text.
 */
package com.quavolix.calendar.ovulation_analyze.manager

import app.AppContextHolder
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.http.CalendarApiUrl
import com.quavolix.calendar.mananger.CalendarBaseManager
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.http.RequestParams

/**
 * 备孕周期分析 页manager
 */
class OvulationAnalyzeDetailManager : CalendarBaseManager(AppContextHolder.getContext()) {
    /**
     * Any exception thrown while reading the model, formatting the dates or sending the request is
     * printed and replaced by an empty HttpResult, so callers get a result object back instead of
     * an exception.
     */
    fun requestOvulationDetail(periodCycleOutsidePregnancyModel: PeriodCycleOutsidePregnancyModel): HttpResult<*> {
        return try {
            // Keys are the request's parameter names and every value is a string; each date is
            // formatted with the empty string passed as its default.
            val map: MutableMap<String, String> = HashMap()
            // 经期开始日期
            val startFormat: String = CalendarHelper.formatDateOrDefault(periodCycleOutsidePregnancyModel.startCalendar, "")
            map["period_start_date"] = startFormat

            val endFormat: String = CalendarHelper.formatDateOrDefault(periodCycleOutsidePregnancyModel.endCalendar, "")
            map["mens_end_date"] = endFormat

            val fertileStartFormat: String = CalendarHelper.formatDateOrDefault(periodCycleOutsidePregnancyModel.plStartCalendar, "")
            map["fertile_period_start_date"] = fertileStartFormat

            val ovuFormat: String = CalendarHelper.formatDateOrDefault(periodCycleOutsidePregnancyModel.plCalendar, "")
            map["ovulation_date"] = ovuFormat

            val fertileEndFormat: String = CalendarHelper.formatDateOrDefault(periodCycleOutsidePregnancyModel.plEndCalendar, "")
            map["fertile_period_end_date"] = fertileEndFormat

            val nextMenStartFormat: String = CalendarHelper.formatDateOrDefault(periodCycleOutsidePregnancyModel.lastDayCalendar, "")
            map["period_end_date"] = nextMenStartFormat

            // 当次周期多少天
            val days: Int = CalendarController2.getInstance().getCurrentPeriodManager().periodDays
            // periodDays is read from the controller's current period manager at call time, not
            // from the cycle model passed in.
            map["period_day"] = days.toString()

            // The Boolean is sent as the text "true" or "false".
            map["is_predict_mens_start_date"] = (periodCycleOutsidePregnancyModel.isVirtualInEnd).toString()
            requestWithoutParse(
                    HttpHelper(),
                    CalendarApiUrl.PRE_CONCEPTION_CHART_DATA.url,
                    CalendarApiUrl.PRE_CONCEPTION_CHART_DATA.method,
                    RequestParams(map)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            HttpResult<Any?>()
        }
    }
}
