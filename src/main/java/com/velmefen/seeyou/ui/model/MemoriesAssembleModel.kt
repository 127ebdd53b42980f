/*
 * Adapter entry holding a month string and a MemoriesModel list; getItemType returns type, which
 * defaults to 1.
 */
package com.velmefen.seeyou.ui.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import java.util.ArrayList

class MemoriesAssembleModel : MultiItemEntity, Serializable {

    var type/*itemViewType*/ = 1
    var month: String = ""

    var memories: ArrayList<MemoriesModel> = ArrayList()

    override fun getItemType(): Int =
            type

}
