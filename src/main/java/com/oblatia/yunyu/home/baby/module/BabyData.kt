package com.oblatia.yunyu.home.baby.module

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.ModuleData

/**
 * Data of the baby info module; the day-by-day values are loaded by the module itself.
 */
@Keep
class BabyData(type: Int) : ModuleData(type)
