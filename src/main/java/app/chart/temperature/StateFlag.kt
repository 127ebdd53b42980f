/*
 * Open base class holding one mutable Boolean flag, initially false.
 */
package app.chart.temperature

open class StateFlag {
    var enabled: Boolean = false
}
