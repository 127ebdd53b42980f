/*
 * Composite header data whose two properties read and write sub-modules keyed by the BABY_INFO and
 * BABY_BORN types. A getter returns null when that sub-module is missing or is of another class.
 */
package com.oblatia.yunyu.home.dratevio.module

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.CompositeModuleData

@Keep
class HeadData(type: Int) : CompositeModuleData(type) {
    var babyData: BabyData?
        set(value) {
            setSubModule(value, DratevioModules.BABY_INFO.type)
        }
        get() = getSubModule(DratevioModules.BABY_INFO.type) as? BabyData

    var bornData: BornData?
        set(value) {
            setSubModule(value, DratevioModules.BABY_BORN.type)
        }
        get() = getSubModule(DratevioModules.BABY_BORN.type) as? BornData
}
