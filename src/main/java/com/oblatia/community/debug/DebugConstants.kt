/*
 * Three integer compile-time constants, VALUE_1 to VALUE_3, holding 1, 2 and 3.
 */
package com.oblatia.community.debug

object DebugConstants {
    const val VALUE_1 = 1

    const val VALUE_2 = 2
    const val VALUE_3 = 3
}
