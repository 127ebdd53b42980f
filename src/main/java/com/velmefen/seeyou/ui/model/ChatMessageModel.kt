package com.velmefen.seeyou.ui.model

import java.io.Serializable

/**
 * The server's answer to a sent chat message: the messages it produced.
 */
class ChatMessageModel : Serializable {

    var message_data/*消息列表*/: List<ChatAiModel> = ArrayList()
}
