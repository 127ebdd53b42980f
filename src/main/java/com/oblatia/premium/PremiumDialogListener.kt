/*
 * Callbacks for a premium SKU dialog's layout and visibility changes, showing, dismissal and entry
 * selection.
 */
package com.oblatia.premium

interface PremiumDialogListener {
    fun onDialogLayoutChanged(dialog: PremiumSkuListDialog?, visible: Boolean, dialogLayoutHeight: Int)

    fun onDialogShown()

    fun onDialogDismissed()

    fun onEntrySelected(entry: PremiumExpesEntry)
}
