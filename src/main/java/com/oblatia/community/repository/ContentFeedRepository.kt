/*
 * Loads pages of a content feed by page number and user id, fills in a publisher for items that
 * lack one, and starts loading the first image of show_type 2 items. loadFirstPage and loadMore
 * share the same flow: read page and userId from params, call getContentFeeds, then on HTTP
 * success run fillPublishers over the list before returning the body's data. Non-success replies
 * and exceptions return null data with the server message or the default error text. The first
 * page asks for getLimit() items and later pages for getDefaultLimitSize(), both 12 in the base
 * class.
 */
package com.oblatia.community.repository

import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityUserModel
import com.oblatia.community.model.ContentFeedWrapModel
import com.oblatia.community.util.CommunityHelper
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import app.AppContextHolder
import app.api.ApiClient
import java.util.HashMap

/**
 * Description : 用于获取内容列表
 */

class ContentFeedRepository : PagedRepository<ContentFeedWrapModel>() {

    override fun loadFirstPage(params: HashMap<String, Any>?): CommunityHttpResult<ContentFeedWrapModel?> {

        val defaultMessage = getDefaultMessage()
        return try {
            // page defaults to 1 and userId to 0 when absent or of another type; a userId stored
            // as Int rather than Long is ignored and becomes 0.
            val p: Int = getIntParam(params, "page", 1)
            val userId: Long = getLongParam(params, "userId", 0)
            val response = ApiClient.getApi().getContentFeeds(getLimit(), p, userId).execute()
            val message = response.body()?.message ?: defaultMessage
            if (response.isSuccessful()) {
                val list = response.body()?.data?.list
                // Changes the items inside the response body, so the returned data already carries
                // the filled publishers.
                fillPublishers(list)
                CommunityHttpResult(
                    data = response.body()?.data,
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
                message = defaultMessage,
                isLoadMore = false
            )
        }
    }

    override fun loadMore(params: HashMap<String, Any>?): CommunityHttpResult<ContentFeedWrapModel?> {

        val defaultMessage = getDefaultMessage()
        return try {
            // The caller passes the next page number; the default of 1 would request the first
            // page again.
            val p: Int = getIntParam(params, "page", 1)
            val userId: Long = getLongParam(params, "userId", 0)
            val response = ApiClient.getApi().getContentFeeds(getDefaultLimitSize(), p, userId).execute()
            val message = response.body()?.message ?: defaultMessage
            if (response.isSuccessful()) {
                val list = response.body()?.data?.list
                fillPublishers(list)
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

    private fun fillPublishers(list: List<CommunityFeedContentModel>?) {
        if (list.isNullOrEmpty()) {
            // A null or empty list has nothing to fill or load.
            return
        }
        for (item in list) {
            // An item with no publisher gets the id, avatar and nickname returned by
            // CommunityHelper.
            if (item.publisher == null) {
                val model = CommunityUserModel().apply {
                    user_id = CommunityHelper.getUserId()
                    avatar = CommunityHelper.getUserHeadUrl2()
                    screen_name = CommunityHelper.getUserNickName2()
                }
                item.publisher = model
            }
            // Runs for every item, including those that already had a publisher.
            loadCoverImage(item)
        }
    }

    private fun loadCoverImage(item: CommunityFeedContentModel) {
        // Only items with show_type 2 have their image loaded.
        if (item.show_type != 2) {
            return
        }
        if ((item.images?.size ?: 0) > 0) {
            // Only the first image is fetched; a null first entry ends the method.
            var url = item.images!!.getOrNull(0) ?: return
            if (url.contains("?")) {
                // Strips the query string, e.g. a.jpg?w=100 becomes a.jpg, so the loader receives
                // the bare path.
                url = url.split("?").getOrElse(0) { url }
            }
            // A null listener is passed, so the outcome of the load is not observed here.
            ImageLoader.getInstance()
                .loadImageFile(AppContextHolder.getContext(), url, ImageOptions(), null)
        }
    }
}
