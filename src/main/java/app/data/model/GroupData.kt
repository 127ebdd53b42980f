/*
 * StateFlag subclass holding a name and two nullable RangeInfo lists, both null by default.
 */
package app.data.model

import app.chart.temperature.StateFlag

open class GroupData : StateFlag() {
    var primaryItems: ArrayList<RangeInfo>? = null
    var secondaryItems: ArrayList<RangeInfo>? = null
    var name: String = ""
}
