package com.oblatia.yunyu.home.baby.module.head

import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.baby.module.babyinfo.MoreThan1AgeBabyInfoModuleItem
import com.oblatia.yunyu.home.fw.module.ItemFactory

/**
 * Head module whose baby-info child is created as a MoreThan1AgeBabyInfoModuleItem; its layout,
 * margins, width updates and tools child are inherited from BaseHeadModuleItem.
 */
class MoreThan1AgeHeadModuleItem(context: BabyHomeView, type: Int) : BaseHeadModuleItem(context, type) {
    override fun getItemFactory(): ItemFactory<BabyHomeView> = itemFactory
    private val itemFactory: ItemFactory<BabyHomeView> = ItemFactory { c, t -> MoreThan1AgeBabyInfoModuleItem(c, t) }
}
