package com.oblatia.yunyu.home.dratevio.module

import com.oblatia.yunyu.home.fw.module.ComposeModuleItem
import com.oblatia.yunyu.home.fw.module.CompositeModuleData
import com.oblatia.yunyu.home.dratevio.DratevioHost

/**
 * Composite module item bound to DratevioHost that also receives the host's listener callbacks.
 */
abstract class DratevioComposeModuleItem<T : CompositeModuleData>(
    context: DratevioHost, type: Int
) : ComposeModuleItem<DratevioHost, T>(context, type), DratevioHost.DratevioHostListener
