/*
 * Loads the tutorial list for the help page, preferring a per-language cache in MmkvStore over a
 * network request. getExplainList reads the cache, falls back to fetchExplainList, then marks
 * every item as type 1 and appends a type 2 footer. fetchExplainList makes the request, checks the
 * response code and caches the raw data array only when it parsed into at least one item.
 */
package com.quavolix.calendar.util.panel.dialog

import android.content.Context
import com.alibaba.fastjson.JSON
import com.quavolix.calendar.http.CalendarApiUrl
import com.quavolix.calendar.mananger.CalendarBaseManager
import com.quavolix.calendar.util.panel.dialog.model.SelbeTroModel
import com.quavolix.intl.IntlManager
import com.oblatia.framework.io.MmkvStore
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.core.StringUtils
import org.json.JSONObject

/**
 * tutorial
 */
class SelbeTroController(context: Context) : CalendarBaseManager(context) {
    private val cacheKey = "explain_help_data"
    private var prefs = MmkvStore(context, "cache_explain_help_data", false)
    var appContext = context

    private fun readCache(): String {
        // The current language is appended to the key with no separator, so each language keeps
        // its own cached copy.
        return prefs.getString(cacheKey + IntlManager.getInstance().getCurrentLanguage(), "")
    }

    private fun saveCache(json: String) {
        prefs.putString(cacheKey + IntlManager.getInstance().getCurrentLanguage(), json)
    }

    fun getExplainList(): ArrayList<SelbeTroModel>? {
        var clist = readCache()
        var resultList: ArrayList<SelbeTroModel>? = null
        if (!StringUtils.isNull(clist)) {
            resultList = JSON.parseArray(clist, SelbeTroModel::class.java) as ArrayList<SelbeTroModel>
        } else {
            resultList = fetchExplainList()
        }
        // An empty result gets no footer, which keeps its size at 0 so that SelbeTroPage shows its
        // retry state.
        if (resultList != null && resultList.size > 0) {
            resultList.forEach { it.type = 1 }
            val footer = SelbeTroModel()
            footer.type = 2
            resultList.add(footer)
        }
        return resultList;
    }

    fun fetchExplainList(): ArrayList<SelbeTroModel> {
        var apiUrl = CalendarApiUrl.TUTORIAL_INFO;
        val http = HttpHelper()
        // The response is returned directly, so callers run this off the main thread, as
        // SelbeTroPage does.
        val httpResult = requestWithoutParse(http, apiUrl.url, apiUrl.method, null)
        var resultList = ArrayList<SelbeTroModel>()
        if (httpResult == null || !httpResult.isSuccess || null == httpResult.result) {
            return resultList
        }
        val r = httpResult.result.toString()
        val jo = JSONObject(r)
        // getInt throws JSONException if code is missing or not a number, and that exception is
        // not caught here.
        val code = jo.getInt("code")
        if (code != 0) {
            return resultList
        }
        val rs = jo.optString("data")
        if (StringUtils.isEmpty(rs)) {
            return resultList
        }
        var hrl = JSON.parseArray(rs, SelbeTroModel::class.java) as ArrayList<SelbeTroModel>
        resultList = hrl
        // Empty lists are not cached, so the next getExplainList call tries the network again.
        if (hrl.size > 0) {
            saveCache(rs)
        }
        return resultList;
    }
}
