/*
 * Banner module data holding one nullable title string.
 */
package com.oblatia.yunyu.home.dratevio.module

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.ModuleData

@Keep
class TodayBannerData(type: Int) : ModuleData(type) {
    var title: String? = null
}
