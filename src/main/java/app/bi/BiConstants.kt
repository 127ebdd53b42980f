/*
 * Groups integer constants that the compiler inlines at each place they are referenced.
 */
package app.bi

/**
 * BI 埋点常量
 */
object BiConstants {
    const val TYPE_3 = 3
    const val TYPE_17 = 17
    const val TYPE_18 = 18
    const val TYPE_20 = 20
    const val TYPE_23 = 23
}
