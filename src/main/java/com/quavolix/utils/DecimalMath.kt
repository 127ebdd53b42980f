/*
 * Adds, subtracts, multiplies, divides and rescales decimal numbers given as strings with
 * BigDecimal, returning the result as a string and mostly replacing failures with a fallback
 * value.
 */
package com.quavolix.utils

import java.math.BigDecimal

object DecimalMath {
    /**
     * 加
     * 两数相加
     */
    fun add2(add1: String, add2: String): String {
        return try {
            val b1 = BigDecimal(add1)
            val b2 = BigDecimal(add2)
            b1.add(b2).toString()
        } catch (e: Exception) {
            // On unparsable input the first operand is returned unchanged, e.g. add2("1.5", "x")
            // gives "1.5".
            add1
        }
    }

    /**
     * 两数相除，无法整除时保留十位小数并舍去多余位
     */
    fun divide6(div1: String, div2: String): String {
        var div = "0"
        try {
            val b1 = BigDecimal(div1)
            val b2 = BigDecimal(div2)
            div = b1.divide(b2).toString()
        } catch (e: Exception) {
            try {
                // Exact division fails for non-terminating results, so 1/3 is retried here and
                // gives "0.3333333333"; division by zero fails both attempts and yields "0".
                div = BigDecimal(div1).divide(BigDecimal(div2), 10, BigDecimal.ROUND_DOWN)
                    .toString()
            } catch (e1: Exception) {
                div = "0"
            }
        }
        return div
    }

    /**
     * 两数相乘
     */
    fun multiply3(mul1: String, mul2: String): String {
        return try {
            BigDecimal(mul1).multiply(BigDecimal(mul2)).toString()
        } catch (e: Exception) {
            "0"
        }

    }

    /**
     * 设置小数点位数
     */
    fun setScale2(value: String, newScale: Int = 0, roundingMode: Int = BigDecimal.ROUND_UP): String {
        // There is no catch here, so unparsable input throws; with the defaults "2.1" gives "3"
        // and "-2.1" gives "-3".
        val b1 = BigDecimal(value)
        return b1.setScale(newScale, roundingMode).toString()
    }

    /**
     * 两数相减
     */
    fun subtract2(sub1: String, sub2: String): String {
        return try {
            BigDecimal(sub1).subtract(BigDecimal(sub2)).toString()
        } catch (e: Exception) {
            "0"
        }

    }
}
