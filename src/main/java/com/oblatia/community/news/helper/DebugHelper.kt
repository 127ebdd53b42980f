package com.oblatia.community.news.helper

import com.oblatia.community.debug.DebugInfoHelper
import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.FeedsItem

/**
 * Shows debug info for each feed item as it is bound. This bindItem replaces the base version and
 * does not call it.
 */
class DebugHelper(context: FeedListCallback) : FeedItemActionHelper(context) {
    private val debugInfoHelper = DebugInfoHelper(context.hostActivity, context.hostFragment)

    // BI position code of the debug page
    override fun getPosition() = 119

    override fun bindItem(position: Int, item: FeedsItem) {
        debugInfoHelper.showDebugInfo(item)
    }
}
