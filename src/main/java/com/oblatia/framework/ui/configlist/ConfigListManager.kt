/*
 * Fetches the config list from the server and keeps the latest response body and its version in an
 * MmkvStore, telling registered listeners after each fetch attempt. startRequest runs the request
 * on a TaskManager task and sends the saved version. It saves the body only when the returned
 * version differs from it or no version was sent. getCachedData serves the in-memory copy first
 * and the stored one otherwise, and that is the text ConfigHelper parses.
 */
package com.oblatia.framework.ui.configlist

import app.AppContextHolder
import app.FrameworkClient
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.sdk.common.http.mountain.HttpResult
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import org.json.JSONObject
import java.util.Collections

class ConfigListManager {

    private var storage: MmkvStore? = null
    /**
     * Set only after a response is saved in this process, so until then it is null even when
     * storage holds data.
     */
    private var cachedData: String? = null
    private var requesting = false
    private val TAG = "ConfigListManager"
    private val DATA_KEY = "config_new_list_data"
    private  val VERSION_KEY = "config_new_list_version"

    /**
     * addCallback and removeCallback replace this list with a new copy instead of changing it, so
     * a notify loop already walking the old list sees no change.
     */
    private var callbacks:List<ConfigChangeListener> = Collections.synchronizedList(mutableListOf<ConfigChangeListener>())

    /**
     * Opens the store named config_new_list on first use and reuses it afterwards; both the data
     * key and the version key live in it.
     */
    private fun getStorage(): MmkvStore? {
        if (storage == null) {
            storage = MmkvStore(AppContextHolder.getContext(), "config_new_list")
        }
        return storage
    }


    private fun getSavedVersion(): String? {
        try {
            return getStorage()?.getString(VERSION_KEY, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun addCallback(callback: ConfigChangeListener){
        try {
            if (!callbacks.any { it == callback }){
                callbacks = callbacks.plus(callback)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    fun interface ConfigChangeListener {
        fun onConfigChanged(data: String?)
    }

    private fun notifyCallbacks(data: String?) {
        try {
            // Each listener is called inside its own try, so one that throws does not keep the
            // rest from being notified.
            for (callback in callbacks) {
                if (callback != null) {
                    try {
                        callback.onConfigChanged(data)
                    } catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveVersion(version: String?) {
        try {
            getStorage()?.putString(VERSION_KEY, version)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getCachedData():String?{
        // After a restart cachedData is null, so reads fall back to the stored body until a new
        // fetch saves one.
        return cachedData ?: getStorage()?.getString(DATA_KEY,null)
    }

    /**
     *
     * 版本校验
     */
    fun checkVersion(version:String?){
        try{
            // An empty version is ignored. Any other value that differs from the saved one, for
            // example "4" against a saved "3", starts a normal refresh, which itself sends "3".
            if (StringUtils.isEmpty(version)){
                return
            }
            val savedVersion = getSavedVersion();
            if (!StringUtils.isEqual(version, savedVersion)){
                refresh()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun removeCallback(callback: ConfigChangeListener){
        try {
            if (callbacks.any { it == callback }){
                callbacks = callbacks.minus(callback)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun refresh(){
        startRequest(false)
    }

    /**
     * 发起请求
     */
    fun startRequest(clearVersion:Boolean) {
        // A call made while a request is running returns at once without queuing, even a forced
        // one.
        if (requesting) { return }
        requesting = true
        TaskManager.getInstance().submitRunnable("request_config") {
            try {
                // A forced request first stores an empty version, so it goes out without one and
                // its response is saved whatever the returned version. If that fetch fails, later
                // normal requests also go out without a version.
                val version = if (clearVersion){
                    saveVersion("")
                    null
                } else{getSavedVersion()}
                val host = HostConfig.applyEnvironmentHost(HostConfig.getCommonHost());
                val version_param = if (StringUtils.isEmpty(version)){"/v2/conf_list"}else{"/v2/conf_list?version=" + version}
                val userId = FrameworkClient.getInstance().getUserId();
                // Nothing is requested without a positive user id, but the finally block still
                // clears the flag and notifies listeners.
                if (userId > 0) {
                    val result: HttpResult<*>? =
                        Mountain.newInstance(host, null).createRequestBuilder()
                            .method("GET").path(version_param)
                            .build()
                            .execute();

                    if (result != null) {
                        val code = result.rawResponse.statusCode()
                        if (code in 200..400) {
                            val response: String? = result.body;
                            if (StringUtils.isEmpty(response)) {
                                Logger2.info(TAG, "请求结果为空，无需更新");
                            } else {
                                Logger2.info(TAG, "reqeustConfig 成功：" + response)
                                val res: JSONObject = JSONObject(response)
                                val json: JSONObject? = res.optJSONObject("data");
                                // Only the data object is checked for content and a version, but
                                // the whole body is stored, because ConfigHelper reads from the
                                // top-level data object down.
                                if (json != null && !StringUtils.isEmpty(json!!.toString()) && !StringUtils.isEqual(json.toString(), "{}")) {
                                    val newVersion = json.optString("version")
                                    if(StringUtils.isEmpty(newVersion)){
                                        Logger2.info(
                                                TAG,
                                                "服务端未下发版本，不更新:${response}"
                                        );
                                    }else {
                                        // With a sent version of "3", a returned "3" leaves
                                        // storage alone, while a returned "4" replaces the body,
                                        // the version and cachedData. With no version sent, the
                                        // body is always saved.
                                        if(!StringUtils.isEmpty(version)) {
                                            //如果有更新，更新本地值
                                            if (!StringUtils.isEqual(version, newVersion)) {
                                                getStorage()?.putString(DATA_KEY, response);
                                                saveVersion(newVersion)
                                                cachedData = response
                                                Logger2.info(
                                                        TAG,
                                                        "版本有更新 保存configlist:" + response
                                                );
                                            } else {
                                                Logger2.info(TAG, "版本一样，无需更新");
                                            }
                                        }else {
                                            getStorage()?.putString(DATA_KEY, response);
                                            saveVersion(newVersion)
                                            cachedData = response
                                            Logger2.info(TAG, "保存configlist:" + response);
                                        }
                                    }
                                } else {
                                    Logger2.info(TAG, "data为空，无需更新");
                                }
                            }
                        } else {
                            Logger2.info(
                                    TAG,
                                    "请求失败，code非法" + code + "，无需更新"
                            );
                        }
                    } else {
                        Logger2.info(TAG, "httpResult为空，无需更新");
                    }
                } else {
                    Logger2.info(TAG, "当前无用户ID，不进行请求");
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                requesting = false;
                // Listeners get cachedData after every attempt, including failed or unchanged
                // ones, so they may receive the previous body or null. They do not receive the
                // stored copy that getCachedData would fall back to.
                notifyCallbacks(cachedData)
            }
        }
    }
}
