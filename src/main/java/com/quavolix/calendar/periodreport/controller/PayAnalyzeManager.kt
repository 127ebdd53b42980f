/*
 * Builds form parameters for up to three menstrual cycles, plus day counts and the user's
 * birthday, and sends them to four calendar API endpoints through requestWithoutParse, returning
 * the unparsed HttpResult. requestPayAnalysis and requestOutsidePregnancyAnalysis share
 * buildPeriodParams, which covers the cycle before the previous one, the previous cycle and the
 * current cycle. The two indicator methods build their own map and cover only the previous and
 * current cycles. Dates are sent as formatted strings, and any absent cycle date is sent as
 * 1970-01-01. Ongoing-cycle state and the birthday are read from the CalendarController2 singleton
 * at call time, and each request creates a new HttpHelper.
 */
package com.quavolix.calendar.periodreport.controller

import app.AppContextHolder
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.http.CalendarApiUrl
import com.quavolix.calendar.mananger.CalendarBaseManager
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel
import com.quavolix.calendar.periodreport.model.PayAnalyzeIndicatorModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.kotlinext.reformatIsoDate
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.http.RequestParams
import com.oblatia.sdk.core.StringUtils

class PayAnalyzeManager : CalendarBaseManager(AppContextHolder.getContext()) {

    /**
     * 组装经期分析请求的经期参数，缺失的周期日期用 1970-01-01 填充
     */
    private fun buildPeriodParams(
        pprePeriodModel: PeriodCycleOutsidePregnancyModel?,
        prePeriodModel: PeriodCycleOutsidePregnancyModel?,
        currPeriodModel: PeriodCycleOutsidePregnancyModel?,
        mensDay: String,
        periodDay: String
    ): HashMap<String, String> {
        val map = HashMap<String, String>()

        // Every cycle key always receives a value: a null model sends 1970-01-01 for all three of
        // its keys rather than leaving them out. The two blocks below follow the same pattern.
        if (null == pprePeriodModel) {
            map["p_pre_period_start_date"] = "1970-01-01"
            map["p_pre_mens_end_date"] = "1970-01-01"
            map["p_pre_period_end_date"] = "1970-01-01"
        } else {
            map["p_pre_period_start_date"] = CalendarHelper.formatDateIso(pprePeriodModel.startCalendar)
            map["p_pre_mens_end_date"] = CalendarHelper.formatDateIso(pprePeriodModel.endCalendar)
            map["p_pre_period_end_date"] = CalendarHelper.formatDateIso(pprePeriodModel.lastDayCalendar)
        }

        if (null == prePeriodModel) {
            map["pre_period_start_date"] = "1970-01-01"
            map["pre_mens_end_date"] = "1970-01-01"
            map["pre_period_end_date"] = "1970-01-01"
        } else {
            map["pre_period_start_date"] = CalendarHelper.formatDateIso(prePeriodModel.startCalendar)
            map["pre_mens_end_date"] = CalendarHelper.formatDateIso(prePeriodModel.endCalendar)
            map["pre_period_end_date"] = CalendarHelper.formatDateIso(prePeriodModel.lastDayCalendar)
        }

        if (null == currPeriodModel) {
            map["period_start_date"] = "1970-01-01"
            map["mens_end_date"] = "1970-01-01"
            map["period_end_date"] = "1970-01-01"
        } else {
            map["period_start_date"] = CalendarHelper.formatDateIso(currPeriodModel.startCalendar)
            // For the ongoing cycle the period end is not known yet, so it is sent as 1970-01-01.
            // The mens end date is sent only once the period end has been set.
            if (currPeriodModel.isNowCycle) {
                if (CalendarController2.getInstance().currentPeriodManager.isEndSet()) {
                    map["mens_end_date"] = CalendarHelper.formatDateIso(currPeriodModel.endCalendar)
                } else {
                    map["mens_end_date"] = "1970-01-01"
                }
                map["period_end_date"] = "1970-01-01"
            } else {
                // A finished current cycle sends both its mens end and its last day, just like the
                // earlier cycles.
                map["mens_end_date"] = CalendarHelper.formatDateIso(currPeriodModel.endCalendar)
                map["period_end_date"] = CalendarHelper.formatDateIso(currPeriodModel.lastDayCalendar)
            }
        }

        // Example: with no cycle before the previous one, a previous cycle present and an ongoing
        // current cycle whose end is not set, the map holds three p_pre keys at 1970-01-01, three
        // pre keys formatted from the model, a formatted period_start_date, mens_end_date and
        // period_end_date at 1970-01-01, plus mens_day and period_day. That makes 11 keys, or 12
        // with a birthday.
        map["mens_day"] = mensDay
        map["period_day"] = periodDay
        // The birthday is sent exactly as stored, without the reformatting the indicator requests
        // apply. It is left out of the map when empty.
        if (StringUtils.isNotEmpty(CalendarController2.getInstance().configProvider.userBirthdayTime)) {
            val birthday = CalendarController2.getInstance().configProvider.userBirthdayTime
            map["birthday"] = birthday

        }
        return map
    }


    /**
     * 用指标模型的经期参数请求指标数据
     */
    fun requestIndicatorData(mode: PayAnalyzeIndicatorModel?): HttpResult<*>? {
        // The result stays null if building the map or sending the request throws, so callers must
        // handle null. requestPayAnalysis returns an empty HttpResult instead.
        var result: HttpResult<*>? = null
        try {
            val map = hashMapOf<String, String>()
            // When mode is null the map stays empty, and the request is still sent with no
            // parameters.
            mode?.let {
                // The block given to run ends in an assignment, so it yields Unit and never null.
                // The elvis branch therefore runs only when prePeriodModel itself is null.
                it.prePeriodModel?.run {
                    // The previous cycle's dates use an explicit yyyy-MM-dd pattern. The current
                    // cycle's end dates below go through CalendarHelper.formatDateIso instead.
                    map["pre_period_start_date"] = DateFormatUtil.getFormatter().format("yyyy-MM-dd",startCalendar)
                    map["pre_period_end_date"] = DateFormatUtil.getFormatter().format("yyyy-MM-dd",lastDayCalendar)
                    map["pre_mens_end_date"]  = DateFormatUtil.getFormatter().format("yyyy-MM-dd",endCalendar)
                }?:let {
                    map["pre_period_start_date"] = "1970-01-01"
                    map["pre_period_end_date"] = "1970-01-01"
                    map["pre_mens_end_date"] = "1970-01-01"
                }


                // Inside this let, it refers to the current cycle model and shadows the outer
                // mode. The ongoing-cycle rule for the end dates matches buildPeriodParams.
                it.currPeriodModel?.let {
                    map["period_start_date"] = DateFormatUtil.getFormatter().format("yyyy-MM-dd",it.startCalendar)
                    if (it.isNowCycle) {
                        if (CalendarController2.getInstance().currentPeriodManager.isEndSet()) {
                            map["mens_end_date"] = CalendarHelper.formatDateIso(it.endCalendar)
                        } else {
                            map["mens_end_date"] = "1970-01-01"
                        }
                        map["period_end_date"] = "1970-01-01"
                    } else {
                        map["mens_end_date"] = CalendarHelper.formatDateIso(it.endCalendar)
                        map["period_end_date"] = CalendarHelper.formatDateIso(it.lastDayCalendar)
                    }
                }?:let {
                    map["period_end_date"] = "1970-01-01"
                    map["period_start_date"] = "1970-01-01"
                    map["mens_end_date"] = "1970-01-01"
                }

                // Day counts come from the model itself, not from the current period settings.
                map["mens_day"] = it.mensDay.toString()
                map["period_day"] = it.periodDay.toString()
                val birthday = CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime()
                if (!StringUtils.isEmpty(birthday)) {
                    // reformatIsoDate returns a nullable string. It is checked for emptiness
                    // before the non-null assertion, so an unparseable birthday is simply left
                    // out.
                    val dateStr = birthday.reformatIsoDate("yyyy-MM-dd")
                    if (!StringUtils.isEmpty(dateStr)) {
                        map.put("birthday",
                            dateStr!!)
                    }
                }

            }
            // The URL and HTTP method both come from the same MENS_DAY_STAT entry, and the
            // response is passed back without parsing.
            result = requestWithoutParse(HttpHelper(), CalendarApiUrl.MENS_DAY_STAT.getUrl(), CalendarApiUrl.MENS_DAY_STAT.getMethod(), RequestParams(map))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    /**
     * 用指标模型的经期参数请求指标汇总数据
     */
    fun requestIndicatorSummary(mode: PayAnalyzeIndicatorModel?): HttpResult<*>? {
        // Builds exactly the same keys as requestIndicatorData and differs only in the endpoint. A
        // change to any parameter rule must be made in both methods.
        var result: HttpResult<*>? = null
        try {
            val map = hashMapOf<String, String>()
            mode?.let {
                it.prePeriodModel?.run {
                    map["pre_period_start_date"] = DateFormatUtil.getFormatter().format("yyyy-MM-dd",startCalendar)
                    map["pre_period_end_date"] = DateFormatUtil.getFormatter().format("yyyy-MM-dd",lastDayCalendar)
                    map["pre_mens_end_date"]  = DateFormatUtil.getFormatter().format("yyyy-MM-dd",endCalendar)
                }?:let {
                    map["pre_period_start_date"] = "1970-01-01"
                    map["pre_period_end_date"] = "1970-01-01"
                    map["pre_mens_end_date"] = "1970-01-01"
                }


                it.currPeriodModel?.let {
                    map["period_start_date"] = DateFormatUtil.getFormatter().format("yyyy-MM-dd",it.startCalendar)
                    if (it.isNowCycle) {
                        if (CalendarController2.getInstance().currentPeriodManager.isEndSet()) {
                            map["mens_end_date"] = CalendarHelper.formatDateIso(it.endCalendar)
                        } else {
                            map["mens_end_date"] = "1970-01-01"
                        }
                        map["period_end_date"] = "1970-01-01"
                    } else {
                        map["mens_end_date"] = CalendarHelper.formatDateIso(it.endCalendar)
                        map["period_end_date"] = CalendarHelper.formatDateIso(it.lastDayCalendar)
                    }
                }?:let {
                    map["period_end_date"] = "1970-01-01"
                    map["period_start_date"] = "1970-01-01"
                    map["mens_end_date"] = "1970-01-01"
                }

                map["mens_day"] = it.mensDay.toString()
                map["period_day"] = it.periodDay.toString()
                val birthday = CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime()
                if (!StringUtils.isEmpty(birthday)) {
                    val dateStr = birthday.reformatIsoDate("yyyy-MM-dd")
                    if (!StringUtils.isEmpty(dateStr)) {
                        map.put("birthday",
                            dateStr!!)
                    }
                }

            }
            // The URL and HTTP method both come from the BEFORE_MENS_SYMPTOMS entry.
            result = requestWithoutParse(HttpHelper(), CalendarApiUrl.BEFORE_MENS_SYMPTOMS.getUrl(), CalendarApiUrl.BEFORE_MENS_SYMPTOMS.getMethod(), RequestParams(map))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    /**
     * 经期分析
     */
    fun requestPayAnalysis(payAnalyzeIndicatorModel: PayAnalyzeIndicatorModel): HttpResult<*> {
        var result: HttpResult<*>
        try {
            // All three cycles are sent here, including pprePeriodModel, with day counts taken
            // from the model.
            val map = buildPeriodParams(
                payAnalyzeIndicatorModel.pprePeriodModel,
                payAnalyzeIndicatorModel.prePeriodModel,
                payAnalyzeIndicatorModel.currPeriodModel,
                payAnalyzeIndicatorModel.mensDay.toString(),
                payAnalyzeIndicatorModel.periodDay.toString())
            // The response from MENS_HEALTH_ANALYSIS is returned unparsed.
            result = requestWithoutParse(HttpHelper(), CalendarApiUrl.MENS_HEALTH_ANALYSIS.getUrl(), CalendarApiUrl.MENS_HEALTH_ANALYSIS.getMethod(), RequestParams(map))
        } catch (e: Exception) {
            e.printStackTrace()
            // On any exception an empty HttpResult is returned, so this method never returns null.
            result = HttpResult<Any?>()
        }
        return result
    }

    /**
     * 根据最近三个经期周期请求分析，月经天数和周期天数取当前设置
     */
    fun requestOutsidePregnancyAnalysis(
        pPrevPeriodCycleModel: PeriodCycleOutsidePregnancyModel?,
        prevPeriodCycleModel: PeriodCycleOutsidePregnancyModel?,
        currPeriodCycleModel: PeriodCycleOutsidePregnancyModel?): HttpResult<*> {
        var result: HttpResult<*>
        try {
            // The day counts come from currentPeriodManager rather than from a model, so they
            // reflect the current settings at call time.
            val map: MutableMap<String, String> = buildPeriodParams(
                pPrevPeriodCycleModel,
                prevPeriodCycleModel,
                currPeriodCycleModel,
                CalendarController2.getInstance().currentPeriodManager.getMensDays().toString(),
                CalendarController2.getInstance().currentPeriodManager.getPeriodDays().toString())

            // The response from DIARY_ANALYSIS_HOME is returned unparsed.
            result = requestWithoutParse(HttpHelper(), CalendarApiUrl.DIARY_ANALYSIS_HOME.getUrl(), CalendarApiUrl.DIARY_ANALYSIS_HOME.getMethod(), RequestParams(map))
        } catch (e: Exception) {
            e.printStackTrace()
            // As in requestPayAnalysis, a failure yields an empty HttpResult rather than null.
            result = HttpResult<Any?>()
        }
        return result
    }

}
