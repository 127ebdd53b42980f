package com.oblatia.community.ui.personal.like

import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.helper.FeedItemActionHelper

/**
 * Fixed position, entrance and page name that FeedItemActionHelper reads for this list.
 */
class LikePageHelper(context: FeedListCallback) : FeedItemActionHelper(context) {
    override val position: Int
        get() = 121
    override val entrance: Int
        get() = 21
    override val pageFromName: String
        get() = "pageFromPersonalLike"
}
