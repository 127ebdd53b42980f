package com.oblatia.yunyu.home.baby.module

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.CompositeModuleData

/**
 * Head of the baby home tab, holding the baby info and tools modules as sub-modules.
 */
@Keep
class HeadData(type: Int) : CompositeModuleData(type) {

    var babyData: BabyData?
        set(value) {
            setSubModule(value, BabyModules.BABY_INFO.type)
        }
        get() = getSubModule(BabyModules.BABY_INFO.type) as? BabyData

    var toolsData: ToolsData?
        set(value) {
            setSubModule(value, BabyModules.TOOLS.type)
        }
        get() = getSubModule(BabyModules.TOOLS.type) as? ToolsData
}
