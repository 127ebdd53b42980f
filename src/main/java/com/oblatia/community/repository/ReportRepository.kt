/*
 * Files content reports and feedback revocations as JSON requests and announces outcomes through
 * EventBus RevokeEvents. buildReportJson is shared by both report methods. reportItemWithResult
 * includes the publisher's screen_name and returns a CommunityHttpResult holding the RevokeModel,
 * while reportItem leaves screen_name out and only posts an event. revokeFeedback and reportItem
 * both send to the postFeedback endpoint and differ in the action they set on the event, 1 and 2.
 * Every method waits on execute() inline and prints, rather than rethrows, exceptions.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.event.RevokeEvent
import com.oblatia.community.model.CommunityUserModel
import com.oblatia.community.model.RevokeModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 社区举报/撤销仓库
 */
class ReportRepository : CommunityFeedCacheApi {

    /**
     * 构建举报 JSON
     */
    private fun buildReportJson(contentId: Long, itemType: Int, typeId: Long, reasonId: Long,
                                publisher: CommunityUserModel?, needScreenName: Boolean): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("item_id", contentId)
            jsonObject.put("item_type", itemType)
            jsonObject.put("type_id", typeId)
            jsonObject.put("reason_id", reasonId)
            // With a null publisher the publisher key is left out entirely rather than sent as
            // null.
            if (publisher != null) {
                val user = JSONObject()
                user.put("user_id", publisher.user_id)
                // Only reportItemWithResult passes true; reportItem sends the user_id alone.
                if (needScreenName) {
                    user.put("screen_name", publisher.screen_name)
                }
                jsonObject.put("publisher", user)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * 举报内容，返回 {@link RevokeModel}；成功拿到数据时发送 RevokeEvent
     *
     * @param contentId 被举报内容的 ID
     * @param itemType 内容类型
     * @param typeId 举报分类 ID
     * @param reasonId 举报原因 ID
     * @param publisher 发布者信息（可空）
     * @return CommunityHttpResult<RevokeModel>
     */
    fun reportItemWithResult(
        contentId: Long, itemType: Int, typeId: Long, reasonId: Long,
        publisher: CommunityUserModel? = null
    ): CommunityHttpResult<RevokeModel> {
        val json = buildReportJson(contentId, itemType, typeId, reasonId, publisher, needScreenName = true)
        val requestBody = json.toString().toRequestBody(
            "application/json".toMediaTypeOrNull()
        )
        return try {
            val response = ApiClient.getApi().report(requestBody).execute()
            // A successful HTTP status gives isSuccess = true even when body data is null. In that
            // case no event is posted.
            if (response.isSuccessful()) {
                val body = response.body()
                val data = body?.data
                if (data != null) {
                    // The event pairs the reported contentId with the feedback_id returned by the
                    // server.
                    EventBus.getDefault().post(RevokeEvent(contentId, data.feedback_id))
                }
                // message is an empty string in every branch of this method, so callers get no
                // server text.
                CommunityHttpResult(
                    data = body?.data,
                    isSuccess = true,
                    message = "",
                    isLoadMore = false
                )
            } else {
                CommunityHttpResult(
                    data = null,
                    isSuccess = false,
                    message = "",
                    isLoadMore = false
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CommunityHttpResult(
                data = null,
                isSuccess = false,
                message = "",
                isLoadMore = false
            )
        }
    }

    /**
     * 撤销反馈
     */
    fun revokeFeedback(feedBackId: Long) {
        try {
            val jsonObject = JSONObject()
            // Only the feedback ID is sent. Success needs a 2xx status and non-null data, and the
            // event set up here carries action 1.
            jsonObject.put("feedback_id", feedBackId)
            val requestBody = jsonObject.toString().toRequestBody(
                "application/json".toMediaTypeOrNull()
            )
            val response = ApiClient.getApi().postFeedback(requestBody).execute()
            if (response.isSuccessful() && response.body()?.data != null) {
                val event = RevokeEvent()
                event.action = 1
                EventBus.getDefault().post(event)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 举报内容
     */
    fun reportItem(contentId: Long, itemType: Int, typeId: Long, reasonId: Long,
                   publisher: CommunityUserModel? = null) {
        try {
            val jsonObject = buildReportJson(contentId, itemType, typeId, reasonId, publisher, needScreenName = false)
            val requestBody = jsonObject.toString().toRequestBody(
                "application/json".toMediaTypeOrNull()
            )
            // Same endpoint as revokeFeedback; listeners tell the two outcomes apart by action 2
            // versus 1.
            val response = ApiClient.getApi().postFeedback(requestBody).execute()
            if (response.isSuccessful() && response.body()?.data != null) {
                val event = RevokeEvent()
                event.action = 2
                EventBus.getDefault().post(event)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
