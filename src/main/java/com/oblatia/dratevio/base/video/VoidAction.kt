/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.oblatia.dratevio.base.video

/**
 * 无参数、无返回值的操作
 *
 */
interface VoidAction {
    fun execute()
}
