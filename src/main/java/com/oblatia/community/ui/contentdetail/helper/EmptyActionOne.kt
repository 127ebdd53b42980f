/*
 * A function object that does nothing when invoked, usable as a no-op callback.
 */
package com.oblatia.community.ui.contentdetail.helper

internal object EmptyActionOne : () -> Unit {
    override fun invoke() = Unit
}
