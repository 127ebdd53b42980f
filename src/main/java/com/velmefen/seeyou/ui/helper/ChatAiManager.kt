/*
 * Coordinates the AI chat flow: it initializes a chat session through ChatAiNetDataLoader, stores
 * outgoing messages in the local message table, signs and posts them, and posts ChatAiStatusEvent
 * updates on EventBus. sendChatMessage is the entry point. On a background thread it either stores
 * the message locally and starts initChat when no session is ready, or hands the message to
 * saveAndSendMessage. The loading and initialized flags live in the companion object, so every
 * instance shares them. The uuid of the last sent message is kept on ChatMessageController, and
 * addRetryExhaustedMessage reads it back.
 */
package com.velmefen.seeyou.ui.helper

import android.text.TextUtils
import app.AppContextHolder
import app.FrameworkClient
import com.google.gson.Gson
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.socket.db.ChatMessageDo
import com.velmefen.seeyou.socket.db.ChatMessageManager
import com.velmefen.seeyou.socket.db.controller.ChatMessageController
import com.velmefen.seeyou.ui.model.ChatAiInfo
import com.velmefen.seeyou.ui.model.ChatAiStatusEvent
import com.velmefen.seeyou.ui.model.ChatAppraiseModel
import com.velmefen.seeyou.ui.model.ChatFeedBackModel
import com.velmefen.seeyou.ui.model.ChatInitModel
import com.velmefen.seeyou.ui.model.MemoriesAssembleListModel
import com.velmefen.seeyou.ui.model.MemoriesListModel
import com.velmefen.seeyou.ui.model.PostChatMessageDataModel
import com.velmefen.seeyou.ui.util.ChatAiPrefs
import com.velmefen.seeyou.ui.util.kotlinext.runInBackground
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.quavolix.calendar.util.format.DateFormatUtil
import com.oblatia.sdk.core.DigestUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.melnerix.ifunctions.IConsumer
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import ui.host.HostProvider
import java.util.Calendar

/**
 * ChatAi 业务管理类
 *
 * 管理聊天初始化状态、发送消息、后台数据加载等
 */
class ChatAiManager(private val mContext: HostProvider) {
    private val AppKey = "YOUR_SIGN_KEY_A"
    private val TestKey = "YOUR_SIGN_KEY_B"

    /**
     * Created on first use and kept for the life of this manager; every network call and the
     * release in startChat go through this one instance.
     */
    private val loader: ChatAiNetDataLoader by lazy {
        ChatAiNetDataLoader(mContext)
    }

    companion object {
        /**
         * Shared by every ChatAiManager instance; written by the init callbacks and the setters,
         * and read by sendChatMessage to decide whether a message can go straight to
         * saveAndSendMessage.
         */
        private var initialized = false
        /**
         * Blocks a second initChat request while one is in flight; either init callback clears it.
         */
        private var loading = false

        /**
         * 是否已初始化聊天
         */
        fun isInitialized() = initialized

        /**
         * 是否正在初始化聊天
         */
        fun isLoading() = loading

        /**
         * 设置初始化状态
         */
        fun setInitialized(initializedState: Boolean) {
            initialized = initializedState
        }

        /**
         * 设置正在初始化状态
         */
        fun setLoading(loadingState: Boolean) {
            loading = loadingState
        }

    }

    /**
     * 启动聊天（注册 TCP 监听等）
     */
    private fun startChat(chatType: Int) {
        // Only the TCP chat type registers the socket listener; any other type calls onRelease on
        // the loader instead.
        if (chatType == ChatInitModel.CHAT_TYPE_TCP) {
            ChatAiSocketCallback().register()
        } else {
            loader.onRelease()
        }
    }

    /**
     * 存储消息并发送到服务器
     */
    private fun saveAndSendMessage(
        content: String,
        sessionId: String,
        chatType: Int,
        contentType: Int,
        messageUuid: String?,
        isRetryFromTcpTimeOut: Boolean? = false,
    ) {
        val isNetwork = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())

        // 生成或复用 UUID
        val uuid = if (!TextUtils.isEmpty(messageUuid) && isRetryFromTcpTimeOut != true) {
            messageUuid ?: ""
        } else {
            val newUuid = ChatMessageManager.generateUuid()
            val message = ChatMessageDo().apply {
                setContentType(contentType)
                this.content = content
                isMe = true
                msgID = newUuid
                setUuid(newUuid)
                timeMillis = System.currentTimeMillis()
                setSendStatus(if (isNetwork) 1 else -1)
            }
            // The new row is stored only when the flag is exactly false, so a TCP-timeout retry
            // (true) or null gets a new uuid with no stored message.
            if (isRetryFromTcpTimeOut == false) {
                ChatMessageController.getInstance().insertOrUpdate(message)
            }
            newUuid
        }

        // Records the uuid on the controller so addRetryExhaustedMessage can attach its error row
        // to this send.
        ChatMessageController.getInstance().uuid = uuid

        if (isNetwork) {
            val model = PostChatMessageDataModel().apply {
                this.content = content
                session_id = sessionId
                chat_type = chatType
                content_type = contentType
                this.uuid = uuid
                // The time is formatted with a numeric zone offset, and the same string goes into
                // the signature buffer below, so the two values match.
                time = DateFormatUtil.getFormatter()
                    .format("yyyy-MM-dd'T'HH:mm:ssZ", Calendar.getInstance())
            }

            // Builds content=…&session_id=…&time=…&content_type=…&uid=…& with the key appended
            // directly and the values unencoded; changing the field order or format changes the
            // digest.
            val stringBuffer = StringBuffer().apply {
                append("content=").append(content).append("&")
                append("session_id=").append(sessionId).append("&")
                append("time=").append(model.time).append("&")
                append("content_type=").append(model.content_type).append("&")
                append("uid=").append(FrameworkClient.getInstance().userId).append("&")
                val p = if (ConfigManager.getInstance(FrameworkApplication.getContext()).isTestEnvironment()) AppKey else TestKey
                append(p)
            }
            // In the test environment the sign is a fixed literal and the buffer's digest is not
            // used; otherwise the sign is the MD5 of the whole buffer.
            model.sign = if (ConfigManager.getInstance(FrameworkApplication.getContext()).isTestEnvironment()) "quavolix_test" else DigestUtils.md5(stringBuffer.toString())
            loader.sendChatMessage(model)
        } else {
            // Offline, nothing is sent and status 3 is posted for this uuid.
            EventBus.getDefault().post(ChatAiStatusEvent().apply {
                status = 3
                uuId = uuid
            })
        }
    }

    /**
     * 保存本地消息并反馈通知
     */
    private fun saveLocalMessageAndNotify(content: String, contentType: Int) {
        val isNetwork = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())
        val uuid = ChatMessageManager.generateUuid()

        val message = ChatMessageDo().apply {
            setContentType(contentType)
            this.content = content
            isMe = true
            msgID = uuid
            setUuid(uuid)
            timeMillis = System.currentTimeMillis()
            setSendStatus(if (isNetwork) 1 else -1)
        }
        // Each call stores a new row under a fresh uuid; sendChatMessage reaches this method only
        // when the caller passed no uuid.
        ChatMessageController.getInstance().insertOrUpdate(message)

        if (isNetwork) {
            loader.postStatusEvent(uuid)
        }

        // Status 2 with network and 3 without, the same mapping postAiStatus uses.
        EventBus.getDefault().post(ChatAiStatusEvent().apply {
            status = if (isNetwork) 2 else 3
            uuId = uuid
        })
    }

    /**
     * 发送 AI 状态广播事件
     */
    private fun postAiStatus(uuid: String?) {
        val isNetwork = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())
        // Posts only an event and writes nothing to the table; a null uuid becomes an empty
        // string.
        EventBus.getDefault().post(ChatAiStatusEvent().apply {
            status = if (isNetwork) 2 else 3
            uuId = uuid ?: ""
        })
    }

    /**
     * 添加重试达到上限的消息
     */
    fun addRetryExhaustedMessage() {
        // Reads the uuid left by the most recent saveAndSendMessage call, so the error row shares
        // that message's uuid and msgID.
        val uuid = ChatMessageController.getInstance().uuid
        val errorMessage = ChatMessageDo().apply {
            // Content type -1 with isFinish set; unlike the user rows above, isMe is not set here.
            setContentType(-1)
            content = AppContextHolder.getContext().getString(R.string.chat_retry_max_times)
            msgID = uuid
            setUuid(uuid)
            isFinish = true
            timeMillis = System.currentTimeMillis()
            setSendStatus(1)
        }
        ChatMessageController.getInstance().insertOrUpdate(errorMessage)
    }

    /**
     * 获取会话记忆列表
     */
    fun loadMemoriesByRange(
        from_month: String,
        to_month: String,
        success: IConsumer<MemoriesAssembleListModel>?,
        fail: IConsumer<String?>?,
    ) {
        loader.fetchMemoriesAssemble(from_month, to_month, success, fail)
    }

    /**
     * 获取某日的会话记忆
     */
    fun loadMemoriesByDate(
        date: String,
        success: IConsumer<MemoriesListModel?>?,
        fail: IConsumer<String?>?,
    ) {
        loader.fetchMemories(date, success, fail)
    }

    /**
     * 获取聊天 AI 信息（远程配置）
     */
    fun getChatAiInfo(): ChatAiInfo? {
        val configCenter = ConfigCenterImpl.holder.getInstance()
        var aiInfo: ChatAiInfo? = null
        // The result is null when the config center is absent, the chat_assistant group is
        // missing, or Gson fails to parse it; a parse error is only printed.
        val configJson = configCenter?.getGroupJson(
            AppContextHolder.getContext(),
            "quavolix_app_setting",
            "chat_assistant"
        )
        if (configJson != null) {
            try {
                aiInfo = Gson().fromJson(configJson.toString(), ChatAiInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return aiInfo
    }

    /**
     * 消息点赞或点踩
     */
    fun appraiseMessage(
        msg_id: String, appraise: Int,
        success: IConsumer<ChatAppraiseModel?>?,
        fail: IConsumer<String?>?,
    ) {
        loader.sendAppraise(msg_id, appraise, success, fail)
    }

    /**
     * 初始化聊天会话
     */
    fun initChat(
        refresh: Boolean,
        success: IConsumer<ChatInitModel>?,
        fail: IConsumer<ChatInitModel?>?,
    ) {
        // A call made while another init is in flight returns at once, and neither of its
        // callbacks ever runs.
        if (loading) return
        loading = true
        loader.initChat(
            refresh,
            { data -> onInitSuccess(success, data) },
            { data -> onInitFailure(fail, data) })
    }

    /**
     * 初始化成功回调
     */
    private fun onInitSuccess(
        success: IConsumer<ChatInitModel>?,
        data: ChatInitModel,
    ) {
        // The flags are updated before the caller's callback, so success code already sees
        // isInitialized() true; startChat runs only after that callback returns.
        loading = false
        initialized = true
        success?.accept(data)
        startChat(data.chat_type)
    }

    /**
     * 初始化失败回调
     */
    private fun onInitFailure(
        fail: IConsumer<ChatInitModel?>?,
        data: ChatInitModel?,
    ) {
        // Clearing both flags lets the next sendChatMessage call start initChat again.
        loading = false
        initialized = false
        fail?.accept(data)
    }

    /**
     * 提交反馈
     */
    @Throws(JSONException::class)
    fun sendFeedback(
        session_id: String,
        msg_id: String,
        score: Int,
        success: IConsumer<ChatFeedBackModel?>?,
        fail: IConsumer<String?>?,
    ) {
        loader.sendFeedback(session_id, msg_id, score, success, fail)
    }

    /**
     * 发送聊天消息（入口）
     */
    fun sendChatMessage(
        content: String, session_id: String,
        chat_type: Int, content_type: Int,
        uuid: String? = "", isRetryFromTcpTimeOut: Boolean? = false,
        success: IConsumer<ChatInitModel>?,
    ) {
        // The work runs off the calling thread, so table writes and status events arrive
        // asynchronously.
        runInBackground {
            // With no initialized chat or no session id, the message never reaches
            // saveAndSendMessage. A retry (non-empty uuid) only gets a status event, and a new
            // message is stored locally. initChat then starts with refresh taken from
            // isDataCleared and no failure callback.
            if (!isInitialized() || StringUtils.isEmpty(session_id)) {
                if (!TextUtils.isEmpty(uuid)) {
                    postAiStatus(uuid)
                } else {
                    saveLocalMessageAndNotify(content, content_type)
                }
                initChat(ChatAiPrefs.getInstance().isDataCleared, success, null)
            } else {
                saveAndSendMessage(content, session_id, chat_type,
                    content_type, uuid, isRetryFromTcpTimeOut)
            }
        }
    }
}
