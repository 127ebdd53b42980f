/*
 * Holds a home tools card's optional layout and item list, and reports item type 64.
 */
package com.velmefen.seeyou.ui.activity.period.model

import com.velmefen.seeyou.model.SortableModel

class GeneralToolsHomeCardModel:BaseHomeToolsModel(), SortableModel{
    var layout: GtLayoutParam? = null
    var list: MutableList<GeneralToolsItemModel>? = null
    override fun getItemType(): Int {
        return 64
    }

    /**
     * Passes the inherited sort value through unchanged.
     */
    override fun getSort(): Int {
        return sort
    }
}
