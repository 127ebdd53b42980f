/*
 * Persists the home channel list as one JSON string in a CacheWrapper cache and reads it back.
 * Every public method resolves the same key through buildCacheKey, so channels saved in one
 * framework mode are not seen in another, and saveChannels must have run before hasCache or
 * loadChannels find anything.
 */
package com.oblatia.community.news

import com.google.gson.reflect.TypeToken
import com.oblatia.community.model.ChannelModel
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.JsonUtils
import com.oblatia.sdk.wrapper.cache.CacheWrapper
import app.FrameworkClient
import java.lang.reflect.Type

object ChannelCache {

    private  const val CACHE_PREFIX = "HOME_CHANNEL_CACHE"
    private  const val CACHE_KEY_NAME = "cache"
    private  const val VERSION = 2

    @JvmStatic
    private fun buildCacheKey(): String {
        val mode = FrameworkClient.getInstance().mode
        // For a mode whose text is 1 the key is HOME_CHANNEL_CACHE_1_2; changing VERSION moves
        // reads and writes to a different key.
        return CACHE_PREFIX + "_" + mode +"_"+ VERSION
    }

    @JvmStatic
    fun hasCache(): Boolean {
        val cache = CacheWrapper.getInstance().getCache(buildCacheKey())
        val value = cache?.getString(CACHE_KEY_NAME, "")
        return !CommunityFormatUtils.isEmpty(value ?: "")
    }


    @JvmStatic
    fun loadChannels(): ArrayList<ChannelModel>? {
        try {
            val value = CacheWrapper.getInstance().getCache(buildCacheKey()).getString(CACHE_KEY_NAME, "")
            val type: Type = object : TypeToken<ArrayList<ChannelModel?>?>() {}.getType()
            return JsonUtils.fromJson<ArrayList<ChannelModel>>(value, type)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, in reading the cache or in parsing, gives an empty list; a null from
            // JsonUtils is returned as is.
            return ArrayList()
        }
    }

    @JvmStatic
    fun saveChannels(data: List<ChannelModel>) {
        if (data.isEmpty()) {
            // An empty list is never written, so previously saved channels stay cached.
            return
        }

        val value = JsonUtils.toJson(ArrayList(data))
        val cache = CacheWrapper.getInstance().getCache(buildCacheKey())
        cache.put(CACHE_KEY_NAME, value)
        cache.save()

    }
}
