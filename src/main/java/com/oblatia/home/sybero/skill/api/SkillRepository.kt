/*
 * Loads skill data from the network first and falls back to a per-user cache. fetchSkill calls the
 * service synchronously. A successful response is wrapped and returned, and when it has data it is
 * also written to the cache on a background task. No network, a failed response or any exception
 * returns the cached copy instead. Cache entries are keyed by a prefix plus the user id, so each
 * account keeps its own copy.
 */
package com.oblatia.home.sybero.skill.api

import android.text.TextUtils
import app.AppContextHolder
import com.google.gson.Gson
import com.oblatia.community.api.CommunityHttpResult as HttpResult
import com.oblatia.app.common.support.AccountSupport
import com.oblatia.home.sybero.skill.model.SkillModel
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.wrapper.cache.CacheWrapper
import com.oblatia.sdk.wrapper.task.NetworkRunnable

class SkillRepository {

    suspend fun fetchSkill(phase: Int, dayOfPhase: Int): HttpResult<*>? {
        return try {
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                // 先检查网络，无网络时，读缓存
                loadFromCache()
            } else {
                // execute() runs the call synchronously on the caller's thread.
                val response = SkillApi.service.fetchSkill(phase, dayOfPhase).execute()
                if (response != null && response.isSuccessful()) {
                    // The result is marked successful even when the body is null, and the status
                    // message is kept.
                    val data = HttpResult(response.body()?.data, true, response.statusMessage())
                    // 有返回请求数据时，缓存下来
                    if (data.data != null) {
                        saveAsync(data.data!!, userCacheKey())
                    }
                    data
                } else {
                    // 有网络但返回失败时，读缓存
                    loadFromCache()
                }
            }
        } catch (e: Exception) {
            // 有网络但抛出异常时，读缓存
            loadFromCache()
        }
    }

    private fun loadFromCache(): HttpResult<SkillModel> {
        val cacheSubfixx = userCacheKey()
        val cache = CacheWrapper.getInstance().getCache(cacheKey(cacheSubfixx))
        // When nothing is cached, the string is null and Gson returns null, so the result carries
        // null data.
        val dailyRecordListStr = cache.get(CACHE_KEY_DATA, String::class.java) as String?
        val dailyRecordList = Gson().fromJson(dailyRecordListStr, SkillModel::class.java)
        return HttpResult<SkillModel>(dailyRecordList, true, "")
    }

    private fun saveAsync(model: SkillModel, subFixx: String){
        // Saving is handed to TaskManager, so the caller does not wait for serialization and the
        // cache save.
        TaskManager.getInstance().submitTask("community-feed-save-data-to-cache", object : NetworkRunnable() {
            override fun run() {
                saveToCache(model, subFixx)
            }
        })
    }

    private fun saveToCache(skillModel: SkillModel, subFixx: String?) {
        if (skillModel == null) return
        val json = Gson().toJson(skillModel)
        var cache = CacheWrapper.getInstance().getCache(cacheKey(subFixx))
        cache.put(CACHE_KEY_DATA, json)
        cache.save()
    }

    private fun cacheKey(cacheSubfixx: String?): String {
        // An empty suffix yields the bare prefix; the suffix skill_data42 gives the key
        // SkillRepository1skill_data42.
        return if (!TextUtils.isEmpty(cacheSubfixx)) CACHE_KEY_PREFIX + cacheSubfixx else CACHE_KEY_PREFIX
    }

    /**
     * Ids that are not positive become 0; for example, id -1 gives skill_data0 and id 42 gives
     * skill_data42.
     */
    private fun userCacheKey(): String = "skill_data" + (AccountSupport.getInstance().getUserId(
        AppContextHolder.getContext()).takeIf { it>0 } ?: 0)

    companion object {
        private const val CACHE_KEY_PREFIX = "SkillRepository1"
        private const val CACHE_KEY_DATA = "data"
        private const val CACHE_VERSION = 1
    }
}
