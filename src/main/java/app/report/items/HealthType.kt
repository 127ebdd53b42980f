/*
 * Holds six plain integer constants, zero through five, in a companion object.
 */
package app.report.items

class HealthType {
    companion object {
        val ZERO = 0
        val ONE = 1
        val TWO = 2
        val THREE = 3
        val FOUR = 4
        val FIVE = 5

    }
}
