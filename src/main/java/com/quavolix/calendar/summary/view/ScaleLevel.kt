/*
 * Plain mutable holder for a scale's maximum, four threshold values, a description and a label.
 */
package com.quavolix.calendar.summary.view

 class ScaleLevel {
    var maxScale: Int = 10
    var minValue: Int = 0
    var midValue: Int = 0
    var highValue: Int = 0
    var lowValue: Int = 0
    var description: String = ""
    var label: String = ""
}
