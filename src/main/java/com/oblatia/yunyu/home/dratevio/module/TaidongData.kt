/*
 * Module data with no fields beyond those ModuleData holds.
 */
package com.oblatia.yunyu.home.dratevio.module

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.ModuleData

@Keep
class TaidongData(type: Int) : ModuleData(type) {
}
