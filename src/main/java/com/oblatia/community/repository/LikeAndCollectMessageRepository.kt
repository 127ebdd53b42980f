/*
 * Pages the like-and-collect message list through PagedRepository, requesting 20 entries per call
 * from the last_offset parameter. Both loaders make the same request. When the server reports no
 * more data, the last message is flagged isBottom. Only the first-page result also carries the
 * response code, which is 0 when the body has none. Exceptions become failed results with the
 * default message.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.ui.message.model.LikeAndCollectMessageWrapModel

class LikeAndCollectMessageRepository : PagedRepository<LikeAndCollectMessageWrapModel>() {

    /**
     * This value is also passed as the request limit in both loaders.
     */
    override fun getPageSize(): Int {
        return 20
    }

    override fun loadFirstPage(param: HashMap<String, Any>?): CommunityHttpResult<LikeAndCollectMessageWrapModel?> {
        val defaultMsg = getDefaultMessage()
        return try {
            val lastOffset = getIntParam(param, "last_offset", 0)
            val response = ApiClient.getApi().getLikeAndCollectMessages(lastOffset, getPageSize()).execute()
            val msg = response.body()?.message ?: defaultMsg
            if (response.isSuccessful()) {
                // 没有更多数据时把最后一条标记为底部
                val datas = response.body()?.data?.getDatas()
                if (datas != null && datas.isNotEmpty()) {
                    // The last message is marked only when more is exactly false; a null more
                    // leaves nothing marked. For example, 7 items with more false set isBottom on
                    // index 6.
                    if (response.body()?.data?.more == false) {
                        val s = datas.size - 1
                        datas[s].isBottom = true
                    }
                }
                CommunityHttpResult(response.body()?.data, true, msg, false, response.body()?.code ?: 0)
            } else {
                CommunityHttpResult(null, false, msg, false)
            }

        } catch (e: Exception) {
            CommunityHttpResult(null, false, defaultMsg, false)
        }
    }

    override fun loadMore(param: HashMap<String, Any>?): CommunityHttpResult<LikeAndCollectMessageWrapModel?> {
        val defaultMsg = getDefaultMessage()
        return try {
            // This is the same request as the first page, so only the offset in the map moves the
            // listing forward.
            val lastOffset = getIntParam(param, "last_offset", 0)
            val response = ApiClient.getApi().getLikeAndCollectMessages(lastOffset, getPageSize()).execute()
            val msg = response.body()?.message ?: defaultMsg
            if (response.isSuccessful()) {
                // 没有更多数据时把最后一条标记为底部
                val datas = response.body()?.data?.getDatas()
                if (datas != null && datas.isNotEmpty()) {
                    if (response.body()?.data?.more == false) {
                        val s = datas.size - 1
                        datas[s].isBottom = true
                    }
                }
                CommunityHttpResult(response.body()?.data, true, msg, true)
            } else {
                CommunityHttpResult(null, false, msg, true)
            }

        } catch (e: Exception) {
            CommunityHttpResult(null, false, defaultMsg, true)
        }
    }

}
