package com.oblatia.framework.ui.widgets.refreshview

/**
 * Moves the list back up to where it sits without a pull header.
 */
fun PTRRecyclerView.reset() {
    animate().translationY(0f).setDuration(200L).start()
}
