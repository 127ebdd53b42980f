@file:JvmName("ChartVisibility")

package com.oblatia.tools.dratevioWeight.chart

import android.graphics.Rect
import android.view.View

/**
 * Ratio of the chart's visible height beyond [topOffset] to [chartHeight], at most 1.
 * @param chartHeight chart height
 * @param chartView chart view whose global visible rect is measured
 */
fun getVisibleRatio(topOffset: Int, chartHeight: Int, chartView: View): Float {
    // Guards the division below against a zero or negative height.
    if (chartHeight <= 0) return 0f
    val visibleRect = Rect()
    if (!chartView.getGlobalVisibleRect(visibleRect)) return 0f
    val activityVisibleHeight = visibleRect.height()
    // An offset at or past the visible height would give a negative ratio, so 0 instead.
    if (topOffset >= activityVisibleHeight) return 0f
    // E.g. visible 800, offset 200, chart 1200 gives 600 / 1200 = 0.5.
    return minOf(1f, (activityVisibleHeight - topOffset).toFloat() / chartHeight)
}
