package com.velmefen.seeyou.ui.helper

import chat.ChatChannel
import com.velmefen.seeyou.socket.controller.SocketReceiverController

/**
 * ChatAi TCP Socket 回调处理
 *
 * 注册 TCP Socket 消息监听
 */
class ChatAiSocketCallback : ChatChannel {
    override fun register() {
        // ChatAiManager calls this when an initialized chat is of TCP type.
        SocketReceiverController.getInstance().registerListener()
    }
}
