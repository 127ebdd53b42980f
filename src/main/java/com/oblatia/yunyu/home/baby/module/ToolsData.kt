package com.oblatia.yunyu.home.baby.module

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.ModuleData

/**
 * Data of the baby tools module: the title and "more" link come from [ModuleData].
 */
@Keep
class ToolsData(type: Int) : ModuleData(type) {
    var tools: MutableList<Tool>? = null
}
