/*
 * Banner module data holding one nullable URI string.
 */
package com.oblatia.yunyu.home.dratevio.module

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.ModuleData

@Keep
class MateClockInBannerData(type: Int) : ModuleData(type) {
    var uri: String? = null
}
