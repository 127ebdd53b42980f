/*
 * Callback contract for a dismiss notice and a keyboard height change.
 */
package com.oblatia.community.ui.contentdetail.view.comments

interface InputPanelListener {
    fun onDismiss()

    fun onKeyboardHeightChanged(disLineHeight: Int)
}
