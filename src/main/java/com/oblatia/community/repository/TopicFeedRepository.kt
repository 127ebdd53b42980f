/*
 * Loads pages of a topic's feed for PagedRepository and, when a page has items, tags each item
 * with the requested sort and starts loading its cover images. loadFirstPage and loadMore send the
 * same request built from the same parameters and differ only in the isLoadMore flag set on every
 * result. Both read name, id, page and sort from the param map and send them with a page size of
 * 10. Any exception becomes a failed result with the default message and is not printed.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import app.AppContextHolder
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions

/**
 * 话题外流 Feed 流 Repository
 *
 * 数据流：API → CommunityHttpResult
 *
 * 加载成功且有数据时预加载封面图。
 */
class TopicFeedRepository : PagedRepository<CommunityFeedWrapModel>() {

    override fun loadFirstPage(param: HashMap<String, Any>?): CommunityHttpResult<CommunityFeedWrapModel?> {
        val msg = getDefaultMessage()
        return try {
            // Each lookup passes a fallback as its third argument: empty name, id 0, page 1 and
            // sort 1.
            val name = getStringParam(param, "name", "")
            val id = getLongParam(param, "id", 0L)

            // The first-page call also reads page from the map, so a later page number left in
            // param is requested here while the result is still marked isLoadMore false.
            val page = getIntParam(param, "page", 1)
            val sort = getIntParam(param, "sort", 1)
            val response = ApiClient.getApi().getSubjectFeed(name, id, sort, page, getPageSize()).execute()
            @Suppress("UNCHECKED_CAST")
            val netResponse = response.body() as? NetResponse<*>
            val message = netResponse?.message ?: msg
            if (response.isSuccessful()) {
                val feedWrap = netResponse?.data as? CommunityFeedWrapModel
                val items = feedWrap?.items
                // Runs before the result is built, so items already carry their channelId when the
                // caller receives them; a missing or empty item list skips it.
                if (items != null && items.isNotEmpty()) {
                    preloadCoverImages(sort, items)
                }
                CommunityHttpResult(
                    data = feedWrap,
                    isSuccess = true,
                    message = message,
                    isLoadMore = false
                )
            } else {
                CommunityHttpResult(
                    data = null,
                    isSuccess = false,
                    message = message,
                    isLoadMore = false
                )
            }
        } catch (e: Exception) {
            CommunityHttpResult(
                data = null,
                isSuccess = false,
                message = msg,
                isLoadMore = false
            )
        }
    }

    override fun loadMore(param: HashMap<String, Any>?): CommunityHttpResult<CommunityFeedWrapModel?> {
        val msg = getDefaultMessage()
        return try {
            val name = getStringParam(param, "name", "")
            val id = getLongParam(param, "id", 0L)

            // Page is read from the map exactly as in loadFirstPage, so the caller must set the
            // next page number before calling.
            val page = getIntParam(param, "page", 1)
            val sort = getIntParam(param, "sort", 1)
            val response = ApiClient.getApi().getSubjectFeed(name, id, sort, page, getPageSize()).execute()
            @Suppress("UNCHECKED_CAST")
            val netResponse = response.body() as? NetResponse<*>
            val message = netResponse?.message ?: msg
            if (response.isSuccessful()) {
                val feedWrap = netResponse?.data as? CommunityFeedWrapModel
                val items = feedWrap?.items
                if (items != null && items.isNotEmpty()) {
                    preloadCoverImages(sort, items)
                }
                CommunityHttpResult(
                    data = feedWrap,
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
                message = msg,
                isLoadMore = true
            )
        }
    }

    /**
     * Changes the feed items in place.
     */
    private fun preloadCoverImages(sort: Int, list: MutableList<CommunityFeedModel>) {
        val imageUrls = ArrayList<String>()
        for (feed in list) {
            // Overwritten on every item, including items without covers.
            feed.channelId = sort
            val covers = feed.content?.cover_images
            if (covers != null && covers.isNotEmpty()) {
                imageUrls.addAll(covers)
            }
        }
        // URLs are gathered first and loaded afterwards, each with the application context and a
        // new ImageOptions; for example three items with 2, 0 and 1 covers start three loads.
        for (imageUrl in imageUrls) {
            ImageLoader.getInstance().loadImageFile(
                AppContextHolder.getContext(), imageUrl, ImageOptions(), null
            )
        }
    }

    /**
     * Sent as the page-size argument by both loadFirstPage and loadMore.
     */
    override fun getPageSize(): Int = 10
}
