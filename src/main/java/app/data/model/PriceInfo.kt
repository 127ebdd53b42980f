/*
 * Mutable price amount with its currency string and a display label.
 */
package app.data.model

class PriceInfo {
    var price: Double = 0.0
    var currency: String = ""
    var label: String = ""
}
