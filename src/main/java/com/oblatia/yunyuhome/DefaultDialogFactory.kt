/*
 * Fallback factory that ignores the after-show action and returns a bare Dialog built on the given
 * context.
 */
package com.oblatia.yunyuhome

import android.app.Dialog
import android.content.Context

internal object DefaultDialogFactory : DialogFactory {

    override fun createDialog(context: Context, afterShowAction: AfterShowAction?): Dialog {
        return Dialog(context)
    }
}
