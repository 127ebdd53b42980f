/*
 * Sends dislike and undo-dislike requests and reports the outcome as an EventBus TreadEvent when
 * the call succeeds, fails or throws. The second event flag is type == 1 on success and is
 * inverted to type != 1 on failure. tread builds the JSON body first and then hands the response
 * to dispatchTreadEvent.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import com.oblatia.community.event.TreadEvent
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Response
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 社区踩/取消踩仓库
 */
class TreadRepository : CommunityFeedCacheApi {

    /**
     * 派发踩事件：成功时发送成功事件，否则发送失败事件。
     */
    private fun dispatchTreadEvent(response: Response<NetResponse<Any>>, type: Int, contentId: Long, itemType: Int) {
        // A 2xx status with a non-zero code or a missing body takes the failure branch. For
        // example, a failing type 1 request posts false, false with the content ID and type.
        if (response.isSuccessful() && response.body()?.code == 0) {
            val event = TreadEvent(true, type == 1, contentId, itemType)
            EventBus.getDefault().post(event)
        } else {
            val event = TreadEvent(
                false, type != 1,
                contentId, itemType
            )
            EventBus.getDefault().post(event)
        }
    }

    /**
     * 构建踩 JSON 数据。
     */
    private fun buildTreadJson(type: Int, contentId: Long, itemType: Int): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("type", type)
            jsonObject.put("item_id", contentId)
            jsonObject.put("item_type", itemType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * 踩/取消踩
     *
     * @param type 操作类型，1 为踩
     * @param contentId 内容ID
     * @param itemType 内容类型
     */
    fun tread(type: Int, contentId: Long, itemType: Int) {
        val json = buildTreadJson(type, contentId, itemType)
        val requestBody = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // Body building sits outside the try. Once the request starts, both the normal path and
        // the catch post an event, so listeners hear about network errors too.
        try {
            val response = ApiClient.getApi().tread(requestBody).execute()
            dispatchTreadEvent(response, type, contentId, itemType)
        } catch (e: Exception) {
            e.printStackTrace()
            EventBus.getDefault().post(
                TreadEvent(
                    false, type != 1,
                    contentId, itemType
                )
            )
        }
    }
}
