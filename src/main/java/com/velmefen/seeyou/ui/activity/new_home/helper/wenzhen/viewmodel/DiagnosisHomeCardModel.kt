/*
 * Card model for the diagnosis home card, holding the item list that transforData fills and
 * reporting item type 55 for layout selection.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel

import com.velmefen.seeyou.model.SortableModel
import com.velmefen.seeyou.ui.activity.period.model.BaseHomeToolsModel

/**
 * 问诊卡片
 */
class DiagnosisHomeCardModel : BaseHomeToolsModel(), SortableModel {

    var list: List<DiagnosisItemModel>? = null

    override fun getItemType(): Int {
        return 55
    }

    override fun getSort(): Int {
        return sort
    }
}
