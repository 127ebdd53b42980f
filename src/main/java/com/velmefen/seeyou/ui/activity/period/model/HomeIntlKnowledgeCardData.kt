/*
 * Wraps an optional IntlKnowledgeData as home item type 68, keeping the sort value from
 * BaseHomeToolsModel.
 */
package com.velmefen.seeyou.ui.activity.period.model

import com.velmefen.seeyou.model.SortableModel

import java.io.Serializable

/**
 * 首页 - 知识卡片
 */
class HomeIntlKnowledgeCardData : BaseHomeToolsModel(), SortableModel,Serializable{
    override fun getItemType(): Int {
        return 68
    }
    var data:IntlKnowledgeData? = null
}
