/*
 * Keeps configuration-center data on the device in one MmkvStore per project, each holding a
 * single JSON string shaped {project: {group: {key: value}}}. Every read goes through
 * loadProjectJson, which parses that string once and then serves the parsed JSONObject from
 * projectCache. Writes load that same cached object, change it in place and write it back whole,
 * so memory and disk stay in step. The handle*Result methods parse HttpResult bodies from
 * ConfigFetcher and route them into putProject or putGroup. A separate store holds the CDN URL
 * template used by getCdnUrl.
 */
package com.oblatia.framework.ui.configcenter

import android.content.Context
import android.text.TextUtils
import com.oblatia.framework.io.MmkvStore as SharedPreferencesUtilEx
import com.oblatia.sdk.common.http.mountain.HttpResult
import com.oblatia.sdk.core.Logger2
import org.json.JSONObject
import java.util.Collections

/**
 * 配置中心本地存储：按项目缓存存储实例与已解析的JSON
 */
class ConfigStore(private val context: Context) : ConfigStorage {

    /**
     * Created lazily by getCdnFileStore and null until first use.
     */
    private var cdnFileStore: SharedPreferencesUtilEx? = null

    private val tag = "ConfigStore"
    /**
     * Per-project stores keyed by buildProjectKey, so each store is opened once and then reused.
     */
    private val projectStores: MutableMap<String?, SharedPreferencesUtilEx?> =
        Collections.synchronizedMap(HashMap<String?, SharedPreferencesUtilEx?>())

    /**
     * Parsed project JSON, keyed like projectStores. Entries are only added, never removed, so a
     * cached object stays in use for the life of this instance.
     */
    private val projectCache: MutableMap<String, JSONObject?> =
        Collections.synchronizedMap(HashMap<String, JSONObject?>())

    private fun getCdnFileStore(): SharedPreferencesUtilEx{
        if (cdnFileStore == null) {
            cdnFileStore = SharedPreferencesUtilEx(context, cdnStoreName)
        }
        return cdnFileStore!!
    }

    /**
     * Checks the cache first, then disk. A hit returns the cached object itself, so callers that
     * modify it also modify the cache. A missing or empty stored string yields null without
     * caching, so the next call reads disk again. For an empty project, getProjectStore returns
     * null and the !! throws, which the catch turns into null.
     */
    private fun loadProjectJson(project: String?): JSONObject? {
        return try {
            val projectStore = getProjectStore(project)
            val key = buildProjectKey(project)
            var json: JSONObject? = null
            if (projectCache.containsKey(key)) {
                json = projectCache.get(key)
            } else {
                val string: String? = projectStore!!.getString(dataKey, null)
                if (!TextUtils.isEmpty(string)) {
                    json = JSONObject(string)
                    projectCache.put(key, json)
                }
            }
            json
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getProjectStore(project: String?): SharedPreferencesUtilEx? {
        return try {
            // A null or empty project gets no store, though the finally block still logs.
            if (TextUtils.isEmpty(project)) return null

            val key = buildProjectKey(project)
            if (projectStores.containsKey(key)) {
                return projectStores.get(key)
            }

            // The store name is the project key; for example, project "shop" opens
            // "center_config_data_shop".
            val sp = SharedPreferencesUtilEx(context, key, false)
            projectStores.put(key, sp)
            sp
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Runs on every call, including cache hits and early returns, and logs how many stores
            // are open.
            val s = "mapProjectSP size:" + projectStores.size
            Logger2.infoLegacy(s)
        }
    }

    private fun buildProjectKey(project: String?): String {
        return dataStoreName + "_" + project
    }

    /**
     * Writes the whole tree as one string under dataKey. The cache is filled only when it is
     * empty, because putProject and putGroup already mutate the cached instance; for a new
     * project, the fresh object is cached here.
     */
    private fun saveProjectJson(project: String?, jsonObject: JSONObject) {
        try {
            if (!TextUtils.isEmpty(project)) {
                val projectStore = getProjectStore(project)
                val key = buildProjectKey(project)
                if (!projectCache.containsKey(key)) {
                    projectCache.put(key, jsonObject)
                }
                projectStore!!.putString(ConfigStore.Companion.dataKey, jsonObject.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks under the project's own entry, so a group is found only when it is stored as
     * json[project][group].
     */
    override fun hasGroup(project: String?, group: String?): Boolean {
        val json: JSONObject? = loadProjectJson(project)
        json?.let { j ->
            j.optJSONObject(project)?.let {
                return it.has(group)
            }
        }
        return false
    }

    /**
     * Replaces the project's entry with jsonObject, dropping every group it held before. A null
     * jsonObject or an empty project writes nothing.
     */
    override fun putProject(project: String?, jsonObject: JSONObject?) {
        try {
            var json = loadProjectJson(project)
            if (json == null) {
                json = JSONObject()
            }

            if (!TextUtils.isEmpty(project) && jsonObject != null) {
                if (json.has(project)) {
                    json.remove(project)
                }

                json.put(project, jsonObject)
                saveProjectJson(project, json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun putGroup(project: String?, group: String?, jsonObject: JSONObject?) {
        try {
            var json: JSONObject? = loadProjectJson(project)
            if (json == null) {
                json = JSONObject()
            }

            if (!TextUtils.isEmpty(project) && jsonObject != null && !TextUtils.isEmpty(group)) {
                // For an existing project, only this group is replaced and its other groups are
                // kept. getJSONObject throws if the project value is not an object, and the catch
                // then skips the save.
                if (json.has(project)) { //项目有缓存
                    val projectJson = json.getJSONObject(project)
                    if (projectJson.has(group)) {
                        projectJson.remove(group)
                    }
                    projectJson.put(group, jsonObject)

                    json.remove(project)
                    json.put(project, projectJson)
                } else {
                    val projectJson = JSONObject()
                    projectJson.put(group, jsonObject)
                    json.put(project, projectJson)
                }

                saveProjectJson(project, json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun contains(project: String?): Boolean {
        // 只针对项目维度做存在性判断
        return loadProjectJson(project) != null
    }

    override fun hasKey(project: String?, group: String?, key: String?): Boolean {
        // A null project returns false at once; otherwise the key must exist at
        // json[project][group].
        val json: JSONObject? = if (project != null) loadProjectJson(project) else null
        json?.let {
            val obj = json.optJSONObject(project)
            obj?.let {
                val groupObj = obj.optJSONObject(group)
                groupObj?.let {
                    return groupObj.has(key)
                }
            }
        }
        return false
    }

    /**
     * Builds the per-project CDN address from the saved template, falling back to a built-in
     * template when none is saved. The placeholder is replaced ignoring case: a template ending in
     * {project_key}.json with project "shop" gives a URL ending in shop.json.
     */
    fun getCdnUrl(project: String?): String? {
        try {
            // 先加载本地缓存
            if (TextUtils.isEmpty(project)) {
                return null
            }

            var url = getCdnFileStore().getString(cdnKey, null)
            if (TextUtils.isEmpty(url)) {
                url = "https://static.example/biz_cs/default-config/{project_key}.json"
                Logger2.error(tag, "采用降级地址：$url")
            }

            if (url.contains("{project_key}")) {
                url = url.replace("{project_key}", project!!, true)
            }
            return url
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun get(project: String?): JSONObject? {
        return loadProjectJson(project)?.optJSONObject(project)
    }

    /**
     * Expects the project object at the top level of the body, not under data, and writes only the
     * requested group. The result is not checked for success, so a non-JSON body ends in the
     * catch.
     */
    fun handleCdnCacheResult(
        httpResult: HttpResult<*>,
        project: String?,
        group: String?
    ) {
        try {
            Logger2.info(this.tag, "handleFetchCdnCacheHttpResult")
            val body = httpResult.getBody()
            Logger2.info(this.tag, "请求成功：" + body)
            val jsonObject = JSONObject(body)
            val projectObject = jsonObject.optJSONObject(project)
            projectObject?.let {
                val groupObject = projectObject.optJSONObject(group)
                groupObject?.let {
                    this.putGroup(project, group, groupObject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleCdnCacheUrlResult(httpResult: HttpResult<*>?) {
        try {
            Logger2.info(this.tag, "handleFetchCdnCacheUrlResult")
            if (httpResult == null || !httpResult.isSuccessful()) {
                Logger2.error(this.tag, "请求失败")
                return
            }

            val body = httpResult.getBody()
            Logger2.info(this.tag, "请求成功：" + body)
            val jsonObject = JSONObject(body)
            val jsonData = jsonObject.optJSONObject("data")
            // If data is absent, jsonData is null and this call throws, and the catch leaves the
            // saved template unchanged. An empty template is never saved, so getCdnUrl keeps its
            // earlier template or the fallback.
            val cdnUrl = jsonData.optString("cdn_url_template")

            if (!TextUtils.isEmpty(cdnUrl)) {
                getCdnFileStore().putString(cdnKey, cdnUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleProjectsResult(httpResult: HttpResult<*>?) {
        try {
            Logger2.info(this.tag, "1handleHttpResult")
            if (httpResult == null || !httpResult.isSuccessful()) {
                Logger2.error(this.tag, "请求失败")
                return
            }

            val body = httpResult.getBody()
            Logger2.info(this.tag, "请求成功：" + body)
            val jsonObject = JSONObject(body)
            val jsonData = jsonObject.optJSONObject("data")

            // Each project under data replaces its whole stored entry through putProject; values
            // that are not objects are skipped.
            val keys: MutableIterator<String?> = jsonData.keys()
            while (keys.hasNext()) {
                val projectKey = keys.next()!!
                val projectObject = jsonData.optJSONObject(projectKey)
                if (projectObject != null) {
                    this.putProject(projectKey, projectObject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleGroupsResult(httpResult: HttpResult<*>?) {
        try {
            Logger2.info(this.tag, "handleHttpResult")
            if (httpResult == null || !httpResult.isSuccessful()) {
                Logger2.error(this.tag, "请求失败")
                return
            }

            val body = httpResult.getBody()
            Logger2.info(this.tag, "请求成功：" + body)
            val jsonObject = JSONObject(body)
            val jsonData = jsonObject.optJSONObject("data")
            // Walks data, then each project, then each group, and writes every group separately,
            // so groups missing from the response keep their stored values.
            val keys: MutableIterator<String?> = jsonData.keys()
            while (keys.hasNext()) {
                val projectKey = keys.next()!!
                val projectData = jsonData.optJSONObject(projectKey)
                if (projectData != null) {
                    val keysIterator: MutableIterator<String?> = projectData.keys()
                    while (keysIterator.hasNext()) {
                        val groupKey = keysIterator.next()!!
                        val groupObject = projectData.optJSONObject(groupKey)
                        if (groupObject != null) {
                            this.putGroup(projectKey, groupKey, groupObject)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun get(project: String?, group: String?): JSONObject? {
        val json: JSONObject? = loadProjectJson(project)
        json?.let { j ->
            j.optJSONObject(project)?.let {
                return it.optJSONObject(group)
            }
        }
        return null
    }

    /**
     * dataKey names the single entry each project store holds, and cdnKey names the entry holding
     * the URL template.
     */
    companion object {
        private const val dataStoreName = "center_config_data"
        private const val dataKey = dataStoreName + "_key"
        private const val cdnStoreName = "center_config_cdn_file"
        private const val cdnKey = cdnStoreName + "_key"
    }
}
