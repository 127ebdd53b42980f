/*
 * Receives a picked date together with its weight as text.
 */
package com.oblatia.tools.dratevioWeight.chart

import java.util.Calendar

interface WeightPickListener {
    fun onWeightPicked(date: Calendar, weight: String)
}
