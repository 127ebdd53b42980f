/*
 * Marks a general tool item as multi-item type 1, so an adapter delegate registered for type 1
 * draws it.
 */
package com.velmefen.seeyou.ui.activity.period.general.recycler

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.ui.activity.period.model.GeneralToolsItemModel

/**
 * 通用小工具子项的类型
 */
class GeneralToolsItemNormalModel : GeneralToolsItemModel(), MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }

}
