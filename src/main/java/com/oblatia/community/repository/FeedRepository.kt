/*
 * Loads a user's feed with cursor paging and starts loading the first image of entries whose
 * content has show_type 2. loadFirstPage starts from id 0 with getLimit() items, while loadMore
 * takes the lastId param and getDefaultLimitSize(). Both default userId to
 * CommunityHelper.getUserId(), run the call synchronously, and on HTTP success call preloadImages
 * on the returned datas before wrapping the body data in a CommunityHttpResult. Non-success
 * replies and exceptions give null data with the server message or the default error text.
 */
package com.oblatia.community.repository

import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.util.CommunityHelper
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Response
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import app.AppContextHolder
import app.api.ApiClient
import java.util.HashMap

/**
 * Description : feed流请求
 */
class FeedRepository : PagedRepository<CommunityFeedWrapModel>() {

    override fun loadFirstPage(params: HashMap<String, Any>?): CommunityHttpResult<CommunityFeedWrapModel?> {
        var response: Response<NetResponse<CommunityFeedWrapModel>>
        val defaultMessage = getDefaultMessage()
        return try {
            // A userId that is absent or not stored as Long falls back to the id from
            // CommunityHelper.
            val userId: Long = getLongParam(params, "userId", CommunityHelper.getUserId())
            // The first argument sits where loadMore passes lastId, so 0 requests the start of the
            // feed.
            response = ApiClient.getApi().getFeeds(0, getLimit(), userId).execute()
            val message = response.body()?.message ?: defaultMessage
            if (response.isSuccessful()) {
                val datas = response.body()?.data?.datas
                preloadImages(datas)
                CommunityHttpResult(
                    data = response.body()?.data,
                    isSuccess = true,
                    message = message,
                    isLoadMore = false,
                    code = response.body()?.code ?: 0
                )
            } else {
                // isSuccess false is what marks this failure; code is set to 0 regardless of the
                // body.
                CommunityHttpResult(
                    data = null,
                    isSuccess = false,
                    message = message,
                    isLoadMore = false,
                    code = 0
                )
            }
        } catch (e: Exception) {
            CommunityHttpResult(
                data = null,
                isSuccess = false,
                message = defaultMessage,
                isLoadMore = false
            )
        }
    }

    override fun loadMore(params: HashMap<String, Any>?): CommunityHttpResult<CommunityFeedWrapModel?> {
        val defaultMessage = getDefaultMessage()
        return try {
            val userId: Long = getLongParam(params, "userId", CommunityHelper.getUserId())
            // lastId defaults to 0, which requests the same start as the first page.
            val lastId: Long = getLongParam(params, "lastId", 0)
            val response = ApiClient.getApi().getFeeds(lastId, getDefaultLimitSize(), userId).execute()
            val message = response.body()?.message ?: defaultMessage
            if (response.isSuccessful()) {
                val datas = response.body()?.data?.datas
                preloadImages(datas)
                CommunityHttpResult(
                    data = response.body()?.data,
                    isSuccess = true,
                    message = message,
                    isLoadMore = true
                )
            } else {
                CommunityHttpResult(
                    data = null,
                    isSuccess = false,
                    message = message,
                    isLoadMore = true
                )
            }
        } catch (e: Exception) {
            CommunityHttpResult(
                data = null,
                isSuccess = false,
                message = defaultMessage,
                isLoadMore = true
            )
        }
    }


    /**
     * 预加载list
     *
     * @param datas List<CommunityFeedModel>
     */
    fun preloadImages(datas: List<CommunityFeedModel>?) {
        // Public, so callers outside the load methods can warm images for a list they already
        // hold.
        if (datas.isNullOrEmpty()) return
        for (data in datas) {
            // Only entries whose content has show_type 2 are considered; null content is skipped
            // by the safe call.
            if (data.content?.show_type == 2) {
                val size: Int = data.content?.images?.size ?: 0
                if (size > 0) {
                    // The !! is reached only after size > 0, read from the same images list.
                    var url = data.content?.images!![0]
                    // The query string is removed, e.g. b.png?x=1 gives b.png, before the URL is
                    // handed to the loader.
                    if (url.contains("?")) {
                        val result = url.split("?")
                        if (result.isNotEmpty()) {
                            url = result[0]
                        }
                    }
                    // Loading is fire-and-forget with a null callback; nothing here waits for it
                    // to finish.
                    ImageLoader.getInstance()
                        .loadImageFile(AppContextHolder.getContext(), url, ImageOptions(), null)
                }
            }
        }
    }

}
