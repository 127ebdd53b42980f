/*
 * Holds height and weight bounds as strings; BabyResult.toBabyInfo parses them to floats.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import androidx.annotation.Keep

@Keep
internal data class Hw(
    var h_max: String? = null,
    var h_min: String? = null,
    var w_max: String? = null,
    var w_min: String? = null,
)
