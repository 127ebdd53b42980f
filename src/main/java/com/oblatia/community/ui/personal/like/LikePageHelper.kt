/*
 * Supplies fixed position, entrance and page-name values to FeedItemActionHelper for actions on
 * liked-post items.
 */
package com.oblatia.community.ui.personal.like

import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.helper.FeedItemActionHelper

class LikePageHelper(context: FeedListCallback) : FeedItemActionHelper(context) {
    override fun getPosition(): Int = 121
    override fun getEntrance(): Int = 21
    override fun getPageFromName(): String = "pageFromPersonalLike"
}
