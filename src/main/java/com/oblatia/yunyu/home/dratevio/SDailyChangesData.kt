/*
 * Holds the daily baby and mom change texts and an image URL; weight and height default to -1.
 */
package com.oblatia.yunyu.home.dratevio

import androidx.annotation.Keep
import com.oblatia.yunyu.home.framework.ModuleBase

@Keep
data class SDailyChangesData(
    var baby_change: String? = null,
    var mom_change: String? = null,
    var weight: Float = -1f,
    var height: Float = -1f,
    var image_url: String? = null
) : ModuleBase()
