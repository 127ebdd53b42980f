/*
 * Holds one boolean that starts as false; both getters return the same value.
 */
package com.velmefen.seeyou.ui.activity.sybero

class SwitchState {
    private var enabled: Boolean = false

    fun getEnabled(): Boolean = enabled

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
