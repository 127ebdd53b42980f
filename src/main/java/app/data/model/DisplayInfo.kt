/*
 * Mutable holder of display text, size, line limit, visibility and alpha, with maxLines starting
 * at -1.
 */
package app.data.model

class DisplayInfo {
    var title: String = ""
    var width: Int = 0
    var height: Int = 0
    var maxLines: Int = -1
    var subtitle: String = ""
    var visible: Boolean = false
    var alpha: Double = 0.0
    var footer: String = ""
}
