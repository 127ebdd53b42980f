/*
 * Wraps the chat AI HTTP calls: feedback scores, appraisals, memory lists, chat start-up and
 * sending a chat message. Most methods build a JSON body or path arguments and enqueue an async
 * call tied to the host's lifecycle owner. Each then hands the result to optional success and fail
 * consumers. Feedback and appraisal also write the value into the local message store on success.
 * initChat caches its response so that a later failure can return it. sendChatMessage blocks, and
 * it shares one Handler that fires a 60-second timeout and posts status events.
 */
package com.velmefen.seeyou.ui.helper

import android.os.Handler
import androidx.annotation.WorkerThread
import app.chat.api.ChatApiProvider
import app.lifecycle.ReleaseCallback
import app.net.host.ApiEndpoint
import com.velmefen.seeyou.socket.db.ChatMessageManager
import com.velmefen.seeyou.socket.db.controller.ChatMessageController
import com.velmefen.seeyou.ui.model.ChatAiStatusEvent
import com.velmefen.seeyou.ui.model.ChatAppraiseModel
import com.velmefen.seeyou.ui.model.ChatFeedBackModel
import com.velmefen.seeyou.ui.model.ChatInitModel
import com.velmefen.seeyou.ui.model.ChatMessageModel
import com.velmefen.seeyou.ui.model.MemoriesAssembleListModel
import com.velmefen.seeyou.ui.model.MemoriesListModel
import com.velmefen.seeyou.ui.model.PostChatMessageDataModel
import com.velmefen.seeyou.ui.util.ChatAiPrefs
import com.velmefen.seeyou.ui.util.JsonUtils
import com.oblatia.framework.http.HttpFilterRules
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.melnerix.callbacks.NetResultCallBack
import com.melnerix.extensions.toJsonBody
import com.melnerix.ifunctions.IConsumer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import ui.host.HostProvider

/**
 * @Description ai 网络请求
 */
class ChatAiNetDataLoader(mContext: HostProvider) :
    AutoReleaseLifecycleObserver(mContext.lifecycleOwner), ReleaseCallback {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this loader, so
     * timeout callbacks run there and not on the worker calling sendChatMessage. Every
     * sendChatMessage call shares this one Handler.
     */
    private val handler = Handler()

    override fun onRelease() {
    }

    companion object {
        /**
         * Content type for every JSON RequestBody built in this class.
         */
        const val JSON_MEDIA_TYPE = "application/json"
    }

    private val hostContext: HostProvider = mContext

    /**
     * 反馈评分
     *
     * @param session_id
     * @param msg_id
     * @param score
     * @param success
     * @param fail
     */
    fun sendFeedback(
        session_id: String, msg_id: String, score: Int, success: IConsumer<ChatFeedBackModel?>?,
        fail: IConsumer<String?>?
    ) {
        val data = JSONObject()
        // msg_id is not sent to the server. It is only used below to update the local copy of the
        // message.
        data.put("session_id", session_id)
        data.put("score", score)
        val requestBody = RequestBody.create(JSON_MEDIA_TYPE.toMediaTypeOrNull(), data.toString())
        ChatApiProvider.getApi().feedback(requestBody)
            .enqueue(object : NetResultCallBack<ChatFeedBackModel>(hostContext.lifecycleOwner, null) {
                override fun onSuccess(data: ChatFeedBackModel) {
                    if (success != null) {
                        success.accept(data)
                    }
                    // The local score changes only after the server accepts it, and after the
                    // caller's success consumer has run.
                    ChatMessageManager.getInstance().updateScore(msg_id, score)
                }

                override fun onFailure(code: Int, message: String?) {
                    if (fail != null) {
                        // The code and message are dropped, so fail consumers always get an empty
                        // string.
                        fail.accept("")
                    }
                }
            })
    }

    /**
     * Status 2 is posted by sendChatMessage on timeout, on a non-successful response and on any
     * exception. Other code can also call this method directly.
     */
    fun postStatusEvent(uuid: String) {
        val eventBus = EventBus.getDefault()
        val event = ChatAiStatusEvent()
        event.status = 2
        event.uuId = uuid
        eventBus.post(event)
    }

    fun fetchMemoriesAssemble(
        from_month: String, to_month: String, success: IConsumer<MemoriesAssembleListModel>?,
        fail: IConsumer<String?>?
    ) {
        // The month strings go to the API unchanged, with no format check here.
        ChatApiProvider.getApi().memories(from_month, to_month)
            .enqueue(object : NetResultCallBack<MemoriesAssembleListModel>(hostContext.lifecycleOwner, null) {
                override fun onSuccess(data: MemoriesAssembleListModel) {
                    if (success != null) {
                        success.accept(data)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    if (fail != null) {
                        fail.accept("")
                    }
                }
            })
    }

    fun fetchMemories(
        date: String, success: IConsumer<MemoriesListModel?>?,
        fail: IConsumer<String?>?
    ) {
        ChatApiProvider.getApi().memoriesDetail(date)
            .enqueue(object : NetResultCallBack<MemoriesListModel>(hostContext.lifecycleOwner, null) {
                override fun onSuccess(data: MemoriesListModel) {
                    if (success != null) {
                        success.accept(data)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    if (fail != null) {
                        fail.accept("")
                    }
                }
            })
    }

    /**
     * 提交评价
     *
     * @param msg_id
     * @param appraise
     * @param success
     * @param fail
     */
    fun sendAppraise(
        msg_id: String, appraise: Int, success: IConsumer<ChatAppraiseModel?>?,
        fail: IConsumer<String?>?
    ) {
        val data = JSONObject()
        data.put("message_id", msg_id)
        data.put("appraise", appraise)

        val requestBody = RequestBody.create(JSON_MEDIA_TYPE.toMediaTypeOrNull(), data.toString())
        ChatApiProvider.getApi().appraise(requestBody)
            .enqueue(object : NetResultCallBack<ChatAppraiseModel>(hostContext.lifecycleOwner, null) {
                override fun onSuccess(data: ChatAppraiseModel) {
                    if (success != null) {
                        success.accept(data)
                    }
                    // As with feedback, the local appraise value is written only after the server
                    // succeeds.
                    ChatMessageManager.getInstance().updateAppraise(msg_id, appraise)
                }

                override fun onFailure(code: Int, message: String?) {
                    if (fail != null) {
                        fail.accept("")
                    }
                }
            })
    }

    fun initChat(
        refresh: Boolean, success: IConsumer<ChatInitModel>?, fail: IConsumer<ChatInitModel?>?
    ) {
        val data = JSONObject()
        data.put("refresh", refresh)
        val requestBody = RequestBody.create(JSON_MEDIA_TYPE.toMediaTypeOrNull(), data.toString())
        ChatApiProvider.getApi().initChat(requestBody)
            .enqueue(object : NetResultCallBack<ChatInitModel>(hostContext.lifecycleOwner, null) {
                override fun onSuccess(response: ChatInitModel) {
                    if (success != null) {
                        success.accept(response)
                    }
                    // Caches the serialized response after the consumer runs, so the failure path
                    // can return the last good init.
                    ChatAiPrefs.getInstance().setInitStr(JsonUtils.toJson3(response))
                }

                override fun onFailure(code: Int, message: String?) {
                    if (fail != null) {
                        // The failure path returns the cached model instead of an error. Its
                        // consumer type admits null, so callers should handle having no cached
                        // init.
                        fail.accept(ChatAiPrefs.getInstance().getInitModel())
                    }
                }
            })
    }

    /**
     * Uses a blocking execute(), so it must not run on the main thread.
     */
    @WorkerThread
    fun sendChatMessage(posMessageModel: PostChatMessageDataModel) {
        try {
            // After 60000 ms (60 s) the message is flagged as timed out and status 2 is posted.
            // The flag makes a late response be ignored below.
            handler.postDelayed({
                posMessageModel.isTimeOut = true
                postStatusEvent(posMessageModel.uuid)
            }, 60000)
            val apiEndpoint = ApiEndpoint(HostConfig.getChatHost(), "/v2/chat", 1)
            // Registers the chat URL and its path keyword with the HTTP filter rules before the
            // request is made.
            HttpFilterRules.addFilterRule(apiEndpoint.url, 1)
            HttpFilterRules.getUrlKeywords().add("/v2/chat")
            val input = toJsonBody(posMessageModel)
            val response = ChatApiProvider.getApi().chat(input).execute()
            // If the timeout already fired, the response is dropped without further events,
            // because status 2 was already posted.
            if (!posMessageModel.isTimeOut) {
                // Passing null clears every pending callback on the shared Handler, not only this
                // message's timeout.
                handler.removeCallbacksAndMessages(null)
                if (response.isSuccessful()) {
                    // For non-HTTP chat types, an image-free reply is not saved here; a status
                    // timer is started for the uuid instead. A reply holding an image is saved
                    // from the raw body.
                    if (posMessageModel.chat_type != ChatInitModel.CHAT_TYPE_HTTP) {
                        val messageModelNetResponse = response.body()
                        if (!containsImage(messageModelNetResponse?.data)) {
                            ChatMessageController.getInstance().startAiStatusTimer(posMessageModel.uuid)
                        } else {
                            ChatMessageController.getInstance()
                                .saveMessagesFromJson(response.bodyString())
                        }
                    } else {
                        // For the HTTP chat type the reply body is always saved directly.
                        ChatMessageController.getInstance()
                            .saveMessagesFromJson(response.bodyString())
                    }
                    // Status 4 is posted after any successful response, whichever save branch ran.
                    val eventBus = EventBus.getDefault()
                    val event = ChatAiStatusEvent()
                    event.status = 4
                    event.uuId = posMessageModel.uuid
                    eventBus.post(event)
                } else {
                    postStatusEvent(posMessageModel.uuid)
                }
            }
        } catch (e: Exception) {
            // Any exception, including one from execute(), cancels pending timeouts and posts
            // status 2.
            e.printStackTrace()
            handler.removeCallbacksAndMessages(null)
            postStatusEvent(posMessageModel.uuid)
        }
    }

    /**
     * Returns true if any item has content type 3, and false for a null model. It scans every item
     * without stopping early, so types [1, 3, 1] give true and [1, 2] give false.
     */
    private fun containsImage(messageModel: ChatMessageModel?): Boolean {
        if (messageModel == null) {
            return false
        }
        var contains = false
        for (model in messageModel.message_data) {
            // content type 3 marks an image message
            if (model.content_type == 3) {
                contains = true
            }
        }
        return contains
    }
}
