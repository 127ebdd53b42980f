/*
 * True only for Int 1 or the strings "1", "true", "TRUE", "True".
 */
package com.oblatia.dratevio.base.utils

object TrueValueChecker {

    @JvmStatic
    fun isTrueValue(value: Any): Boolean {
        return value == 1 || value == "1" || value == "true" || value == "TRUE" || value == "True"
    }
}
