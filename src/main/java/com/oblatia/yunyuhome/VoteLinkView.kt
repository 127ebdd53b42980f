/*
 * Abstract LinearLayout for a vote link: binds its data, mode, position and home flag, and reports
 * voted state.
 */
package com.oblatia.yunyuhome

import android.content.Context
import android.widget.LinearLayout

import com.oblatia.pregnancy.data.VoteLinkDO

abstract class VoteLinkView(context: Context) : LinearLayout(context) {

    abstract fun bindVoteLink(voteLinkDO: VoteLinkDO?)

    abstract fun setMode(mode: Int)

    /**
     * Abstract property, so each subclass supplies its own storage.
     */
    abstract var position: Int

    abstract fun isVoted(): Boolean

    abstract fun setRunnable(mRunnable: Runnable?)

    abstract fun setHomeItem(isHome: Boolean)
}
