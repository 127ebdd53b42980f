/*
 * Describes a purchase period as a month count plus free days (default zero), with constants and a
 * check for the allowed lengths.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import androidx.annotation.Keep

@Keep
class SkuPeriod(
    var month: Int,
    var freeDays: Int = 0
) {
    companion object {
        // 月
        const val MONTH = 1

        // 季
        const val QUARTER = 3

        // 年
        const val YEAR = 12

        /**
         * Accepts only 1, 3 or 12, so 6 returns false; the constructor never calls this, so any
         * month value can be stored.
         */
        fun isValidPeriod(mouth: Int): Boolean {
            return when (mouth) {
                MONTH, QUARTER, YEAR -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
    }


    fun isYearType(): Boolean {
        return this.month == YEAR
    }

    override fun toString(): String {
        return "month=$month, freeDays=$freeDays"
    }
}
