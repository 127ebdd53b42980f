/*
 * Loads the baby home page: it fetches through BabyHomeApi, caches with BabyHomeCache, and turns
 * results into a list with a head module, its tools and a news module. The head and tools come
 * from the request params and fixed resources. The last delivered list is kept in lastResult and
 * handed back by getEmptyData. refresh rebuilds it from the params when forced or when nothing is
 * held yet.
 */
package com.oblatia.yunyu.home.baby

import app.debug.DebugDataProvider
import app.dratevio.bridge.DratevioBridge
import com.oblatia.common.utils.getString as getString3
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.dratevio.base.utils.UriParamsUtils
import com.oblatia.yunyu.home.baby.module.BabyModules
import com.oblatia.yunyu.home.baby.module.HeadData
import com.oblatia.yunyu.home.baby.module.Tool
import com.oblatia.yunyu.home.baby.module.ToolsData
import com.oblatia.yunyu.home.framework.HomeDataCache
import com.oblatia.yunyu.home.framework.ModuleLoader
import com.oblatia.yunyu.home.framework.ModuleUtils
import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.utils.AgeCalculator
import com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy
import netcallback.NetResultCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BabyHomePresenter :
    ModuleLoader<BabyHomeModuleList, BabyHomeRequestParams, BabyHomeResult>() {

    /**
     * Most recent list from onDataReady or refresh; null until one of them runs.
     */
    private var lastResult: BabyHomeModuleList? = null

    private val api = Mountain.getInstance("https://gravidity.example")
        .createService(BabyHomeApi::class.java)


    private fun buildToolsData(params: BabyHomeRequestParams, result: BabyHomeResult): ToolsData {
        // Joins the entries in map order into a query string, with '?' before the first and '&'
        // before the rest and no encoding; an empty map gives an empty string.
        val buildPath = { components: Map<String, Any> ->
            var flag = true
            buildString {
                components.forEach {
                    if (flag) {
                        append("?")
                        flag = false
                    } else {
                        append("&")
                    }
                    append(it.key).append("=").append(it.value)
                }
            }
        }
        // Builds the deep link for one picker id: id 1 with baby_id 7 gives a page URL ending in
        // '?open_picker_id=1&baby_id=7&position=20&birthday=' plus the birthday as yyyy-MM-dd.
        // That URL is wrapped in a JSON url field and encoded into the web route.
        val buildUri = { openPickId: Int ->
            val path = buildPath(
                mapOf(
                    "open_picker_id" to openPickId,
                    "baby_id" to params.baby.babyId,
                    "position" to 20,
                    "birthday" to SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(
                        Date(
                            params.baby.birthday
                        )
                    )
                )
            )
            "oblatia:///web/pure?params=" + UriParamsUtils.encodeUriParams("{\"url\":\"https://web.example/liferecord/index.html${path}\"}")
        }
        // In baby home debug mode the provider's tools data replaces the built one entirely.
        return DebugDataProvider.run {
            if (isBabyHomeDebug()) {
                getToolsData(params)
            } else {
                BabyModules.TOOLS.newData().apply {
                    name = getString3(R.string.yunyu_home_baby_tools_module_title)
                    moreText = getString3(R.string.more)
                    // The 'more' link opens picker 0, while the four tools use ids 1, 2, 4 and 3
                    // in list order.
                    moreUri = buildUri(0)
                    tools = mutableListOf(
                        Tool(
                            getString3(R.string.yunyu_home_nurse),
                            R.drawable.icon_home_tools_nurse,
                            buildUri(1),
                            "46",
                            "301"
                        ),
                        Tool(
                            getString3(R.string.yunyu_home_sleep),
                            R.drawable.icon_home_tools_sleep,
                            buildUri(2),
                            "46",
                            "302"
                        ),
                        Tool(
                            getString3(R.string.yunyu_home_nappy),
                            R.drawable.icon_home_tools_nappy,
                            buildUri(4),
                            "46",
                            "303"
                        ),
                        Tool(
                            getString3(R.string.yunyu_home_food),
                            R.drawable.icon_home_tools_food,
                            buildUri(3),
                            "46",
                            "308"
                        )
                    )
                }
            }
        }
    }

    override fun createCache(): HomeDataCache<BabyHomeRequestParams, BabyHomeResult> {
        return BabyHomeCache()
    }

    override fun convertResult(
        params: BabyHomeRequestParams,
        result: BabyHomeResult,
        from: Int
    ): BabyHomeModuleList {
        val moduleList = ArrayList<ModuleData>()
        val calculator = AgeCalculator(params.baby.birthday)
        // A missing or non-numeric baby_days counts as 1, so the age check below is then done with
        // spanAfterDays(0).
        val babyDays = params.parentingInfo?.toIntOrNull() ?: 1
        // Babies under one year get the regular head, older ones the "more than 1 age" head
        val headData: HeadData = if (calculator.spanAfterDays(babyDays - 1).isAtLeastAge(1)) {
            BabyModules.HEAD.newData()
        } else {
            BabyModules.HEAD_MORE_THAN_1AGE.newData()
        }
        headData.babyData = BabyModules.BABY_INFO.newData()
        ModuleUtils.addModule(moduleList, headData)
        // The tools are attached to the head module after it has been added to the list.
        headData.toolsData = buildToolsData(params, result)
        sortModules(moduleList)
        // The news module is added after sorting, so the sort does not place it; it receives the
        // negation of the community feeds flag.
        ModuleUtils.addNewsModule(moduleList, !DratevioBridge.instance.isIntelCommunityFeeds2())
        ProtocolInterpreter.getDefault().create(Dratevio2SeeyouProxy::class.java).checkNeedShowWidgetDialog()
        return BabyHomeModuleList(moduleList, from)
    }

    override fun loadFallback(params: BabyHomeRequestParams): BabyHomeModuleList {
        // Builds the list from the params alone, with an empty result and from 0, so no network or
        // cache is involved.
        return convertResult(params, BabyHomeResult(), 0)
    }

    override fun getEmptyData(): BabyHomeModuleList? {
        return lastResult
    }

    override fun onDataReady(
        params: BabyHomeRequestParams,
        response: BabyHomeResult?,
        data: BabyHomeModuleList
    ) {
        super.onDataReady(params, response, data)
        // Stored after the base handling so getEmptyData and refresh can reuse it.
        lastResult = data
    }

    override fun fetchRemote(
        params: BabyHomeRequestParams,
        callback: NetResultCallback<BabyHomeResult>
    ) {
        // Arguments follow the API's query order (baby_days, baby_month, baby_year, baby_day); the
        // call is queued and the callback receives the result.
        api.fetchBabyHome(
            params.parentingInfo, params.monthOfYear, params.parentingYear, params.dayOfMonth
        ).enqueue(callback)
    }

    fun refresh(params: BabyHomeRequestParams, force: Boolean = false) {
        // Without force an existing list is kept; otherwise the fallback list replaces it and
        // nothing is fetched.
        if (force || lastResult == null) {
            lastResult = loadFallback(params)
        }
    }
}
