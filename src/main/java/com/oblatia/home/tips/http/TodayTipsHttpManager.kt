/*
 * Builds, signs and sends the tip requests. requestTips gathers the main parameters: the mode, the
 * info text under a key chosen by mode and, outside pregnancy, the current period's dates and the
 * baby birthday. It then signs and executes the request synchronously. The other three request
 * methods send one or two fields to their endpoints through the inherited requestWithoutParse.
 * Each public request method catches any exception, prints it and returns the empty HttpResult it
 * created first, so a failure yields that empty result rather than an exception.
 */
package com.oblatia.home.tips.http

import android.content.Context
import android.text.TextUtils
import app.AppContextHolder
import com.velmefen.seeyou.account.http.manager.AccountHttpManager
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.util.DateFormatUtil
import com.oblatia.app.common.util.SdkUtils
import com.oblatia.framework.http.HttpParams2
import com.oblatia.framework.http.HttpSignHelper
import com.oblatia.home.proxy.BabyBirthdayHelper
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.http.RequestParams
import com.oblatia.sdk.common.http.StringRequestParams
import com.oblatia.sdk.common.http.exception.HttpException
import com.oblatia.sdk.common.http.exception.ParseException
import com.oblatia.sdk.core.StringUtils
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import java.util.TreeMap
import tips.TipsUrl

class TodayTipsHttpManager(context: Context) : AccountHttpManager(context) {
    /**
     * Formats at day precision as yyyy-MM-dd; every date parameter goes through here.
     */
    private fun formatDate(calendar: Calendar?): String {
        return DateFormatUtil.format(calendar, "yyyy-MM-dd")
    }

    fun requestTips(
        mContext: Context?,
        info: String?,
        periodInfo: String?,
        mode: Int,
        ext_info: String?,
        calendar: Calendar?,
    ): HttpResult<*>? {
        // Returned unchanged if anything below throws.
        var httpResult: HttpResult<*>? = HttpResult<Any>()
        try {
            // A TreeMap iterates keys in sorted order, so the joined string given to
            // getHttpBizProtocol lists the parameters in a fixed order.
            val arrayParams = TreeMap<String, String?>()
            arrayParams["mode"] = "" + mode
            // The mode picks the key for info: period_info, gestation_info, phase_info or
            // parenting_info. Info that StringUtils.isNull rejects is left out, and a mode
            // matching none of the four sends no info at all.
            if (mode == BabyBirthdayHelper.getInstance().router.identifyModelValue_NORMAL) {
                if (!StringUtils.isNull(info)) {
                    arrayParams["period_info"] = info
                }
            } else if (mode == BabyBirthdayHelper.getInstance().router.identifyModelValue_PREGNANCY_BABY) {
                if (!StringUtils.isNull(info)) {
                    arrayParams["gestation_info"] = info
                }
            } else if (mode == BabyBirthdayHelper.getInstance().router.identifyModelValue_PREGNANCY_PREPARE) {
                if (!StringUtils.isNull(info)) {
                    arrayParams["phase_info"] = info
                }
            } else if (mode == BabyBirthdayHelper.getInstance().router.identifyModelValue_MOTHIER) {
                if (!StringUtils.isNull(info)) {
                    arrayParams["parenting_info"] = info
                }
                // Only this mode also sends periodInfo, under period_info.
                if (!StringUtils.isNull(periodInfo)) {
                    arrayParams["period_info"] = periodInfo
                }
            }
            arrayParams["no_page"] = "1"
            // The period fields depend on the router's current mode, not on the mode argument, so
            // one request can carry the info of one mode and the period data of another.
            val identifyModel = BabyBirthdayHelper.getInstance().router.identifyModelValue
            val babyBirthday = BabyBirthdayHelper.getInstance().birthdayMillis
            val birthdayCalendar = BabyBirthdayHelper.getInstance().birthdayCalendar
            if (identifyModel != BabyBirthdayHelper.getInstance().router.identifyModelValue_PREGNANCY_BABY) {
                val periodManager = CalendarController2.getInstance().currentPeriodManager
                var calendarStart: Calendar? = null
                var calendarEnd: Calendar? = null
                var today =
                    if (calendar == null) Calendar.getInstance() else calendar
                // During a period, start_date and period_day come from the first start and the
                // period length. The birthday comparison sends the same values either way, and a
                // null start sends neither.
                if (periodManager.isInPeriod(today)) {
                    calendarStart = periodManager.firstStart
                    val periodLengthNew = periodManager.periodLength
                    if (calendarStart != null) {
                        if (babyBirthday > 0 && calendarStart.after(birthdayCalendar)) {
                            arrayParams["start_date"] = formatDate(calendarStart)
                            arrayParams["period_day"] = "" + periodLengthNew
                        } else {
                            arrayParams["start_date"] = formatDate(calendarStart)
                            arrayParams["period_day"] = "" + periodLengthNew
                        }
                    }
                } else if (periodManager.isPeriodEndedToday) {
                    calendarEnd = periodManager.firstEnd
                    val nextDateCalendar = periodManager.lastDayOrToday
                    if (!today.after(nextDateCalendar)) {
                        today = nextDateCalendar
                    }
                    if (calendarEnd != null) {
                        if (babyBirthday > 0 && calendarEnd.after(birthdayCalendar)) {
                            arrayParams["end_date"] = formatDate(calendarEnd)
                            arrayParams["next_start_date"] = formatDate(today)
                        } else {
                            arrayParams["end_date"] = formatDate(calendarEnd)
                            arrayParams["next_start_date"] = formatDate(today)
                        }
                    }
                }
                // Mother mode also adds the baby birthday.
                if (identifyModel == BabyBirthdayHelper.getInstance().router.identifyModelValue_MOTHIER) {
                    arrayParams["baby_birthday"] =
                        formatDate(birthdayCalendar)
                }
            }
            // This reads the calendar argument directly, so the shift of the local today above
            // never changes the today parameter.
            if (calendar != null) {
                arrayParams["today"] = formatDate(calendar)
            } else {
                arrayParams["today"] = formatDate(Calendar.getInstance())
            }
            if (!TextUtils.isEmpty(ext_info)) {
                arrayParams["ext_info"] = ext_info
            }
            // The protocol is derived from the joined parameter string, and the same map then goes
            // out as the request parameters.
            val protocol = getHttpBizProtocol(mContext, SdkUtils.joinParams(arrayParams), false)
            httpResult = requestWithoutParsetNoUrl(
                TipsUrl.TODAY_SUGGEST.getUrl(),
                TipsUrl.TODAY_SUGGEST.method,
                StringRequestParams(arrayParams),
                protocol
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return httpResult
    }

    /**
     * Stage and days are sent as decimal strings to the same endpoint that requestPeriodTips uses.
     * Unlike requestTips, the protocol is built from an empty string.
     */
    fun requestStageTips(stage: Int, days: Int): HttpResult<*>? {
        var httpResult: HttpResult<*>? = HttpResult<Any>()
        try {
            val arrayParams = HashMap<String, String>()
            arrayParams["stage"] = "" + stage
            arrayParams["days"] = "" + days
            val protocol = getHttpBizProtocol(AppContextHolder.getContext(), "", false)
            httpResult = requestWithoutParse(
                TipsUrl.EFFICACY_PERIOD.getUrl(),
                TipsUrl.EFFICACY_PERIOD.method,
                StringRequestParams(arrayParams),
                protocol
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return httpResult
    }

    fun requestPeriodTips(period: String?): HttpResult<*>? {
        var httpResult: HttpResult<*>? = HttpResult<Any>()
        try {
            val arrayParams = HashMap<String?, String?>()
            // A null period stays in the map as a null value.
            arrayParams["period"] = period
            val protocol = getHttpBizProtocol(AppContextHolder.getContext(), "", false)
            httpResult = requestWithoutParse(
                TipsUrl.EFFICACY_PERIOD.getUrl(),
                TipsUrl.EFFICACY_PERIOD.method,
                StringRequestParams(arrayParams),
                protocol
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return httpResult
    }

    fun requestTagTips(id: String?, ext_info: String?): HttpResult<*>? {
        var httpResult: HttpResult<*>? = HttpResult<Any>()
        try {
            val arrayParams = HashMap<String?, String?>()
            // The id goes out as tag_id, and ext_info is added only when non-empty.
            arrayParams["tag_id"] = id
            if (!TextUtils.isEmpty(ext_info)) {
                arrayParams["ext_info"] = ext_info
            }
            val protocol = getHttpBizProtocol(AppContextHolder.getContext(), "", false)
            httpResult = requestWithoutParse(
                TipsUrl.NEWS_FOR_TIPS.getUrl(),
                TipsUrl.NEWS_FOR_TIPS.method,
                StringRequestParams(arrayParams),
                protocol
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return httpResult
    }

    /**
     * Signs the parameters with HttpSignHelper using the protocol, then runs the call on a new
     * HttpHelper and returns its unparsed result. Its declared exceptions reach the caller, and
     * requestTips catches them.
     */
    @Throws(ParseException::class, IOException::class, HttpException::class)
    fun requestWithoutParsetNoUrl(
        url: String?,
        method: Int,
        params: RequestParams?,
        protocol: HttpParams2?,
    ): HttpResult<*>? {
        var params2 = params
        params2 = HttpSignHelper.applyParams(params2, protocol)
        val httpHelper = HttpHelper()
        return httpHelper.execute<Any>(
            url,
            method,
            protocol,
            params2
        )
    }
}
