/*
 * Lets a component report whether it is enabled, parameterised by context type.
 */
package com.oblatia.yunyuhome

interface CsiSwitchable<CONTEXT : CsiContext> {
    fun isEnabled(): Boolean
}
