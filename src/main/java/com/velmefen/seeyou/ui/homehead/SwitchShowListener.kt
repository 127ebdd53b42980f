package com.velmefen.seeyou.ui.homehead

/**
 * Receives each row helper's single visible-or-hidden result after its check.
 */
interface SwitchShowListener {
    fun onShowChanged(isShow: Boolean)
}
