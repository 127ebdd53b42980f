package com.oblatia.community.news.helper

import com.oblatia.community.debug.DebugInfoHelper
import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.FeedsItem

/**
 * Shows the debug info of a feed item when it is clicked. This onItemClick replaces the base
 * version and does not call it.
 */
class DebugHelper(context: FeedListCallback) : FeedItemActionHelper(context) {
    private val debugInfoHelper = DebugInfoHelper(context.hostActivity, context.hostFragment)

    // BI position code of the debug page
    override fun getPosition() = 119

    override fun onItemClick(position: Int, item: FeedsItem) {
        debugInfoHelper.showDebugInfo(item)
    }
}
