/*
 * Loads a user's feed with cursor paging: the first page starts from cursor 0, and later pages
 * send the lastId the caller puts in param. userId is read from the map, with
 * CommunityHelper.getUserId() passed as the fallback. Only loadFirstPage copies the body's
 * business code into the result. Exceptions become failed results with the default message and are
 * not printed.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.util.CommunityHelper
import com.oblatia.period.base.net.NetResponse

/**
 * 个人feed流 Repository
 *
 * 数据流：API → CommunityHttpResult
 */
class UserFeedRepository : PagedRepository<CommunityFeedWrapModel>() {

    override fun loadFirstPage(param: HashMap<String, Any>?): CommunityHttpResult<CommunityFeedWrapModel?> {
        val msg = getDefaultMessage()
        return try {
            val userId = getLongParam(param, "userId", CommunityHelper.getUserId())
            // The first page always sends cursor 0 and sizes the request with getLimit(), while
            // loadMore uses getDefaultLimitSize().
            val response = ApiClient.getApi().getUserFeed(0L, getLimit(), userId).execute()

            @Suppress("UNCHECKED_CAST")
            val netResponse = response.body() as? NetResponse<*>
            val message = netResponse?.message ?: msg
            // success follows only the HTTP status. A business error in the body still gives
            // isSuccess = true, with its code in code, which is 0 when the body is missing.
            if (response.isSuccessful()) {
                @Suppress("UNCHECKED_CAST")
                val feedWrap = netResponse?.data as? CommunityFeedWrapModel
                CommunityHttpResult(
                    data = feedWrap,
                    isSuccess = true,
                    message = message,
                    isLoadMore = false,
                    code = netResponse?.code ?: 0
                )
            } else {
                // code is not set on HTTP failure, so it keeps the result's default value.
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
            // lastId is the cursor. Its fallback of 0 is the cursor loadFirstPage sends, but the
            // result here is still marked isLoadMore.
            val lastId = getLongParam(param, "lastId", 0L)
            val userId = getLongParam(param, "userId", CommunityHelper.getUserId())
            val response = ApiClient.getApi().getUserFeed(lastId, getDefaultLimitSize(), userId).execute()

            @Suppress("UNCHECKED_CAST")
            val netResponse = response.body() as? NetResponse<*>
            val message = netResponse?.message ?: msg
            if (response.isSuccessful()) {
                @Suppress("UNCHECKED_CAST")
                val feedWrap = netResponse?.data as? CommunityFeedWrapModel
                // code is not copied here, unlike loadFirstPage, so a business error on a later
                // page reaches callers only through message and data.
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
}
