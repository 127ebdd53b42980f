/*
 * Base for feed analytics reporters that turn a feed item's redirect JSON into event parameters
 * and send them to GaIntlController. Subclasses build a parameter map, call addRedirectParams to
 * copy known keys out of the redirect string, and then pass the map to sendEvent. The type field
 * is shared mutable state on each reporter instance.
 */
package com.oblatia.community.news.bi.home.feeds

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.oblatia.framework.statistics.GaIntlController
import community.feed.bi.FeedBiCallback
import json.JsonUtils

abstract class BaseFeedBi : FeedBiCallback {
    var type: Int = 0

    /**
     * redirect_url is stored before parsing, so it is still sent when the string is not valid
     * JSON. Keys already copied before a parse or copy failure stay in the map. For example,
     * {"info_id":5} adds only info_id=5.
     */
    open fun addRedirectParams(map: HashMap<String, Any>, redirectUrl: String, action: Int) {
        map["redirect_url"] = redirectUrl
        try {
            val parseObject: JSONObject = JsonUtils.parseObject(redirectUrl)
            putJsonValue(map, parseObject, "info_type", 0)
            putJsonValue(map, parseObject, "info_id", 0)
            putJsonValue(map, parseObject, "al_source", 0)
            putJsonValue(map, parseObject, "algorithm", "")
            putJsonValue(map, parseObject, "release_time", 0L)
            putJsonValue(map, parseObject, "request_id", "")
            putJsonValue(map, parseObject, "card_id", 0)
            putJsonValue(map, parseObject, "card_type", 0)
            putJsonValue(map, parseObject, "strategy_id", 0)
            // This hook runs only after every fixed key has been copied without an exception.
            addJsonParams(map, parseObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun addJsonParams(map: HashMap<String, Any>, jsonObject: JSONObject) {}

    protected fun putIfGreater(
        map: HashMap<String?, Any?>,
        key: String,
        value: Long,
        checkValue: Int = 0
    ) {
        // This is a strict comparison, so with the default checkValue a value of 0 is skipped.
        if (value > checkValue) {
            map[key] = value
        }
    }

    protected fun sendEvent(hostPath: String?, params: HashMap<String, Any>?) {
        // The event is dropped silently when the path is null or empty, or when params is null.
        if (!TextUtils.isEmpty(hostPath) && params != null) {
            GaIntlController.onEvent(hostPath!!, params)
        }
    }

    protected fun putJsonValue(
        map: HashMap<String, Any>,
        jsonObject: JSONObject,
        key: String,
        type: Any,
    ) {
        if (jsonObject.containsKey(key)) {
            // A key that is missing is skipped; a key present with a null value gets the fallback.
            map[key] = jsonObject[key] ?: type
        }
    }
}
