/*
 * Sends a collect or uncollect request for one content item and reports the outcome.
 * postCollection builds a JSON body and runs the call, then handleCollectionResult posts a
 * CollectionEvent on the default EventBus and shows either an error toast or the collection
 * feedback toast. If the call throws, the exception is printed and swallowed, so no event is
 * posted at all in that case.
 */
package com.oblatia.community.repository

import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.ui.collection.CollectionFeedback
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Response
import app.AppContextHolder
import app.api.ApiClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Description : 收藏请求
 */
class CollectionRepository : CommunityFeedCacheApi {

    fun postCollection(
        type: Int,
        contentId: Long,
        itemType: Int,
        pageFrom: String? = "",
        itemUserId: Long
    ) {
        val body = buildRequestBody(type, contentId, itemType, itemUserId)
        val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), body.toString())
        try {
            // execute() waits for the reply here, so this method blocks whichever thread calls it.
            val response = ApiClient.getApi().collect(requestBody).execute()
            handleCollectionResult(response, type, contentId, pageFrom)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleCollectionResult(
        response: Response<NetResponse<Any>>,
        type: Int,
        contentId: Long,
        pageFrom: String? = ""
    ) {
        // Success needs both a successful HTTP response and a body code of 0; a missing body
        // counts as failure.
        val success = response.isSuccessful() && response.body()?.code == 0
        // on failure the state stays the opposite of the requested action
        val event = CollectionEvent(success, if (success) type == 1 else type != 1, contentId)
        // The event is posted before the success check, so subscribers receive it in both
        // outcomes.
        EventBus.getDefault().post(event)
        if (!success) {
            // Prefers the server's message and falls back to the generic error text from
            // CommunityHelper.
            val message = response.body()?.message ?: CommunityHelper.getErrorMessage()
            ToastUtils2.showToastSafe(
                AppContextHolder.getContext(),
                message
            )
            return
        }
        CollectionFeedback.showCollectToast(event, pageFrom)
    }

    private fun buildRequestBody(
        type: Int,
        contentId: Long,
        itemType: Int,
        itemUserId: Long
    ): JSONObject {
        val body = JSONObject()
        // JSONObject.put can throw JSONException; any failure is printed and the partly filled
        // body is still returned and sent.
        try {
            body.put("type", type)
            body.put("item_id", contentId)
            body.put("item_type", itemType)
            body.put("item_user_id", itemUserId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return body
    }

}
