package com.oblatia.yunyu.home.baby.module

import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.fw.module.ModuleItem

/**
 * Single-module item of the baby home tab; it also hears the host's baby changes.
 */
abstract class BabyModuleItem<T : ModuleData>(
    context: BabyHomeView, type: Int
) : ModuleItem<BabyHomeView, T>(context, type), BabyHomeView.BabyChangeListener
