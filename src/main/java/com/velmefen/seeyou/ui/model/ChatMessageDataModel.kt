package com.velmefen.seeyou.ui.model

import java.io.Serializable

/**
 * One message of a chat session as the server sends it, e.g. the guide words of a new session.
 */
class ChatMessageDataModel : Serializable {

    var msg_id/*消息id*/: String = ""

    var session_id/*会话id*/: String = ""

    var content/*内容*/: String = ""

    var is_finish/*是否结束*/: Boolean = false

    /**
     * Milliseconds as a string; the reader parses it.
     */
    var timestamp/*时间*/: String = ""

    var msg_type/*消息类型*/: Int = 0
}
