/*
 * Postpartum change card wrapping an optional PostpartumChangeModel as item type 71, keeping the
 * inherited sort value.
 */
package com.velmefen.seeyou.ui.activity.period.model

import androidx.annotation.Keep

import com.velmefen.seeyou.model.SortableModel

import java.io.Serializable

/**
 * 首页 - 产后身体变化
 */
@Keep
class PostpartumChangeCardModel : BaseHomeToolsModel(), SortableModel, Serializable{
    override fun getItemType(): Int {
        return 71
    }
    var data:PostpartumChangeModel? = null
}
