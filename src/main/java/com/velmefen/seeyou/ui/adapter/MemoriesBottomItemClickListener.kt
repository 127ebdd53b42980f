/*
 * Callback interface whose single method receives an item position when a click is reported.
 */
package com.velmefen.seeyou.ui.adapter

interface MemoriesBottomItemClickListener {
    fun memoriesBottomItemClick(position: Int)
}
