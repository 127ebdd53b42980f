/*
 * Holds the knowledge card's has_right value and its items, defaulting to zero and an empty list.
 */
package com.velmefen.seeyou.ui.activity.period.model

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 首页卡片数据
 */
@Keep
open class IntlKnowledgeData:Serializable {
    var has_right:Int = 0
    /**
     * Non-null type that starts as an empty list.
     */
    var list = mutableListOf<IntlKnowledgeItemData>()
}
