/*
 * Bundles the target content's ids, author, text, type, list position, source page and bottom
 * action entries into a Serializable object passed as an activity extra.
 */
package com.oblatia.community.extras

import androidx.annotation.Keep

import com.oblatia.community.model.BottomActionModel

import java.io.Serializable

@Keep
class DislikeActivityExtra:Serializable {
    var contentId: Long = 0 // 内容ID
    var userId: Long = 0 // 用户id
    var userScreenName: String = "" // 用户昵称
    var contentTitle: String = ""       // 内容标题
    var contentBody: String = ""        // 内容body
    var itemType: Int = 0                 // 枚举值
    var position: Int = 0
    var pageFrom: String = ""             // 从哪个页面进入的
    var datas: ArrayList<BottomActionModel> = arrayListOf()
}
