/*
 * Callbacks through which ChatAiMoreDialog reports delete and clear actions.
 */
package com.velmefen.seeyou.ui.view

interface MemoriesMoreListener {
    fun onDeleteSelected()
    fun onClearConfirmed()
}
