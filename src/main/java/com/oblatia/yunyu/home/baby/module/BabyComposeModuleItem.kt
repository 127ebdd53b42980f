package com.oblatia.yunyu.home.baby.module

import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.fw.module.ComposeModuleItem
import com.oblatia.yunyu.home.fw.module.CompositeModuleData

/**
 * Item of the baby home tab built from child modules.
 */
abstract class BabyComposeModuleItem<T : CompositeModuleData>(
    context: BabyHomeView, type: Int
) : ComposeModuleItem<BabyHomeView, T>(context, type)
