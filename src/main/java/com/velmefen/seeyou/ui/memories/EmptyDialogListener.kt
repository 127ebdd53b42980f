/*
 * Confirm-dialog listener whose OK and cancel callbacks both do nothing.
 */
package com.velmefen.seeyou.ui.memories

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog

class EmptyDialogListener : ConfirmDialog.ConfirmDialogListener {
    override fun onOk() {}
    override fun onCancle() {}
}
