package com.velmefen.seeyou.ui.model

import java.io.Serializable

class PostChatMessageDataModel : Serializable {

    /**
     * Expected to hold CHAT_TYPE_TCP (1) or CHAT_TYPE_HTTP (2).
     */
    var chat_type /*：上行（用户输入）类型 http /tcp */: Int = 0

    var session_id /*：会话id */: String = ""

    var sign /* 签名 */: String = ""

    /**
     * A string here, unlike ChatAiModel.timeMillis.
     */
    var time/* :时间*/: String = ""

    var content/* 内容 */: String = ""

    var content_type/*内容类型*/: Int = 0

    var uuid/*uuid */: String = ""

    var isTimeOut/*是否超时*/: Boolean = false

    var msg_type/*消息类型*/: Int = 0
}
