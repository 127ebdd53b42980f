/*
 * Maps a source id to a premium right key and turns the user's right status into access flags.
 * checkSubscribeState, isSubscribed and observeAccess all treat status 1 or 4 as subscribed.
 * requestSubscribeDetail and requestSubscribeList fetch data through SubscribeManager on a network
 * task. Each one reads the "data" field from the JSON body and parses it with fastjson into an
 * entity. When there is no network, null goes to the callback at once on the caller's thread;
 * otherwise the callback runs from the network task.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.controller

import app.AppContextHolder
import com.alibaba.fastjson.JSON
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity.SubscribeDetailEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity.SubscribeListEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.manager.SubscribeManager
import com.oblatia.period.base.controller.SeeyouController
import com.oblatia.premium.PremiumController
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.sdk.wrapper.task.NetworkRunnable
import common.callback.Callback2
import org.json.JSONObject

class SubscribeController : SeeyouController() {

    /**
     * Built on first request with the application context, not an activity.
     */
    val manager by lazy { SubscribeManager(AppContextHolder.context)}

    companion object {

        /**
         * Example: 6 gives "daily_insights"; 7 or null gives "insights".
         */
        fun getSourceKey(fromSourceId: Int? = 7): String {
            return if (fromSourceId == 6) {
                "daily_insights"
            } else {
                "insights"
            }
        }

        /**
         * The callback receives the premium result's Boolean unchanged as first, and whether the
         * status is 1 or 4 as second.
         */
        fun checkSubscribeState(fromSourceId: Int?= 7, callBack: Callback2<Pair<Boolean, Boolean>>) {
            PremiumController.getUserRightStatusAsync("quavolix1.5-1", getSourceKey(fromSourceId)) { result ->
                mapSubscribeResult(callBack, result)
            }
        }

        /**
         * Blocking read of the same right, using the same 1-or-4 rule.
         */
        fun isSubscribed(fromSourceId: Int? = 7): Boolean {
            val status = PremiumController.getUserRightStatus("quavolix1.5-1", getSourceKey(fromSourceId))
            return status == 1 || status == 4
        }

        /**
         * Tells callback the user's right status for the source and whether it gives access, by
         * the same rule as isSubscribed (status 1 or 4).
         */
        fun observeAccess(fromSourceId: Int? = 7, callback: (Pair<Int, Boolean>) -> Unit) {
            PremiumController.getUserRightStatusAsync("quavolix1.5-1", getSourceKey(fromSourceId)) { result ->
                val status = result.second
                callback(Pair(status, status == 1 || status == 4))
            }
        }

        /**
         * Example: (true, 4) becomes (true, true) and (false, 2) becomes (false, false).
         */
        private fun mapSubscribeResult(callBack: Callback2<Pair<Boolean, Boolean>>, result: Pair<Boolean, Int>) {
            val unlock = result.first
            val response = result.second
            val isSubscribe = response == 1 || response == 4

            callBack.call(Pair(unlock, isSubscribe))
        }
    }
    /**
     * Fetches an article by id and delivers the parsed detail, or null when offline or the request
     * fails.
     */
    fun requestSubscribeDetail(id: Int, callback: Callback2<SubscribeDetailEntity?>) {
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
            callback.call(null)
            return
        }
        submitNetworkTask(
            "request-subscribe-detail",
            object : NetworkRunnable() {
                override fun run() {
                    try {
                        val result: HttpResult<*> = manager.fetchArticle(httpHelper,id)
                        // Only a successful, non-empty body is parsed; everything else yields
                        // null.
                        if (result.isSuccess && !StringUtils.isEmpty(result.result.toString())) {
                            val jsonObject = JSONObject(result.result.toString())
                            // Only the "data" field is parsed; the rest of the body is discarded.
                            val jsonData = jsonObject.getString("data")
                            val parseObject = JSON.parseObject(jsonData, SubscribeDetailEntity::class.java)
                            callback.call(parseObject)
                        } else {
                            callback.call(null)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        )
    }
    /**
     * Same flow as requestSubscribeDetail, but it uses fetchSubject and parses a
     * SubscribeListEntity.
     */
    fun requestSubscribeList(id: Int, callback: Callback2<SubscribeListEntity?>) {
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
            callback.call(null)
            return
        }
        submitNetworkTask(
            "request-subscribe-list",
            object : NetworkRunnable() {
                override fun run() {
                    try {
                        val result: HttpResult<*> = manager.fetchSubject(httpHelper,id)
                        if (result.isSuccess && !StringUtils.isEmpty(result.result.toString())) {
                            val jsonObject = JSONObject(result.result.toString())
                            val jsonData = jsonObject.getString("data")
                            val parseObject = JSON.parseObject(jsonData, SubscribeListEntity::class.java)
                            callback.call(parseObject)
                        } else {
                            callback.call(null)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        )
    }

}
