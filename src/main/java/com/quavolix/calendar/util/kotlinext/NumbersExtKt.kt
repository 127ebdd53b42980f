/*
 * Formats Doubles through DecimalFormat objects. formatWithRounding changes the roundingMode of
 * the format it is given, so on the shared decimalFormatTwo or decimalFormatFlexible that mode
 * stays in place for later callers.
 */
package com.quavolix.calendar.util.kotlinext

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 按指定舍入模式格式化 Double，默认四舍五入
 */
public fun formatWithRounding(
    value: Double,
    format: DecimalFormat,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): String {
    format.roundingMode = roundingMode
    return format.format(value)
}

// 固定保留两位小数的格式
public val decimalFormatTwo: DecimalFormat = DecimalFormat("##.00")

// 最多保留两位小数的格式
public val decimalFormatFlexible: DecimalFormat = DecimalFormat("##.##")
