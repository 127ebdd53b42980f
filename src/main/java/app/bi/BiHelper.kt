/*
 * Sends analytics events. Callers pass either a ready map or alternating key/value varargs, and
 * buildParams turns the varargs into a map. sendBi then logs the path and map, keeps only entries
 * with String keys, and hands them to GaIntlController. The event helpers fix the path to
 * "/event". sendEventAction writes event and action after the caller's pairs, so those two replace
 * any caller entries with the same keys.
 */
package app.bi

import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.dratevio.base.utils.DratevioLog

/**
 * BI 埋点工具类。
 */
object BiHelper {

    /**
     * Exposed to Java as static fields; they are var, so any caller can reassign them.
     */
    @JvmField
    var MODE_PRIMARY = 1
    @JvmField
    var MODE_SECONDARY = 2

    /** params 为 key,value,key,value 形式；为奇数个时返回空 HashMap */
    @JvmStatic
    fun buildParams(vararg params: Any?): HashMap<Any, Any> {
        if (params.size % 2 != 0) return HashMap()
        val map = HashMap<Any, Any>()
        var i = 0
        while (i < params.size) {
            val key = params[i]
            val value = params[i + 1]
            // Pairs with a null key or value are dropped silently, e.g. ("a", null, "b", 2) yields
            // {b=2}.
            if (key != null && value != null) {
                map[key] = value
            }
            i = i + 2
        }
        return map
    }

    @JvmStatic
    fun sendBi(path: String, params: HashMap<Any, Any>?) {
        DratevioLog.logDebug("BiHelper", "postBi：$path  $params")
        val map = HashMap<String, Any>()
        // A null params sends an empty map, and keys that are not Strings, such as Int, are
        // dropped here even though buildParams kept them.
        params?.forEach { (k, v) ->
            if (k is String && v != null) {
                map[k] = v
            }
        }
        GaIntlController.onEvent(path, map)
    }

    /** 便捷方式：自动填充 params，params 为 key,value,key,value 形式 */
    @JvmStatic
    fun sendBiWithParams(path: String, vararg params: Any?) {
        sendBi(path, buildParams(*params))
    }

    @JvmStatic
    fun sendEvent(params: HashMap<Any, Any>?) {
        sendBi("/event", params)
    }

    /** 便捷方式：参数为 key,value,key,value 形式 */
    @JvmStatic
    fun sendEventWithParams(vararg params: Any?) {
        sendBiWithParams("/event", *params)
    }

    /** params 为 key,value,key,value 形式 */
    @JvmStatic
    fun sendEventAction(event: String, action: Int, vararg params: Any?) {
        val map = buildParams(*params)
        map["event"] = event
        map["action"] = action
        sendBi("/event", map)
    }

    @JvmStatic
    fun sendSearchStatic(params: HashMap<Any, Any>?) {
        sendBi("/search-static", params)
    }
}
