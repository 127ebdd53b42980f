/*
 * Shows a tool dialog at a location, or builds one with an after-show action.
 */
package com.oblatia.yunyuhome

import android.app.Dialog
import android.content.Context

interface ToolDialogProvider {
    fun showDialog(context: Context?, location: Int)
    fun createDialog(context: Context, afterShowAction: AfterShowAction?): Dialog
}
