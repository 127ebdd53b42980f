/*
 * Adapter entry holding a list of MemoriesAssembleModel items plus a has_more flag; getItemType
 * returns type, which defaults to 1.
 */
package com.velmefen.seeyou.ui.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import java.util.ArrayList

class MemoriesAssembleListModel : MultiItemEntity, Serializable {

    var type/*itemViewType*/: Int = 1
    var list: ArrayList<MemoriesAssembleModel> = ArrayList()
    var has_more: Boolean = false

    override fun getItemType(): Int =
            type

}
