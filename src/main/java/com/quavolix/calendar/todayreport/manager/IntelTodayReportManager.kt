/*
 * Sends today-report HTTP requests through the inherited requestWithoutParse and returns the raw
 * HttpResult. Each request method packs its arguments into a string map, and any exception becomes
 * a null result. The companion's context and client are shared by all instances, and
 * getHttpBizProtocol adds auth parameters to that client's protocol.
 */
package com.quavolix.calendar.todayreport.manager

import android.content.Context
import app.AppContextHolder
import com.quavolix.calendar.http.CalendarApiUrl
import com.oblatia.app.common.http.CommonHttpClient
import com.oblatia.framework.http.RequestHelper
import com.oblatia.framework.ui.base.VelmefenManager
import com.oblatia.sdk.common.http.HttpBizProtocol
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.http.RequestParams

class IntelTodayReportManager : VelmefenManager() {

    companion object {
        /**
         * Created once from AppContextHolder when the companion is first used; httpHelper is built
         * from it.
         */
        var context: Context = AppContextHolder.getContext()
        var httpHelper: CommonHttpClient = CommonHttpClient(context)
    }

    fun requestPhaseReport(phase_info: String , phase_range: Int): HttpResult<*>? {
        return try {
            val params = HashMap<String, String>()
            params["phase_info"] = phase_info
            params["phase_range"] = phase_range.toString()
            requestWithoutParse(
                HttpHelper(),
                CalendarApiUrl.TODAY_SUGGEST_MODULES.url,
                CalendarApiUrl.TODAY_SUGGEST_MODULES.method,
                RequestParams(params)
            )
        }catch (e:Exception){
            null
        }
    }

    /**
     * Takes the same parameters as requestPhaseReport but sends them to
     * MATE_TODAY_SUGGEST_MODULES.
     */
    fun requestPhaseReportAlt(phase_info: String , phase_range: Int): HttpResult<*>? {
        return try {
            val params = HashMap<String, String>()
            params["phase_info"] = phase_info
            params["phase_range"] = phase_range.toString()
            requestWithoutParse(
                HttpHelper(),
                CalendarApiUrl.MATE_TODAY_SUGGEST_MODULES.url,
                CalendarApiUrl.MATE_TODAY_SUGGEST_MODULES.method,
                RequestParams(params)
            )
        }catch (e:Exception){
            null
        }
    }

    /**
     * Like the other requests it returns null on failure, but it also prints the stack trace.
     */
    fun requestStageDays(stage: String, days: String): HttpResult<*>? {
        try {
            val params = HashMap<String, String>()
            params["stage"] = stage
            params["days"] = days
            return requestWithoutParse(
                HttpHelper(),
                CalendarApiUrl.EFFICACY_PERIOD.url,
                CalendarApiUrl.EFFICACY_PERIOD.method, RequestParams(params)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun getHttpBizProtocol(): HttpBizProtocol {
        // addAuthParams runs on every call, against the shared client's protocol.
        return RequestHelper.addAuthParams(
            context,
            httpHelper.getProtocol()
        )
    }

}
