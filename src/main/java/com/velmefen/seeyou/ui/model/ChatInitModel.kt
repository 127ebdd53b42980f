/*
 * Serializable chat setup holding the request type, guide words, input limits and session id.
 */
package com.velmefen.seeyou.ui.model

import java.io.Serializable
import java.util.ArrayList

class ChatInitModel : Serializable {
    var chat_type/*上行请求类型*/: Int = 0
    var guide_words: ArrayList<ChatMessageDataModel> = ArrayList()
    var max_input/*非订阅上限*/: Int = 300
    var max_input_subscribe/*订阅上限*/: Int = 300
    var session_id/*会话id*/: String = ""
    var show_appraise/*加载是否显示点评*/: Boolean = false

    companion object {
        @JvmStatic
        val CHAT_TYPE_TCP: Int = 1
        @JvmStatic
        val CHAT_TYPE_HTTP: Int = 2
    }
}
