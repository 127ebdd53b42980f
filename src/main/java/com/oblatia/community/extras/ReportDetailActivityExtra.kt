/*
 * Carries the ids, author nickname, title and body of the content being reported, as a
 * Serializable activity extra.
 */
package com.oblatia.community.extras

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ReportDetailActivityExtra:Serializable {
    var contentId: Long = 0 // 内容ID
    var userId: Long = 0 // 用户id
    var userScreenName: String = "" // 用户昵称
    var contentTitle: String = ""       // 内容标题
    var contentBody: String = ""        // 内容body
}
