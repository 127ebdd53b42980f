/*
 * Contract for building a Dialog on a context, with an optional action passed along for after it
 * is shown.
 */
package com.oblatia.yunyuhome

import android.app.Dialog
import android.content.Context

interface DialogFactory {

    fun createDialog(context: Context, afterShowAction: AfterShowAction?): Dialog
}
