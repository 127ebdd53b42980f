/*
 * Stores up to twelve home feed items as JSON in a CacheWrapper cache and restores them flagged as
 * cached. The key follows ChannelCache's scheme of prefix, framework mode and VERSION. saveFeeds
 * writes the string that hasCache checks and loadFeeds parses.
 */
package com.oblatia.community.news

import com.google.gson.reflect.TypeToken
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.JsonUtils
import com.oblatia.sdk.wrapper.cache.CacheWrapper
import app.FrameworkClient

object FeedCache {

    private  const val CACHE_PREFIX = "HOME_FEEDS_CACHE"
    private  const val CACHE_KEY_NAME = "cache"
    private  const val VERSION = 2

    @JvmStatic
    private fun buildCacheKey(): String {
        val mode = FrameworkClient.getInstance().mode
        return CACHE_PREFIX + "_" + mode +"_"+ VERSION
    }

    @JvmStatic
    fun hasCache(): Boolean {
        val cache = CacheWrapper.getInstance().getCache(buildCacheKey())
        val value = cache?.getString(CACHE_KEY_NAME, "")
        return !CommunityFormatUtils.isEmpty(value ?: "")
    }


    @JvmStatic
    fun loadFeeds(): ArrayList<CommunityFeedModel>?{
        try {
            val value = CacheWrapper.getInstance().getCache(buildCacheKey()).getString(CACHE_KEY_NAME, "")
            val type = object : TypeToken<ArrayList<CommunityFeedModel?>?>() {}.getType()
            val array = JsonUtils.fromJson<ArrayList<CommunityFeedModel>>(value, type)

            // 标记为缓存数据
            if (!array.isNullOrEmpty()) {
                for (item in array) {
                    // Both the item and its content are flagged, so code checking either level can
                    // tell restored entries from fresh ones.
                    item.isCache = true
                    item.content?.isCache = true
                }
            }
            return array
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors are printed and turned into an empty list.
            return ArrayList()
        }
    }

    @JvmStatic
    fun saveFeeds(data: List<CommunityFeedModel>){
        if (data.isEmpty()) {
            // An empty input leaves the old cache untouched.
            return
        }

        val array = ArrayList<CommunityFeedModel>(data)

        val tmp: ArrayList<CommunityFeedModel>  = if(array.size > 12){
            // Only the first 12 items are kept: 20 feeds store indices 0 to 11, while 5 feeds are
            // stored whole.
            ArrayList(array.subList(0,12))
        } else {
            array
        }

        val value = JsonUtils.toJson(tmp)
        val cache = CacheWrapper.getInstance().getCache(buildCacheKey())
        cache.put(CACHE_KEY_NAME, value)
        cache.save()
    }
}
