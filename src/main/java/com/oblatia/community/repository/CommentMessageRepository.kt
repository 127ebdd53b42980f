/*
 * Fetches pages of comment messages by offset and wraps each reply in a CommunityHttpResult. Both
 * loadFirstPage and loadMore read last_offset from params, request getPageSize() items, and on
 * HTTP success flag the last item as the bottom of the list when the server reports no more data.
 * Failures and exceptions give a result with null data, carrying the server's message when present
 * or otherwise the default error text. The two methods differ only in isLoadMore and in that the
 * first page also passes on the body code.
 */
package com.oblatia.community.repository

import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.ui.message.model.CommentMessageWrapModel
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Response
import app.api.ApiClient
import java.util.HashMap

/**
 * Description : 评论消息请求
 */
class CommentMessageRepository : PagedRepository<CommentMessageWrapModel>() {

    /**
     * Overrides the base size of 12, so each request here asks for 20 messages.
     */
    override fun getPageSize(): Int {
        return 20
    }

    /**
     * 加载第一页
     */
    override fun loadFirstPage(params: HashMap<String, Any>?): CommunityHttpResult<CommentMessageWrapModel?> {
        val defaultMessage: String = getDefaultMessage()
        return try {
            // A missing or non-Int last_offset falls back to 0, so the request starts at offset 0
            // unless the caller passes one.
            val lastOffset: Int = getIntParam(params, "last_offset", 0)
            val response =
                ApiClient.getApi().getCommentMessages(lastOffset, getPageSize()).execute()
            val message = response.body()?.message ?: defaultMessage
            // Only HTTP success is checked here; a non-zero body code still returns isSuccess
            // true, with the code passed on for the caller to inspect.
            if (response.isSuccessful()) {
                markLastAsBottom(response)
                CommunityHttpResult(
                    data = response.body()?.data,
                    isSuccess = true,
                    message = message,
                    isLoadMore = false,
                    code = response.body()?.code ?: 0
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

    /**
     * 加载更多
     */
    override fun loadMore(params: HashMap<String, Any>?): CommunityHttpResult<CommentMessageWrapModel?> {
        val defaultMessage: String = getDefaultMessage()
        return try {
            // The caller supplies the offset for the next page; without it the request starts at
            // offset 0 just like the first page.
            val lastOffset: Int = getIntParam(params, "last_offset", 0)
            val response = ApiClient.getApi().getCommentMessages(lastOffset, getPageSize()).execute()
            val successMessage = response.body()?.message ?: defaultMessage
            if (response.isSuccessful()) {
                markLastAsBottom(response)
                CommunityHttpResult(
                    data = response.body()?.data,
                    isSuccess = true,
                    message = successMessage,
                    isLoadMore = true
                )
            } else {
                CommunityHttpResult(
                    data = null,
                    isSuccess = false,
                    message = successMessage,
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

    private fun markLastAsBottom(response: Response<NetResponse<CommentMessageWrapModel>>) {
        val list = response.body()?.data?.getDatas()
        // A missing more flag counts as more data, so nothing is marked in that case.
        val hasMore = response.body()?.data?.more ?: true
        // Example: more=false with 5 items sets isBottom on index 4; a null or empty list is left
        // untouched.
        if (!hasMore && !list.isNullOrEmpty()) {
            list[list.size - 1].isBottom = true
        }
    }

}
