package com.velmefen.seeyou.ui.homehead

/**
 * Posted when a home header switch changes: isChecked is the new state, type names the switch
 * (1 pregnancy rate, 2 weight, 3 weight chart).
 */
data class SwitchEvent(val isChecked: Boolean, val type: Int)
