/*
 * Mutable label, key, value and enabled flag, all starting empty or false.
 */
package app.statinfo

class StatInfoItem {
    var label: String
    var key: String
    var value: String
    var enabled: Boolean

    constructor() {
        this.label = ""
        this.key = ""
        this.value = ""
        this.enabled = false
    }
}
