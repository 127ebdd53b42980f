package com.oblatia.yunyu.home.dratevio.module

import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.fw.module.ModuleItem
import com.oblatia.yunyu.home.dratevio.DratevioHost

/**
 * Single-module item bound to DratevioHost that also receives the host's listener callbacks.
 */
abstract class DratevioModuleItem<T : ModuleData>(
    context: DratevioHost, type: Int
) : ModuleItem<DratevioHost, T>(context, type), DratevioHost.DratevioHostListener
