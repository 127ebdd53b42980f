/*
 * Turns the "uri_replace" remote config into router interceptors that redirect matching URIs.
 * register() subscribes to config changes, and each change runs registerUriReplaceHandlers. That
 * method removes the interceptors it installed last time and clears its cache. If the type is
 * enabled, it then builds one interceptor per entry of the config's "list" object, keyed by path.
 * Each interceptor reads the incoming URI from the "uri-call-all" extra and rewrites it by the
 * full, path or replace rule, in that priority. The rewritten URI is opened with passconfig=1
 * appended, so the reopened call is let through instead of being rewritten again.
 */
package com.oblatia.framework.ui.configlist

import android.net.Uri
import app.AppContextHolder
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.data.DilutionEntry
import com.oblatia.framework.util.Base64Util2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import interceptor.BaseInterceptor
import org.json.JSONObject

/**
 * uri替换管理类
 * type = uri_replace
 */

class ConfigUriReplaceManager {
    /**
     * 日志TAG
     */
    private val tag: String = "ConfigUriReplaceManager"

    /**
     * Marker query parameter appended to every URI this class reopens; an incoming URI that
     * contains it is not intercepted, which stops the reopened call from being rewritten again.
     */
    private val passConfigParam: String = "passconfig=1"


    /**
     * Interceptors registered in the previous pass, keyed by normalized path, kept so the next
     * config change can remove them from the router before new ones are registered.
     */
    private var interceptors: MutableMap<String, BaseInterceptor> = LinkedHashMap()


    private fun buildPassConfigUri(uri: String?): String? {
        try {
            if (uri == null) {
                return null
            }

            if (uri.contains("?")) {
                return "$uri&${passConfigParam}"
            } else {
                return "$uri?${passConfigParam}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return uri
    }

    /**
     * 处理 uri_replace
     */
    private fun registerUriReplaceHandlers() {
        // Old interceptors are removed and the cache is cleared before the enabled check, so
        // turning the config off also drops every redirect installed earlier.
        try {
            if (interceptors.size > 0) {
                for (entry in interceptors.entries) {
                    Logger2.info(tag, "移除旧的path" + entry.key + " 对应的拦截器")
                    Router.getInstance().removeInterceptor(entry.key, entry.value)
                }
            }

            Logger2.info(tag, "清空拦截器缓存")
            interceptors.clear()

            // 配置未开启时不注册
            if (!ConfigHelper.ConfigReader.isEnabled(AppContextHolder.getContext(), "uri_replace")!!) {
                return
            }

            //找出对应的type的配置信息
            val config = ConfigHelper.ConfigReader.getConfigObject(
                AppContextHolder.getContext(),
                "uri_replace"
            )

            // 然后找出其对应的配置list
            val list = config?.optJSONObject("list")

            // The "list" object maps each path to an entry with optional "full", "path" and
            // "replace" strings; a missing config or list registers nothing.
            if (list != null) {
                val keys = list.keys()
                //再根据配置信息逐项取出配置项进行逐项注册

                if (keys != null) {
                    while (keys.hasNext()) {
                        var path = keys.next()

                        val configuration = list.optJSONObject(path)

                        // optString gives an empty string for an absent field, and an entry that
                        // is not a JSON object leaves all three values null.
                        val full = configuration?.optString("full")
                        var pathField = configuration?.optString("path")
                        var replaceField = configuration?.optString("replace")
                        // Keys are normalized to start with "/", so "detail" and "/detail" both
                        // register on "/detail".
                        if (!path.startsWith("/")) {
                            path = "/$path"
                        }
                        if (StringUtils.isEmpty(full) && StringUtils.isEmpty(pathField) && StringUtils.isEmpty(
                                replaceField
                            )
                        ) {
                            // 数据无效，跳过
                        } else {
                            Logger2.info(tag, "handleUriReplace path:" + path)

                            // Each interceptor captures the full, path and replace values of its
                            // own entry, and only the first non-empty one of them is applied.
                            val interceptor = object : BaseInterceptor() {
                                override fun intercept(data: DilutionEntry<*>?): Boolean {
                                    try {
                                        data!!
                                        var newUri: String? = null
                                        // The incoming URI comes from the "uri-call-all" intent
                                        // extra; when that extra is missing, uri is null, the !!
                                        // below throws, and the catch makes the interceptor return
                                        // false.
                                        val uri =
                                            data.intent.extras?.getString("uri-call-all")

                                        // 注意，程序化拼接passConfig以后，传入Router#open执行还会再次调用一遍拦截器
                                        // 会导致递归，所以需要在拦截器内直接忽略掉以下这一次不拦截
                                        if (uri!!.contains(passConfigParam)) {
                                            Logger2.info(tag, "忽略拦截，避免递归导致的ANR和闪退")

                                            return false
                                        }

                                        if (!StringUtils.isEmpty(full)) {
                                            // full字段
                                            if (StringUtils.isEqual(full, uri)) {
                                                Logger2.info(tag, "full两个一样无需替换 uri:" + uri)
                                                return false
                                            }

                                            Logger2.info(tag, "full替换前 uri:" + uri)
                                            Logger2.info(tag, "full替换后 uri:" + full)

                                            //full替换后的uri直接替换
                                            Router.getInstance().open(buildPassConfigUri(full))

                                            return true
                                        } else if (!StringUtils.isEmpty(pathField)) {
                                            // path字段
                                            val uri =
                                                data.intent.extras?.getString("uri-call-all")

                                            val source = Uri.parse(uri).path
                                            val target = if (pathField!!.startsWith("/")) {
                                                pathField
                                            } else {
                                                "/$pathField"
                                            }

                                            newUri = uri?.replace(source!!, target)

                                            Logger2.info(tag, "path替换前 uri:" + uri)
                                            Logger2.info(tag, "path替换后 uri:" + newUri)

                                            Router.getInstance().open(buildPassConfigUri(newUri))

                                            return true
                                        } else if (!StringUtils.isEmpty(replaceField)) {
                                            // replace字段
                                            // 取 replace 配置字段解析其参数列表
                                            val uri = Uri.parse(replaceField)
                                            // replace rule: the "params" query value of the
                                            // configured URI holds Base64 text of a JSON object;
                                            // without it the interceptor does nothing.
                                            val bodyParam = uri.getQueryParameter("params")
                                            if (StringUtils.isEmpty(bodyParam)) {
                                                Logger2.info(
                                                    tag,
                                                    "replace 参数为空，不拦截"
                                                )
                                                return false
                                            }

                                            // 解析bodyParam base64
                                            val decodeReplaceParam = String(
                                                Base64Util2.decode(
                                                    bodyParam
                                                ), Charsets.UTF_8
                                            )


                                            // The configured JSON object is the base, and keys
                                            // from the current URI's params are layered over it
                                            // below.
                                            var oldObject =
                                                JSONObject(decodeReplaceParam)

                                            // 取 当前Uri的参数
                                            val currentUri = data.intent.extras?.getString("uri-call-all")
                                            val uri1 = Uri.parse(currentUri)
                                            val oldBodyParam = uri1.getQueryParameter("params")
                                            var newBodyParam: String = "";
                                            // 当前跳转的uri没有params时，直接使用replace配置的params
                                            if (StringUtils.isEmpty(oldBodyParam)) {
                                                if (
                                                    StringUtils.isEqual(
                                                        bodyParam,
                                                        oldBodyParam
                                                    )
                                                ) {
                                                    Logger2.info(tag, "replace新旧参数一样2 不拦截")

                                                    return false
                                                }

                                                Logger2.info(tag, "replace替换前3 uri:" + currentUri)

                                                // Only params is set on the target, so any other
                                                // query parameters of the current URI are not
                                                // carried over.
                                                val target =
                                                    uri1.scheme + "://" + uri1.path + "?params=" +
                                                            bodyParam

                                                Logger2.info(tag, "replace替换后3 uri:" + target)

                                                Router.getInstance().open(buildPassConfigUri(target))

                                                return true
                                            }

                                            // 解析当前uri的params base64
                                            val decodeBodyParam = String(Base64Util2.decode(oldBodyParam), Charsets.UTF_8)

                                            // JSON object decoded from the current URI's params; a
                                            // JSONException from invalid text lands in the catch.
                                            var right =
                                                    JSONObject(decodeBodyParam)

                                            // 开始将right里面的复制进去oldObject并替换, 这里的right拿的是该uri本身配置的
                                            val keys = right.keys()
                                            // Every key of the current params overwrites the
                                            // configured value, and configured keys that are
                                            // absent from the current params are kept. For
                                            // example, configured {"a":1,"b":2} with current
                                            // {"b":3} gives {"a":1,"b":3}.
                                            if (keys != null) {
                                                while (keys.hasNext()) {
                                                    val key = keys.next()

                                                    val value = right.opt(key)

                                                    oldObject.remove(key)

                                                    oldObject.put(key, value)
                                                }
                                            }

                                            // The merged object is serialized and encoded back to
                                            // Base64, because params travels as Base64 text in the
                                            // query.
                                            newBodyParam = oldObject.toString()

                                            // 重新置入replace里面的字段
                                            var base64OldObject = Base64Util2.encode(newBodyParam.toByteArray(
                                                Charsets.UTF_8))

                                            val stringBase64Object = String(base64OldObject, Charsets.UTF_8)

                                            // In this branch the target takes its scheme and path
                                            // from the configured replace URI, so it points at the
                                            // configured page with the merged params.
                                            var target = uri.scheme + "://" + uri.path + "?params=" + stringBase64Object

                                            // If re-encoding produces exactly the current params
                                            // text, nothing would change, so the interceptor
                                            // returns false instead of reopening.
                                            if (StringUtils.isEqual(stringBase64Object, oldBodyParam)) {
                                                Logger2.info(tag, "replace新旧参数一样 不拦截")

                                                return false
                                            }

                                            Logger2.info(tag, "replace替换前2 uri:" + currentUri)

                                            Logger2.info(tag, "replace替换后2 uri:" + target)

                                            Router.getInstance().open(buildPassConfigUri(target))

                                            return true
                                        }
                                    } catch (e: Exception) {
                                        // Any exception during rewriting is printed, and execution
                                        // falls through to return false.
                                        e.printStackTrace()
                                    }

                                    return false
                                }
                            }

                            // The interceptor is registered on the router first, and the cache
                            // then stores only the first interceptor seen for a given path.
                            Router.getInstance().registerInterceptor(path, interceptor)

                            if (!interceptors.containsKey(path)) {
                                interceptors.put(path, interceptor)
                                Logger2.info(tag, "加入拦截器缓存：" + path)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Subscribes to config-list changes. The callback ignores the data it receives and always
     * rebuilds the interceptors from the current uri_replace config, and within this class that
     * callback is the only place the rebuild runs.
     */
    fun register() {
        ConfigListFacade.addCallback(object : ConfigListManager.ConfigChangeListener {
            override fun onConfigChanged(data: String?) {
                registerUriReplaceHandlers()
            }
        })
    }

}
