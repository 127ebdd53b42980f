/*
 * Receives vote options and the selected one, and handles refresh and clearing.
 */
package com.oblatia.yunyuhome

import com.oblatia.pregnancy.data.VoteOptionsDO

interface VoteOptionsCallback {
    fun bindOptions(voteOptionsDOList: List<VoteOptionsDO?>?, selected: VoteOptionsDO?)
    fun notifyChanged()
    fun clearSelection()
}
