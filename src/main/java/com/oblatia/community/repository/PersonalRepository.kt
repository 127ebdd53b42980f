/*
 * Fetches a user's profile page data and wraps it in a CommunityHttpResult, waiting on execute()
 * inline so the result is ready when getPersonalInfo returns. isSuccess follows the HTTP status
 * alone. The body's message is passed through when present, otherwise the helper's error text is
 * used, and any exception becomes a failed result with that same fallback text.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.PersonalModel
import com.oblatia.community.util.CommunityHelper
import com.oblatia.period.base.net.NetResponse

/**
 * 个人中心用户信息仓库
 */
class PersonalRepository : CommunityFeedCacheApi {

    /**
     * 拉取用户主页信息
     *
     * @param userId 用户ID
     */
    fun getPersonalInfo(userId: Long): CommunityHttpResult<PersonalModel> {
        // Read once before the request so one fallback text serves both a body without a message
        // and the exception branch.
        val msg = CommunityHelper.getErrorMessage()
        return try {
            val response = ApiClient.getApi().getPersonalInfo(userId).execute()
            @Suppress("UNCHECKED_CAST")
            val netResponse = response.body() as? NetResponse<*>
            val message = netResponse?.message ?: msg
            if (response.isSuccessful()) {
                @Suppress("UNCHECKED_CAST")
                val personal = netResponse?.data as? PersonalModel
                CommunityHttpResult(
                    data = personal,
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
            e.printStackTrace()
            CommunityHttpResult(
                data = null,
                isSuccess = false,
                message = msg,
                isLoadMore = false
            )
        }
    }
}
