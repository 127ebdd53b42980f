/*
 * Min, max and step values, each -1 until assigned.
 */
package app.data.model

class RangeInfo {
    var min: Int = -1
    var max: Int = -1
    var step: Int = -1
}
