/*
 * Fallback dialog provider whose methods never invoke the after-show action.
 */
package com.oblatia.yunyuhome

import android.app.Dialog
import android.content.Context

internal object DefaultDialogProvider : ToolDialogProvider {

    /**
     * Does nothing for any context or location value, so no dialog appears.
     */
    override fun showDialog(context: Context?, loaction: Int) { }

    /**
     * Returns a plain Dialog built on the given context.
     */
    override fun createDialog(context: Context, afterShowAction: AfterShowAction?): Dialog {
        return Dialog(context)
    }
}
