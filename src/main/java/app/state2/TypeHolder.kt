/*
 * Mutable integer type that starts at 1; changeType overwrites it without checks.
 */
package app.state2

class TypeHolder {
    var type: Int = 1

    fun changeType(type: Int) {
        this.type = type
    }

}
