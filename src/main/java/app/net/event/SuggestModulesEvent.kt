/*
 * Builds a network event that, on construction, turns a successful, non-empty data string into a
 * TodaySuggestModulesModel with Gson.
 */
package app.net.event

import com.google.gson.Gson
import com.quavolix.calendar.todayreport.model.TodaySuggestModulesModel
import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.StringUtils

class SuggestModulesEvent(httpResult: HttpResult<*>?, pageCode: Long) : BaseNetEvent(httpResult, pageCode) {
    var suggestModules : TodaySuggestModulesModel? = null

    init {
        // Any parse exception is swallowed, so a null suggestModules covers failure, empty data
        // and unparsable JSON alike.
        try {
            if (isSuccess && !StringUtils.isEmpty(dataString)) {
                suggestModules = Gson().fromJson(dataString, TodaySuggestModulesModel::class.java)
            }
        }catch (e:Exception) {

        }
    }
}
