package com.velmefen.seeyou.ui.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * itemType returns type, so type picks the adapter view for this row.
 */
open class ChatAiModel : MultiItemEntity, Serializable {

    var type/*上屏类型*/: Int = 0
    var id/*消息id*/: String = ""
    var uuId/*本地uuid*/: String = ""
    var sessionId/*当前会话id*/: String = ""
    var content/*消息内容*/: String = ""
    var isShowTime/*是否需要显示时间*/: Boolean = false
    var timeMillis/*时间 时间戳*/: Long = 0L
    /**
     * Defaults to 1, which is STATUS_SUCCESS, so a new model counts as sent until set to
     * STATUS_SENDING.
     */
    var sendStatus/*发送状态，包括发送中，发送成功，发送失败*/: Int = 1
    var isFinished/*是否跳出循环*/: Boolean = false
    var floor/*楼层数*/: Int = 0
    var retryTimes/*重试次数*/: Int = 0
    var duration/*一句话时长*/: Long = 0L
    var isHistory/*是否是历史消息*/: Boolean = false
    var content_type/*内容类型*/: Int = 0
    var isAppraise/*是否是点评类的文案*/: Boolean = false
    var scroe/*分数*/: Int = 0
    /**
     * Takes one of LIKE_DISLIKE, LIKE_NORMAL or LIKE_LIKE (-1, 0, 1).
     */
    var like/*点赞，默认 0 normal, 1 , -1*/: Int = LIKE_NORMAL
    var printTextIndex/*记录最后打印字符*/: Int = 0
    var columnId/*专栏id*/: Int = 0
    var isShowAnimation: Boolean = true

    override fun getItemType(): Int =
            type


    companion object {

        var LIKE_DISLIKE/*点踩*/: Int = -1
        var LIKE_NORMAL/*正常*/: Int = 0
        var LIKE_LIKE/*点赞*/: Int = 1

        var STATUS_SENDING/*发送中*/: Int = 0
        var STATUS_SUCCESS/*发送成功*/: Int = 1
        var STATUS_FAIL/*发送失败*/: Int = -1

        var CONTENT_TYPE_TEXT_GUIDE/*引导文案类型*/: Int = -1
        var CONTENT_TYPE_TEXT/*普通文本*/: Int = 1;
        var CONTENT_TYPE_APPRAISE/*点评*/: Int = 2
        var CONTENT_TYPE_TEXT_SYSTEM/*系统默认*/: Int = 3
        var CONTENT_TYPE_SUBSCRIBE_PLUS/*订阅会员引导*/: Int = 4
        var CONTENT_TYPE_MEMORIES/*时光记忆*/: Int = 5

    }

}
