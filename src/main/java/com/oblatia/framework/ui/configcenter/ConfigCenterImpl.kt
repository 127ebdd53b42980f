/*
 * Serves configuration values, organized by project, group and key, from a lazily built
 * ConfigStore, and refreshes that store through a ConfigFetcher in tasks queued on
 * TaskGroupHelper. The synchronous getters read only the store. Each fetch method first tries the
 * store; on a miss it queues a task whose onExcute calls refreshValue and whose onFinish rereads
 * the store for the callback. refreshValue falls back to a CDN address only when the remote
 * request fails and the key is not stored. Batch and group refreshes chain into fetchAll, which
 * records the CDN addresses those fallbacks later read.
 */
package com.oblatia.framework.ui.configcenter

import android.content.Context
import android.text.TextUtils
import com.oblatia.sdk.common.http.mountain.HttpResult
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

class ConfigCenterImpl : ConfigApi {
    companion object {

        /**
         * The volatile write lets threads that skip the lock see a fully built instance, and the
         * second null check inside the lock stops two racing callers from each creating one.
         */
        @Volatile
        private var instance: ConfigCenterImpl? = null
        @JvmStatic
        fun getInstance(): ConfigCenterImpl? {
            if (instance == null) {
                synchronized(ConfigCenterImpl::class.java) {
                    if (instance == null) {
                        instance = ConfigCenterImpl()
                    }
                }
            }
            return instance
        }

        /** For callers that reach the singleton as holder.get() or holder.getInstance(). */
        @JvmField
        val holder = Holder
    }

    /**
     * Both members return the same lazily created singleton as getInstance.
     */
    object Holder {
        fun get(): ConfigCenterImpl? = ConfigCenterImpl.getInstance()

        fun getInstance(): ConfigCenterImpl? = ConfigCenterImpl.getInstance()
    }

    /**
     * Called after each batch refresh started by requestProjects; the data passed is null at the
     * only call site.
     */
    interface DataListener {
        fun onResult(data: Any?)
    }

    /**
     * Built by the first getRemoteSource call, using that call's context; contexts passed later
     * are not used.
     */
    private var remoteSource: ConfigFetcher? = null
    /**
     * Built by the first getLocalStore call, which needs a non-null context only until this is
     * set.
     */
    private var localStore: ConfigStore? = null
    private val tag: String = "ConfigCenterSDK"

    /**
     * Project names in insertion order, with no duplicates or empty names; requestProjects
     * receives this live list.
     */
    private val projects: MutableList<String> = mutableListOf()
    /**
     * addListener and removeListener never mutate this list; they assign a new list built by plus
     * or minus, so a forEach in notifyListeners keeps walking the list it started with.
     */
    private var listeners: List<DataListener?> = Collections.synchronizedList(mutableListOf<DataListener>())

    /**
     * Does nothing for a null context or a null or empty list. The task fetches all projects in
     * one batch and passes the response to the store. onFinish then reports a no-argument
     * ConfigResult, notifies listeners and starts fetchAll, so the CDN addresses are refreshed
     * after every batch.
     */
    private fun requestProjects(context: Context?, projects: List<String>?, callback: ResultCallback?) {
        if (context == null || projects == null || projects.isEmpty()) {
            return
        }
        TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                val response = getRemoteSource(context).fetchBatch(projects)
                getLocalStore(context).handleProjectsResult(response)
                return null
            }

            override fun onFinish(p0: Any?) {
                callback?.onResult(ConfigResult())
                notifyListeners(null)
                fetchAll(context)
            }
        })
    }

    /**
     * Fetches the CDN cache configuration address and stores it; refreshValue later reads it
     * through getCdnUrl. onFinish is empty, so no caller learns when this completes.
     */
    private fun fetchAll(context: Context?) {
        if (context == null) {
            return
        }
        TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                val handleCdnCacheUrlResult = getRemoteSource(context).fetchCdnCacheConfigUrl()
                getLocalStore(context).handleCdnCacheUrlResult(handleCdnCacheUrlResult)
                return null
            }

            override fun onFinish(p0: Any?) {
            }
        })
    }

    /**
     * Synchronized so two concurrent tasks cannot each build a ConfigFetcher.
     */
    @Synchronized
    private fun getRemoteSource(context: Context?): ConfigFetcher {
        if (remoteSource == null) {
            remoteSource = ConfigFetcher(context)
        }
        return remoteSource!!
    }

    /**
     * Runs only inside queued tasks. project must be non-null because of the !! below; every
     * caller here first rejects empty projects.
     */
    private fun refreshValue(context: Context, project: String?, group: String?, key: String?) {
        val remoteSource = getRemoteSource(context)
        val response: HttpResult<*>? = remoteSource.fetchGroups(project!!, group)
        // On failure nothing already stored is overwritten, and the CDN is tried only when the key
        // is absent, so a stale stored value wins over the CDN copy.
        if (response?.isSuccessful == true) {
            getLocalStore(context).handleGroupsResult(response)
        } else if (!getLocalStore(context).hasKey(project, group, key)) {
            // The address comes from an earlier fetchAll; if none was stored for this project, the
            // else branch only logs that the request failed, no local cache exists and the CDN
            // address is empty.
            val cdnConfigUrl = getLocalStore(context)?.getCdnUrl(project)
            if (!TextUtils.isEmpty(cdnConfigUrl)) {
                Logger2.error(tag, "失败，且本地无缓存，从cdn拿，地址：$cdnConfigUrl")
                val fetchCdnConfig = getRemoteSource(context)?.fetchCdnConfig(cdnConfigUrl!!)
                getLocalStore(context)?.handleCdnCacheResult(fetchCdnConfig!!, project, group)
            } else {
                Logger2.error(tag, "失败，且本地无缓存，从cdn拿,但地址为空")
            }
        }
    }

    /**
     * Synchronized for the same reason as getRemoteSource. A null context throws here only while
     * no store exists yet.
     */
    @Synchronized
    private fun getLocalStore(context: Context?): ConfigStore {
        if (localStore == null) {
            localStore = ConfigStore(context!!)
        }
        return localStore!!
    }

    /**
     * Returns the shared store so unit tests can inspect or seed it.
     */
    @Deprecated("仅供单元测试使用")
    fun getLocalStoreForTest(context: Context?): ConfigStore {
        return getLocalStore(context)
    }

    /**
     * Returns null for a null context or an empty project. With no group it returns the whole
     * project object, otherwise that group's object; every typed getter below reads keys from this
     * result.
     */
    private fun findJsonObject(context: Context?, project: String?, group: String?): JSONObject? {
        return if (context == null || TextUtils.isEmpty(project)) {
            null
        } else if (StringUtils.isNull(group)) {
            getLocalStore(context)?.get(project)
        } else {
            getLocalStore(context)?.get(project, group)
        }
    }

    fun getProjectJson(context: Context?, project: String?): JSONObject? {
        return findJsonObject(context,project ,null)
    }

    fun getGroupJson(context: Context?, project: String?,group: String?): JSONObject? {
        return findJsonObject(context,project ,group)
    }
    /**
     * 预拉取框架需要的配置
     */
    fun prefetchProjects(context: Context?) {
        requestProjects(context, projects, null)
    }

    fun fetchProjects(context: Context?, callback: ResultCallback?) {
        requestProjects(context, projects, callback)
    }

    /**
     * The inner catch keeps one throwing listener from stopping the rest; the outer catch covers
     * failures while iterating.
     */
    private fun notifyListeners(data: Any?) {
        try {
            listeners.forEach {
                if (it != null) {
                    try {
                        it.onResult(data)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Skips null or empty names and names already present, so "a" added twice is stored once.
     */
    fun addProject(project: String?) {
        if (TextUtils.isEmpty(project)) {
            return
        }
        if (!projects.contains(project)) {
            projects.add(project!!)
        }
    }

    /**
     * Ignores a null list; each entry goes through addProject, so empty and duplicate entries are
     * dropped as well.
     */
    fun addProjects(projects: List<String>?) {
        if (projects == null) {
            return
        }
        projects.forEach {
            addProject(it)
        }
    }

    /**
     * Matches by equals; removing an absent listener leaves the list reference unchanged.
     */
    fun removeListener(callback: DataListener) {
        try {
            val contained = listeners.any { it == callback }
            if (contained) {
                listeners = listeners.minus(callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An equal listener added twice is kept once, so it is notified once per batch.
     */
    fun addListener(callback: DataListener) {
        try {
            var contained = listeners.any { it == callback }
            if (!contained) {
                listeners = listeners.plus(callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun hasProject(context: Context?, project: String?): Boolean {
        return getLocalStore(context)?.contains(project) == true
    }

    override fun hasGroup(context: Context?, project: String?, group: String?): Boolean {
        return getLocalStore(context)?.hasGroup(project, group) == true
    }

    override fun hasKey(context: Context?, project: String?, group: String?, key: String?): Boolean {
        return getLocalStore(context)?.hasKey(project, group, key) == true
    }

    /**
     * Returns without calling back when any argument is missing. A stored group is delivered at
     * once on the caller's thread. Otherwise refreshValue runs with a null key, and the callback
     * gets the group reread afterwards, which may still be null.
     */
    override fun fetchGroup(context: Context?, project: String?, group: String?, callback: ResultCallback?) {
        if (callback == null || context == null || TextUtils.isEmpty(project) || TextUtils.isEmpty(group)) {
            return
        }
        val json = findJsonObject(context, project, group)
        if (json != null) {
            callback.onResult(ConfigResult(json))
        } else {
            TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    refreshValue(context, project, group, null)
                    return null
                }

                override fun onFinish(p0: Any?) {
                    callback.onResult(ConfigResult(getGroupJson(context, project, group)))
                }
            })
        }
    }

    /**
     * Converts through toString, so the number 2 becomes "2" and then 2.0, and the string "1.5"
     * becomes 1.5. A missing key makes get throw JSONException, and a non-numeric string makes
     * toFloat throw; both give 0.0, as does a missing group.
     */
    override fun getFloat(context: Context?, project: String?, group: String?, key: String?): Float {
        val json = findJsonObject(context, project, group)
        return if (json != null) {
            try {
                json.get(key).toString().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0.0F
            }
        } else {
            0.0F
        }
    }

    /**
     * Only positive values count as cached: a stored 0 or negative number is treated like a
     * missing one and queues a refresh. The callback then gets getFloat's reread, which may still
     * be 0.0.
     */
    override fun fetchFloat(context: Context?, project: String?, group: String?, key: String?, callback: ResultCallback?) {
        if (callback == null || context == null || TextUtils.isEmpty(project) || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
            return
        }
        val value = getFloat(context,project,group,key)
        if (value > 0.0F) {
            callback.onResult((ConfigResult(value)))
        } else {
            TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    refreshValue(context, project, group, key)
                    return null
                }

                override fun onFinish(p0: Any?) {
                    val obj = getFloat(context, project, group, key)
                    callback.onResult(ConfigResult(obj))
                }
            })
        }
    }


    /**
     * optJSONObject returns null both for a missing key and for a value that is not an object, so
     * a stored string reads as absent.
     */
    override fun getJsonObject(context: Context?, project: String?, group: String?, key: String?): JSONObject? {
        val groupJsonObject = findJsonObject(context, project, group)
        return if (key != null && groupJsonObject != null) {
            groupJsonObject.optJSONObject(key)
        } else {
           null
        }
    }

    override fun fetchObject(context: Context?, project: String?, group: String?, key: String?, callback: ResultCallback?) {
        if (callback == null || context == null || TextUtils.isEmpty(project) || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
            return
        }
        val value = getJsonObject(context,project,group,key)
        if (value != null) {
            callback.onResult((ConfigResult(value)))
        } else {
            TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    refreshValue(context, project, group, key)
                    return null
                }

                override fun onFinish(p0: Any?) {
                    callback.onResult(ConfigResult(getJsonObject(context,project,group,key)))
                }
            })
        }
    }


    /**
     * A missing key makes getDouble return NaN, and NaN > 0.0 is false, so a missing key, a stored
     * 0 or a negative value all queue a refresh.
     */
    override fun fetchDouble(context: Context?, project: String?, group: String?, key: String?, callback: ResultCallback?) {
        if (callback == null || context == null || TextUtils.isEmpty(project) || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
            return
        }
        val value = getDouble(context,project,group,key)
        if (value > 0.0) {
            callback.onResult((ConfigResult(value)))
        } else {
            TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    refreshValue(context,project,group,key)
                    return null
                }

                override fun onFinish(p0: Any?) {
                    callback.onResult(ConfigResult(getDouble(context,project,group,key)))
                }
            })
        }
    }

    /**
     * Checks only project, so context, group and callback may be null. It skips the cache and
     * always asks the remote source, then chains fetchAll like requestProjects but does not notify
     * listeners.
     */
    override fun fetchGroups(context: Context?, project: String?, group: String?, callback: ResultCallback?) {
        if(TextUtils.isEmpty(project)){
            return
        }
        TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                val response = getRemoteSource(context).fetchGroups(project!!, group)
                getLocalStore(context).handleGroupsResult(response)
                return null
            }

            override fun onFinish(p0: Any?) {
                callback?.onResult(ConfigResult())
                fetchAll(context)
            }
        })
    }

    /**
     * Follows the same cache-then-refresh flow as fetchObject; optJSONArray also yields null for a
     * value that is not an array.
     */
    override fun fetchArray(context: Context?, project: String?, group: String?, key: String?, callback: ResultCallback?) {
        if (callback == null || context == null || TextUtils.isEmpty(project) || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
            return
        }
        val value = getJsonArray(context,project,group,key)
        if (value != null) {
            callback.onResult((ConfigResult(value)))
        } else {
            TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    refreshValue(context,project,group,key)
                    return null
                }

                override fun onFinish(p0: Any?) {
                    callback.onResult(ConfigResult(getJsonArray(context,project,group,key)))
                }
            })
        }
    }

    /**
     * optInt returns 0 for a missing key, so a stored 0 cannot be told apart from a missing one
     * and always queues a refresh.
     */
    override fun fetchInt(context: Context?, project: String?, group: String?, key: String?, callback: ResultCallback?) {
        if (callback == null || context == null || TextUtils.isEmpty(project) || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
            return
        }
        val value = getInt(context,project,group,key)
        if (value > 0) {
            callback.onResult((ConfigResult(value)))
        } else {
            TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    refreshValue(context,project,group,key)
                    return null
                }

                override fun onFinish(p0: Any?) {
                    val obj = getInt(context, project, group, key)
                    callback.onResult(ConfigResult(obj))
                }
            })
        }
    }

    override fun getJsonArray(context: Context?, project: String?, group: String?, key: String?): JSONArray? {
        val findJsonObject = findJsonObject(context, project, group)
        return findJsonObject?.optJSONArray(key)
    }

    /**
     * Returns NaN from optDouble for a missing or non-numeric value but 0.0 for a missing group;
     * both fail fetchDouble's > 0.0 test.
     */
    override fun getDouble(context: Context?, project: String?, group: String?, key: String?): Double {
        val findJsonObject = findJsonObject(context, project, group)
        return if (findJsonObject != null) {
            findJsonObject.optDouble(key)
        } else {
            0.0
        }
    }


    /**
     * optBoolean gives false for a missing key and also accepts the strings "true" and "false" in
     * any case.
     */
    override fun getFlag(context: Context?, project: String?, group: String?, key: String?): Boolean {
        val findJsonObject = findJsonObject(context, project, group)
        return if (findJsonObject != null) {
            findJsonObject.optBoolean(key)
        } else {
            false
        }
    }

    /**
     * Returns null only when no group object is found; for a missing key optString gives an empty
     * string, which fetchString treats as a miss.
     */
    override fun getString(context: Context?, project: String?, group: String?, key: String?): String? {
        val findJsonObject = findJsonObject(context, project, group)
        return findJsonObject?.optString(key)
    }

    /**
     * optInt truncates a stored 3.9 to 3.
     */
    override fun getInt(context: Context?, project: String?, group: String?, key: String?): Int {
        val findJsonObject = findJsonObject(context, project, group)
        return if (findJsonObject != null) {
            findJsonObject.optInt(key)
        } else {
            0
        }
    }

    /**
     * Fetches the flag as a string, so the callback receives getString's result, not getFlag's.
     */
    override fun fetchFlag(context: Context?, project: String?, group: String?, key: String?, callback: ResultCallback?) {
        fetchString(context, project, group, key, false, callback)
    }

    /**
     * With ignoreCache false, a non-empty stored string is returned at once on the caller's
     * thread. Otherwise a refresh is queued, and the callback receives the string reread
     * afterwards, which may be empty or null.
     */
    fun fetchString(context: Context?, project: String?, group: String?, key: String?, ignoreCache: Boolean, callback: ResultCallback?) {
        if (callback == null || context == null || TextUtils.isEmpty(project) || TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
            return
        }
        if (!ignoreCache) {
            val json = getString(context, project, group, key)
            if (!TextUtils.isEmpty(json)) {
                callback.onResult(ConfigResult(json))
                return
            }
        }
        TaskGroupHelper.addTask(context, object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                refreshValue(context, project, group, key)
                return null
            }

            override fun onFinish(p0: Any?) {
                val obj = getString(context, project, group, key)
                callback.onResult(ConfigResult(obj))
            }
        })
    }

}
