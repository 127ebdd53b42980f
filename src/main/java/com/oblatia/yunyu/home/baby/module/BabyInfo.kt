package com.oblatia.yunyu.home.baby.module

import androidx.annotation.Keep
import java.text.DecimalFormat

/**
 * What the baby home shows for one day: the text on the baby's change, its animation, the link,
 * the normal height and weight ranges and where the data came from (1 disk cache, 2 online). A
 * range bound of -1 (or any value not above 0) means it is unknown.
 */
@Keep
class BabyInfo {
    var babyChange: String? = null
    var animUrl: String? = null
    var uri: String? = null
    var highHeight: Float = -1.0f
    var lowHeight: Float = -1.0f
    var highWeight: Float = -1.0f
    var lowWeight: Float = -1.0f
    var from: Int = 0

    val validHeight: Boolean
        get() = lowHeight > 0 && highHeight > 0

    val validWeight: Boolean
        get() = lowWeight > 0 && highWeight > 0

    /**
     * "low-high", or an empty text while the range is unknown.
     */
    fun getHeightRange(): String = if (validHeight) "${format(lowHeight)}-${format(highHeight)}" else ""

    fun getWeightRange(): String = if (validWeight) "${format(lowWeight)}-${format(highWeight)}" else ""

    override fun toString(): String {
        return "BabyInfo(from=$from, height=$lowHeight~$highHeight, weight=$lowWeight~$highWeight, " +
                "babyChange=$babyChange, animUrl=$animUrl, uri=$uri)"
    }

    companion object {
        /**
         * At most one decimal, without a trailing ".0": 49.5 gives "49.5", 50.0 gives "50".
         */
        @JvmStatic
        fun format(value: Float): String = DecimalFormat("0.#").format(value.toDouble())
    }
}
