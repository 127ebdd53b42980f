package com.oblatia.yunyu.home.baby.module.head

import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.baby.module.babyinfo.BabyInfoModuleItem
import com.oblatia.yunyu.home.fw.module.ItemFactory

/**
 * Head module whose baby-info child is created as a BabyInfoModuleItem; its layout, margins, width
 * updates and tools child all come from BaseHeadModuleItem.
 */
class HeadModuleItem(context: BabyHomeView, type: Int) : BaseHeadModuleItem(context, type) {
    override fun getItemFactory(): ItemFactory<BabyHomeView> = itemFactory
    private val itemFactory: ItemFactory<BabyHomeView> = ItemFactory { c, t -> BabyInfoModuleItem(c, t) }
}
