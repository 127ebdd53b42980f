/*
 * Loads a user's follow list or fans list from the server in pages of 20, choosing the list by the
 * action param. The two public loaders read userId, action and, for later pages, lastId, then
 * delegate to one of four request helpers. Each helper calls the matching API with a cursor of 0
 * for the first page, or lastId for later pages. It then flags the last item when the server
 * reports no more and builds the CommunityHttpResult. The public loader catches any exception from
 * a helper and returns it as a failed result.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.ui.followandfans.FollowOrFansFeedWrapModel
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Response

class FollowFeedRepository : PagedRepository<FollowOrFansFeedWrapModel>() {

    override fun getPageSize(): Int {
        return 20
    }


    override fun loadFirstPage(params: HashMap<String, Any>?): CommunityHttpResult<FollowOrFansFeedWrapModel?> {
        val msg = getDefaultMessage()
        return try {
            // Missing params default to userId 0 and action 1, so without an action the fans list
            // is loaded.
            val userId: Long = getLongParam(params, "userId", 0)
            val action: Int = getIntParam(params, "action", 1)
            // action 2 lists followed users, any other value lists fans
            return if (action == 2) {
                requestFollowFirstPage(msg, userId)
            } else {
                requestFansFirstPage(msg, userId)
            }
        } catch (e: Exception) {
            CommunityHttpResult(null, false, msg, false)
        }
    }

    override fun loadMore(params: HashMap<String, Any>?): CommunityHttpResult<FollowOrFansFeedWrapModel?> {
        val msg = getDefaultMessage()
        return try {
            val userId: Long = getLongParam(params, "userId", 0)
            // lastId defaults to 0, the same cursor the first-page helpers send, so a missing
            // lastId requests the start of the list again.
            val lastId: Long = getLongParam(params, "lastId", 0)
            val action: Int = getIntParam(params, "action", 1)
            // Here the test is on 1: action 1 selects fans, and any other value selects the follow
            // list.
            if (action == 1) {
                requestFansPageAfter(msg, userId, lastId)
            } else {
                requestFollowPageAfter(msg, userId, lastId)
            }
        } catch (e: Exception) {
            CommunityHttpResult(null, false, msg, true)
        }
    }

    private fun requestFollowFirstPage(msg: String, userId: Long): CommunityHttpResult<FollowOrFansFeedWrapModel?> {
        val apiResponse = ApiClient.getApi().getFollowList(userId, 0, getPageSize()).execute()
        // Success is taken from the HTTP result alone. Only the first-page helpers copy the body
        // code into the result.
        return if (apiResponse.isSuccessful()) {
            markLastItemAsBottom(apiResponse)
            CommunityHttpResult(
                apiResponse.body()?.data,
                true,
                apiResponse.body()?.message ?: msg,
                isLoadMore = false,
                code = apiResponse?.body()?.code ?: 0
            )
        } else {
            CommunityHttpResult(null, false, apiResponse.body()?.message ?: msg, false)
        }
    }

    private fun requestFollowPageAfter(
        msg: String,
        userId: Long,
        lastId: Long
    ): CommunityHttpResult<FollowOrFansFeedWrapModel?> {
        val apiResponse = ApiClient.getApi().getFollowList(userId, lastId, getPageSize()).execute()
        return if (apiResponse.isSuccessful()) {
            // The caller's lastId is passed unchanged to getFollowList as the cursor. The result
            // is marked as load-more.
            markLastItemAsBottom(apiResponse)
            CommunityHttpResult(
                apiResponse.body()?.data,
                true,
                apiResponse.body()?.message ?: msg,
                isLoadMore = true
            )
        } else {
            CommunityHttpResult(null, false, apiResponse.body()?.message ?: msg, true)
        }
    }

    private fun requestFansFirstPage(msg: String, userId: Long): CommunityHttpResult<FollowOrFansFeedWrapModel?> {
        val apiResponse = ApiClient.getApi().getFansList(userId, 0, getPageSize()).execute()
        return if (apiResponse.isSuccessful()) {
            // Works like requestFollowFirstPage but calls getFansList. isLoadMore is passed by
            // position as false.
            markLastItemAsBottom(apiResponse)
            CommunityHttpResult(
                apiResponse.body()?.data,
                true,
                apiResponse.body()?.message ?: msg,
                false,
                code = apiResponse?.body()?.code ?: 0
            )
        } else {
            CommunityHttpResult(null, false, apiResponse.body()?.message ?: msg, false)
        }
    }

    private fun requestFansPageAfter(
        msg: String,
        userId: Long,
        lastId: Long
    ): CommunityHttpResult<FollowOrFansFeedWrapModel?> {
        val apiResponse = ApiClient.getApi().getFansList(userId, lastId, getPageSize()).execute()
        return if (apiResponse.isSuccessful()) {
            markLastItemAsBottom(apiResponse)
            CommunityHttpResult(
                apiResponse.body()?.data,
                true,
                apiResponse.body()?.message ?: msg,
                isLoadMore = true
            )
        } else {
            CommunityHttpResult(null, false, apiResponse.body()?.message ?: msg, true)
        }
    }

    // When no more pages follow, flags the last item so the list can show its end.
    private fun markLastItemAsBottom(response: Response<NetResponse<FollowOrFansFeedWrapModel>>) {
        val datas = response.body()?.data?.getDatas()
        // A missing more flag counts as not ended. With more false and 3 items, only the third
        // item gets isBottom, and an empty or null list is left untouched.
        val isNotEnd = response.body()?.data?.more ?: true
        if (!isNotEnd && !datas.isNullOrEmpty()) {
            datas.last().isBottom = true
        }
    }
}
