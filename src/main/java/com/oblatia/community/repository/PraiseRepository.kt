/*
 * Sends like and unlike requests as JSON bodies and reports the outcome either as an EventBus
 * PraiseEvent or through a callback. praise builds its body with buildPraiseJson and posts an
 * event only on a confirmed success. praiseWithCallback builds its own body, which adds parent_id
 * and sends itemId rather than contentId as item_id, then calls the callback before the optional
 * event. Both methods wait on execute() inline and print exceptions instead of rethrowing them.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import com.oblatia.community.event.PraiseEvent
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Response
import com.melnerix.ifunctions.IConsumer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 社区点赞/取消点赞仓库
 */
class PraiseRepository : CommunityFeedCacheApi {

    /**
     * 请求成功时派发点赞事件。
     */
    private fun dispatchPraiseEvent(response: Response<NetResponse<Any>>, type: Int, contentId: Long, itemType: Int) {
        // Both conditions must hold: a 2xx response with a non-zero business code, or with no
        // body, posts nothing. The second event argument is true only for type 1, so any other
        // type is reported as not liked.
        if (response.isSuccessful() && response.body()?.code == 0) {
            val event = PraiseEvent(
                true, type == 1, 0L,
                contentId, itemType
            )
            EventBus.getDefault().post(event)
        }
    }

    /**
     * 构建点赞 JSON 数据。
     */
    private fun buildPraiseJson(type: Int, contentId: Long, itemType: Int, itemUserId: Long): JSONObject {
        val jsonObject = JSONObject()
        try {
            // An exception from any put is printed and the object built so far is still returned,
            // so later keys can be missing from the request.
            jsonObject.put("type", type)
            jsonObject.put("item_id", contentId)
            jsonObject.put("item_type", itemType)
            jsonObject.put("item_user_id", itemUserId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * 点赞/取消点赞
     *
     * @param type 操作类型，1 为点赞
     * @param contentId 内容ID
     * @param itemType 内容类型
     * @param itemUserId 被点赞用户ID
     */
    fun praise(type: Int, contentId: Long, itemType: Int, itemUserId: Long) {
        val json = buildPraiseJson(type, contentId, itemType, itemUserId)
        val requestBody = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // Building the body sits outside the try, so only the network call and the event dispatch
        // are guarded here.
        try {
            val response = ApiClient.getApi().praise(requestBody).execute()
            dispatchPraiseEvent(response, type, contentId, itemType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点赞（带回调）。
     *
     * - 构建点赞参数 JSON
     * - 调用 API 点赞/取消点赞
     * - 执行回调通知结果
     * - 按需分发点赞事件
     *
     * @param contentId       内容 ID
     * @param type            操作类型，1 为点赞
     * @param itemType        内容类型
     * @param itemId          内容项 ID
     * @param parentId        父级 ID
     * @param itemUserId      被点赞用户 ID
     * @param callback        结果回调 {IConsumer<Boolean?>}，参数为操作是否成功
     * @param dispatcherEventBus 是否发布点赞事件（默认不发布）
     */
    fun praiseWithCallback(
        contentId: Long, type: Int, itemType: Int, itemId: Long, parentId: Long, itemUserId: Long,
        callback: IConsumer<Boolean?>, dispatcherEventBus: Boolean = false
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            jsonObject.put("item_type", itemType)
            jsonObject.put("item_id", itemId)
            jsonObject.put("parent_id", parentId)
            jsonObject.put("item_user_id", itemUserId)
            val requestBody = jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
            val response = ApiClient.getApi().praise(requestBody).execute()
            // Success needs a 2xx status and body code 0; a missing body fails because
            // body()?.code yields null, which is not 0.
            val isSuccess = response != null && response.isSuccessful() && response.body()?.code == 0
            // The callback is invoked before any event is posted, so the caller learns the result
            // first.
            callback.accept(isSuccess)
            // The event is built from contentId, not from the itemId that went into the request
            // body.
            if (dispatcherEventBus) {
                dispatchPraiseEvent(response, type, contentId, itemType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including one thrown while building the JSON, reports false to the
            // callback and posts no event.
            callback.accept(false)
        }
    }
}
