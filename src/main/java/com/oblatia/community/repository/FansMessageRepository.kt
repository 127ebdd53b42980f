/*
 * Loads fans messages from the server in pages of 20 and wraps each response in a
 * CommunityHttpResult. Both loaders read the offset from the params under "last_offset" and
 * request one page. They flag the last item when the server says no more follow, and turn any
 * exception into a failed result.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.ui.message.model.FansMessageWrapModel
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Response

class FansMessageRepository : PagedRepository<FansMessageWrapModel>() {

    override fun getPageSize(): Int {
        // Overrides the base page size, so every request in this class asks for 20 items.
        return 20
    }

    override fun loadFirstPage(params: HashMap<String, Any>?): CommunityHttpResult<FansMessageWrapModel?> {
        val msg = getDefaultMessage()
        return try {
            val offset = getIntParam(params, "last_offset", 0)
            val response = ApiClient.getApi().getFansMessages(offset, getPageSize()).execute()
            // Only the HTTP result decides success here. A body code other than 0 is not treated
            // as failure; on the first page it is copied into the result's code.
            if (response.isSuccessful()) {
                markLastItemAsBottom(response)
                CommunityHttpResult(
                    response.body()?.data,
                    true,
                    response.body()?.message ?: msg,
                    isLoadMore = false,
                    code = response?.body()?.code ?: 0
                )
            } else {
                CommunityHttpResult(null, false, response.body()?.message ?: msg, false)
            }
        } catch (e: Exception) {
            CommunityHttpResult(null, false, msg, false)
        }
    }

    override fun loadMore(params: HashMap<String, Any>?): CommunityHttpResult<FansMessageWrapModel?> {
        val msg = getDefaultMessage()
        return try {
            // Reads the same key with the same default as the first page. A caller that omits
            // last_offset therefore requests offset 0 again.
            val offset = getIntParam(params, "last_offset", 0)
            val response = ApiClient.getApi().getFansMessages(offset, getPageSize()).execute()
            if (response.isSuccessful()) {
                markLastItemAsBottom(response)
                CommunityHttpResult(
                    response.body()?.data,
                    true,
                    response.body()?.message ?: msg,
                    true
                )
            } else {
                CommunityHttpResult(null, false, response.body()?.message ?: msg, true)
            }
        } catch (e: Exception) {
            CommunityHttpResult(null, false, msg, true)
        }
    }

    // When no more pages follow, flags the last item so the list can show its end.
    private fun markLastItemAsBottom(response: Response<NetResponse<FansMessageWrapModel>>) {
        val datas = response.body()?.data?.getDatas()
        // A missing more flag counts as not ended, so nothing is flagged. With more false and 5
        // items, only the fifth item gets isBottom.
        val isNotEnd = response.body()?.data?.more ?: true
        if (!isNotEnd && !datas.isNullOrEmpty()) {
            datas.last().isBottom = true
        }
    }
}
