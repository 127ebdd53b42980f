/*
 * Converts dp to pixels with the system display density, rounding half up: 10 dp at 2.625 gives
 * 26.
 */
package com.oblatia.framework.ui.utils

import android.content.res.Resources

/**
 * dp 转像素，按屏幕密度四舍五入。
 */
fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

fun dpToPx(dp: Float): Int = dp2px(dp)

val Float.dpToPx: Int
    get() = dp2px(this)
