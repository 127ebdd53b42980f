/*
 * Fetches a feed item's detail in the background and keeps it in shared preferences as JSON, then
 * warms the image loader with its images. fetchAndCacheContent builds the key with cacheKey and
 * skips the network call when that key is already stored. Once data has been stored, it passes the
 * model to cacheImages.
 */
package com.oblatia.community.ui.contentdetail.loader

import com.alibaba.fastjson.JSON
import app.AppContextHolder
import app.api.ApiClient
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.ui.contentdetail.params.GetContentDetailParam
import com.oblatia.community.util.LazyConfig
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.melnerix.extensions.toStringMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope

object FeedsContentCache {


    /**
     * The id is placed after the prefix as is, so 42 gives "feedsContent_42" and a null id gives
     * "feedsContent_null".
     */
    fun cacheKey(contentId: Long? = 0): String {
        return "feedsContent_$contentId"
    }

    fun fetchAndCacheContent(contentId: Long) {
        // The work runs on the IO dispatcher because execute() below blocks its thread.
        // GlobalScope ties the job to no lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            val key = cacheKey(contentId)
            val prefs = LazyConfig.getSharedPreferences();
            // Skip the request when the content is already cached
            if (prefs.contains(AppContextHolder.getContext(), key)) return@launch
            try {
                // A null body or null data ends the coroutine without writing anything.
                val resp = ApiClient.getApi().getContentDetail(GetContentDetailParam(contentId, 1).toStringMap()).execute().body() ?: return@launch
                val data = resp.data
                data ?: return@launch
                // The JSON is written before images are loaded, so an exception from cacheImages
                // still leaves the entry cached.
                prefs.putString(key, JSON.toJSONString(data))
                cacheImages(data)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

        }

    }

    /**
     * A null model, or a null or empty image list, does nothing. Each entry is passed to
     * loadImageFile with default options and no callback.
     */
    fun cacheImages(respData: CommunityFeedContentModel?) {
        respData ?: return
        if ((respData.images?.size ?: 0) > 0) {
            respData.images?.forEach {
                ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), it, ImageOptions(), null)
            }
        }
    }
}
