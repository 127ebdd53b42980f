/*
 * Receives chart date selection, scrolling, reset and bounds events; onBoundsChanged has an empty
 * default.
 */
package com.oblatia.tools.dratevioWeight.chart

import java.util.Calendar

interface ChartCallback {

    fun onDateSelected(date: Calendar)

    fun onBoundsChanged(left: Int, top: Int, width: Int, height: Int) {}

    fun onReset()

    fun onDateScrolled(date: Calendar)
}
