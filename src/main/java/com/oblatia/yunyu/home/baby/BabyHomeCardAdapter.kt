/*
 * Supplies the baby home page adapter with item factories keyed by module type. The two head
 * modules get a new item per call, built from the factory's two arguments. The news type ignores
 * both arguments.
 */
package com.oblatia.yunyu.home.baby

import com.oblatia.yunyu.home.baby.module.BabyModules
import com.oblatia.yunyu.home.baby.module.head.HeadModuleItem
import com.oblatia.yunyu.home.baby.module.head.MoreThan1AgeHeadModuleItem
import com.oblatia.yunyu.home.framework.CardHomeAdapter
import com.oblatia.yunyu.home.fw.module.ItemFactory
import com.oblatia.yunyu.home.fw.module.Modules
import com.oblatia.yunyu.home.dratevio.news.BabyNewsModuleItem

class BabyHomeCardAdapter(
    context: BabyHomeView
) : CardHomeAdapter<BabyHomeView>(context) {

    /**
     * Built from the same context that is passed to the superclass constructor.
     */
    private val newsModuleItem = BabyNewsModuleItem(context)

    override fun createItemFactories(): Map<Int, ItemFactory<BabyHomeView>> = hashMapOf(
        BabyModules.HEAD.type to ItemFactory<BabyHomeView> { c, i -> HeadModuleItem(c, i) },
        BabyModules.HEAD_MORE_THAN_1AGE.type to ItemFactory<BabyHomeView> { c, i -> MoreThan1AgeHeadModuleItem(c, i) },
        // the news module item is created once and shared
        Modules.NEWS.type to ItemFactory<BabyHomeView> { _, _ -> newsModuleItem }
    )

}
