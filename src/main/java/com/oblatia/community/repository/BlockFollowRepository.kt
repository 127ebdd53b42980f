/*
 * Sends block and follow changes for another user to the server and reports each outcome to the
 * rest of the app. blockUser and followUser each build a small JSON body, send it as
 * application/json, and pass the response to a matching handler. The handler decides success from
 * both the HTTP result and a body code of 0. It then posts a BlockEvent or FollowEvent on the
 * default EventBus with the status to show, and shows a toast.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.event.BlockEvent
import com.oblatia.community.event.FollowEvent
import com.oblatia.community.model.BlockResponseDataModel
import com.oblatia.community.model.FollowResponseDataModel
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Response
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BlockFollowRepository : CommunityFeedCacheApi {

    /**
     * execute() returns the response directly, so the request runs on the calling thread. If
     * sending or handling throws, the exception is only printed, and no BlockEvent or toast
     * follows.
     */
    fun blockUser(blockStatus: Int, blockUserId: Long, preBlockStatus: Int) {
        val jsonObject = buildBlockBody(blockStatus, blockUserId)
        val msg = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            jsonObject.toString()
        )
        try {
            val response = ApiClient.getApi().blockUser(msg).execute()
            handleBlockResponse(response, blockStatus, blockUserId, preBlockStatus)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same flow as blockUser, with following_user_id in the body. An exception while
     * sending is printed and leaves no FollowEvent.
     */
    fun followUser(followStatus: Int, followingUserId: Long, preFollowStatus: Int) {
        val jsonObject = buildFollowBody(followStatus, followingUserId)
        val msg = RequestBody.create(
            "application/json".toMediaTypeOrNull(), jsonObject.toString()
        )
        try {
            val response = ApiClient.getApi().followUser(msg).execute()
            handleFollowResponse(response, followStatus, followingUserId, preFollowStatus)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleBlockResponse(
        response: Response<NetResponse<BlockResponseDataModel>>,
        status: Int,
        blockUserId: Long,
        preBlockStatus: Int
    ) {
        // Success needs both an HTTP success and a body code of 0. A missing body counts as
        // failure because null never equals 0.
        val isSuccess: Boolean = response.isSuccessful() && response.body()?.code == 0
        var realStatus = status
        if (isSuccess) {
            // The server's block_status replaces the requested one. If the body or its data is
            // null, the requested status is kept.
            realStatus = response.body()?.data?.block_status ?: status
        }
        // On failure the event carries the previous status so the UI can roll back
        val blockStatus = if (isSuccess) realStatus else preBlockStatus
        val blockEvent = BlockEvent(blockUserId, blockStatus, isSuccess)
        EventBus.getDefault().post(blockEvent)
        if (!isSuccess) {
            // Failure text prefers the server's message and falls back to the shared error message
            // from CommunityHelper.
            val msg = response.body()?.message ?: CommunityHelper.getErrorMessage()
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg)
        } else {
            // The toast is chosen by the requested status, not the server's. A status of 1 picks
            // the block text, and any other value picks the cancel-block text.
            val toastMsg: String =
                if (status == 1) DynamicLangController.getPluginString(
                    R.string.community_block_success_toast
                ) else DynamicLangController.getPluginString(
                    R.string.community_cancel_block_success_toast
                )
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), toastMsg)
        }
    }

    private fun handleFollowResponse(
        response: Response<NetResponse<FollowResponseDataModel>>,
        status: Int,
        followingUserId: Long,
        preFollowStatus: Int
    ) {
        val isSuccess: Boolean = response.isSuccessful() && response.body()?.code == 0
        var isFollowStatus = status
        // Stays 0 unless a successful response carries data, so a failed follow always reports
        // block status 0.
        var blockStatus = 0
        if (isSuccess) {
            response.body()?.data?.let {
                isFollowStatus = it.follow_status
                blockStatus = it.block_status
            }
        }
        // On failure the event carries the previous status so the UI can roll back
        val followStatus = if (isSuccess) isFollowStatus else preFollowStatus
        val followEvent = FollowEvent(followingUserId, followStatus, blockStatus, isSuccess)
        EventBus.getDefault().post(followEvent)
        // Only failures show a toast here. A successful follow change is reported through the
        // event alone.
        if (!isSuccess) {
            val msg = response.body()?.message ?: CommunityHelper.getErrorMessage()
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg)
        }
    }

    /**
     * JSONObject.put declares JSONException. If one is caught, the partly filled object is still
     * returned and sent.
     */
    private fun buildBlockBody(status: Int, blockUserId: Long): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("type", status)
            jsonObject.put("block_user_id", blockUserId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    private fun buildFollowBody(status: Int, followingUserId: Long): JSONObject {
        val groupObject = JSONObject()
        try {
            groupObject.put("type", status)
            groupObject.put("following_user_id", followingUserId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return groupObject
    }
}
