/*
 * Serializable event pairing a message's uuId with a status code; a new event defaults to
 * PRINT_START with isPrinted false.
 */
package com.velmefen.seeyou.ui.model

import java.io.Serializable

class ChatAiStatusEvent(var //当前uuid
                        uuId: String = "", var status: Int = PRINT_START) :
        Serializable {

    var isPrinted/*动画是否播放过*/: Boolean = false


    companion object {
        /**
         * Codes run 1 to 9: 1–4 cover sending, 5–6 receiving, 7–9 printing.
         */
        const val SEND_START: Int = 1
        const val SEND_FAIL_NO_RESPONSE: Int = 2//无服务器响应
        const val SEND_FAIL_NO_NETWORK: Int = 3//无网络
        const val SEND_SUCCESS: Int = 4
        const val RECEIVE_END: Int = 5//收起处理
        const val RECEIVE_TCP_TIME_OUT: Int = 6//接不到消息
        const val PRINT_START: Int = 7
        const val PRINT_OVER: Int = 8
        const val PRINT_ING: Int = 9
    }

}
