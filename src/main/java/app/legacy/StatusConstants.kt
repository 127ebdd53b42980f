/*
 * Three integer state constants with the values 0, 1 and 2.
 */
package app.legacy

object StatusConstants {
    const val STATE_NONE = 0
    const val STATE_ONE = 1
    const val STATE_TWO = 2
}
