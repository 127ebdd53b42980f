/*
 * Callbacks that run when the selected mother or baby changes, each receiving the newly chosen
 * model.
 */
package com.oblatia.yunyu.home.fw.tab.mbs

import com.quavolix.calendar.model.BabyModel
import com.oblatia.yunyu.home.fw.tab.model.MotherModel

/**
 * 产妇切换接口
 */
interface MotherBabySwitchListener {
    fun onMotherSwitched(mother: MotherModel)
    fun onBabySwitched(baby: BabyModel)
}
