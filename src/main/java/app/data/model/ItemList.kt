/*
 * StateFlag subclass with a title and nullable lists of integers and ItemInfo.
 */
package app.data.model

import app.chart.temperature.StateFlag

open class ItemList : StateFlag() {
    var numbers: ArrayList<Int>? = null
    var items: ArrayList<ItemInfo>? = null
    var title: String = ""
}
