/*
 * Fetches a topic's detail by ID and name and wraps it in a CommunityHttpResult that also carries
 * the body's business code. isSuccess follows the HTTP status only, so a 2xx response with a
 * non-zero code still reports success and callers must inspect code.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.SubjectDetailModel
import com.oblatia.community.util.CommunityHelper
import com.oblatia.period.base.net.NetResponse

/**
 * 话题详情仓库
 */
class SubjectDetailRepository : CommunityFeedCacheApi {

    /**
     * 获取话题详情
     *
     * @param name  话题名称
     * @param id    话题 ID
     * @return      话题详情数据，其中 errorCode 为接口业务码
     */
    fun fetchSubjectDetail(id: Long, name: String): CommunityHttpResult<SubjectDetailModel> {
        val msg = CommunityHelper.getErrorMessage()
        return try {
            val response = ApiClient.getApi().getSubjectDetail(id, name).execute()
            @Suppress("UNCHECKED_CAST")
            val netResponse = response.body() as? NetResponse<*>
            val message = netResponse?.message ?: msg
            // Falls back to 0 when the body is missing or not a NetResponse, so 0 here does not
            // prove the server sent 0. The exception branch uses -1 instead, which lets callers
            // tell a thrown error from a received response.
            val errorCode = netResponse?.code ?: 0
            if (response.isSuccessful()) {
                @Suppress("UNCHECKED_CAST")
                val subject = netResponse?.data as? SubjectDetailModel
                CommunityHttpResult(
                    data = subject,
                    isSuccess = true,
                    message = message,
                    isLoadMore = false,
                    code = errorCode
                )
            } else {
                CommunityHttpResult(
                    data = null,
                    isSuccess = false,
                    message = message,
                    isLoadMore = false,
                    code = errorCode
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CommunityHttpResult(
                data = null,
                isSuccess = false,
                message = msg,
                isLoadMore = false,
                code = -1
            )
        }
    }
}
