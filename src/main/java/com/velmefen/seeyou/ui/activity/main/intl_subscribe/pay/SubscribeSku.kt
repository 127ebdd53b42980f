/*
 * Wraps one store SkuDetails with prices and display texts that are computed once at construction.
 * The price comes from priceMicro in millionths, and the monthly price divides it by period.month.
 * Localized payment, unit and trial texts are chosen for 1-, 3- and 12-month periods; any other
 * length gets empty texts. getPriceDescribe formats each amount, and toString reuses it without
 * the unit.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import androidx.annotation.Keep
import com.android.billingclient.api.SkuDetails
import com.quavolix.calendar.util.BitmapRtlUtil
import com.oblatia.common.utils.getString
import com.oblatia.common.utils.getStringSmart
import com.oblatia.common.utils.getStringWithArgs
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.premium.R
import app.premium.util.PriceFormatter

@Keep
class SubscribeSku(val source: SkuDetails,
                   val id: String,
                   val priceUnit: String?,
                   var priceMicro: Long,
                   val period: SkuPeriod) {
    /**
     * Computed once in init, so a later change to priceMicro does not update price, pricePerMonth
     * or the texts.
     */
    val price: Double

    val pricePerMonth: Double

    /**
     * Formatted again from pricePerMonth on every access.
     */
    val pricePerMonthTwo: String
        get() = PriceFormatter.formatAmount(pricePerMonth)

    var priceCurrencyCode: String = ""

    val payDescribe: String

    val trialDescribe: String?

    val unitFormatStr: String

    init {
        // For example, 59,990,000 micros gives 59.99; over 12 months that is about 4.9992 per
        // month, which getPriceDescribe shows as 4.99.
        price = priceMicro.toDouble() / 1000000
        pricePerMonth = price / period.month

        FrameworkApplication.getContext()
        val priceStr = getPriceDescribe(price)

        // Periods of 3 and 12 months also pass the per-month price as a second format argument.
        payDescribe = when (period.month) {
            1 -> {
                if (period.freeDays > 0) {
                    getStringWithArgs(R.string.subscribe_pay_month_trial, priceStr)
                } else {
                    getStringWithArgs(R.string.subscribe_pay_month, priceStr)
                }
            }
            3 -> {
                val pricePerMonthStr = getPriceDescribe(pricePerMonth)
                if (period.freeDays > 0) {
                    getStringWithArgs(R.string.subscribe_pay_quarter_trial, priceStr, pricePerMonthStr)
                } else {
                    getStringWithArgs(R.string.subscribe_pay_quarter, priceStr, pricePerMonthStr)
                }
            }
            12 -> {
                val pricePerMonthStr = getPriceDescribe(pricePerMonth)
                if (period.freeDays > 0) {
                    getStringWithArgs(R.string.subscribe_pay_year_trial, priceStr, pricePerMonthStr)
                } else {
                    getStringWithArgs(R.string.subscribe_pay_year, priceStr, pricePerMonthStr)
                }
            }
            else ->  ""
        }

        unitFormatStr = when (period.month) {
            1 -> {
                getString(R.string.subscribe_experience_month)
            }
            3 -> {
                getString(R.string.subscribe_experience_quarter)
            }
            12 -> {
                getString(R.string.subscribe_experience_year)
            } else ->  ""
        }

        // Null when the period has no free days.
        trialDescribe = if (period.freeDays > 0) {
            getStringSmart(R.string.trail_and_subscribe, period.freeDays)
        } else null
    }

    /**
     * Truncates to two decimals rather than rounding, then strips trailing zeros and a bare dot.
     * For example, 4.999166… gives "4.99" and 12.0 gives "12". A string without a dot is left
     * unchanged. The unit is prefixed only when includeUnit is true and priceUnit is non-empty.
     */
    fun getPriceDescribe(price: Double, includeUnit: Boolean = true): String {
        var priceStr = price.toString()
        val index = priceStr.indexOf(".")
        if (index > 0) {
            val end = index+3
            if (end < priceStr.length) {
                priceStr = priceStr.substring(0, end)
            }

            while (priceStr.endsWith("0")) {
                priceStr = priceStr.substring(0, priceStr.length-1)
            }

            if (priceStr.endsWith(".")) {
                priceStr = priceStr.substring(0, priceStr.length-1)
            }
        }

        if (includeUnit && !priceUnit.isNullOrEmpty()) {
            val s = StringBuilder()
            // Both branches put the unit before the number; RTL layouts add the mark first so the
            // unit and number keep their order.
            return if (BitmapRtlUtil.isRtlLayout()) {
                // Left-to-right mark for RTL locales
                s.append('\u200e')
                s.append(priceUnit).append(priceStr).toString()
            } else {
                s.append(priceUnit).append(priceStr).toString()
            }
        }

        return priceStr
    }

    override fun toString(): String {
        return "id=" + this.id + ", priceUnit=" + this.priceUnit + ", price=" + getPriceDescribe(price, false) + ", " + this.period
    }
}
