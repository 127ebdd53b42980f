/*
 * Mutable StateFlag subclass carrying index bounds, row and column counts, string items and a
 * label.
 */
package app.data.model

import app.chart.temperature.StateFlag

open class FilterOptions : StateFlag() {
    var startIndex: Int = 0
    var endIndex: Int = 0
    var rowCount: Int = 0
    var columnCount: Int = 0
    var items: MutableList<String> = mutableListOf()
    var label: String = ""
}
