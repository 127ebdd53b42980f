/*
 * A serializable record for one check item: a title, two option texts with paired extra strings,
 * and a selected position.
 */
package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 本次产检做了那些检查
 */
@Keep
class HealthCheckModel : Serializable {
    var title: String? = null
    /**
     * Starts at -1 until a position is assigned.
     */
    var checkedPos: Int = -1
    var op_1: String? = null
    var op_2: String? = null
    var op_1_r: String? = null
    var op_2_r: String? = null
    var op_1_ru: String? = null
    var op_2_ru: String? = null
}
