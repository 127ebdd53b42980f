/*
 * Header born-card data: an optional title and button label for BornModuleItem.
 */
package com.oblatia.yunyu.home.dratevio.module

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.ModuleData

@Keep
class BornData(type: Int) : ModuleData(type) {
    var title: String? = null
    var btnText: String? = null
}
