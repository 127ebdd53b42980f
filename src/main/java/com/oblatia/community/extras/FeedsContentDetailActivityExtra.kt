/*
 * Carries content and comment ids, preview and display flags, plus two analytics values, as a
 * Serializable activity extra.
 */
package com.oblatia.community.extras

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class FeedsContentDetailActivityExtra:Serializable {
    var contentId: Long = 0
    var commentId: Long = 0
    var preview: Int = 0 // 是否预览
    var showType: Int = 0 // 显示类型

    /**
     *
     *bi数据埋点
     */
    var biExtPosition: Int = 0
    var biExtEntrance: Int = 0
}
