/*
 * StateFlag subclass holding two strings, both empty by default.
 */
package app.data.model

import app.chart.temperature.StateFlag

open class TextPair : StateFlag() {
    var first: String = ""
    var second: String = ""
}
