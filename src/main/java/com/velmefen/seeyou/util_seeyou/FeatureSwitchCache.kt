/*
 * Caches values from TorreVelSwitch. refresh runs once when the object is first used and stores
 * the enabled flag. resolveFlag stores the on-state and marks it resolved. isEnabled requires both
 * values once resolved; otherwise it returns the flag alone.
 */
package com.velmefen.seeyou.util_seeyou

import torrevel.TorreVelSwitch

object FeatureSwitchCache {

    private var resolved = false

    private var cachedValue = false

    private var flagValue = false

    init {
        refresh()
    }

    @JvmStatic
    val isEnabled: Boolean
        get() {
            if (resolved) {
                return cachedValue && flagValue
            }
            return flagValue
        }

    @JvmStatic
    fun isLegacyEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun reset() {
        // Clears only the marker; cachedValue keeps its last value, but isEnabled ignores it until
        // resolveFlag runs again.
        resolved = false
    }

    private fun resolveFlag(): Boolean {
        refresh()
        val value = TorreVelSwitch.isAbTestOn()
        cachedValue = value
        resolved = true
        return value
    }

    private fun refresh() {
        flagValue = TorreVelSwitch.isAbTestEnabled()
    }
}
