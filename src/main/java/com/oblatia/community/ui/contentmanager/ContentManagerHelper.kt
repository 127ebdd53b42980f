/*
 * Supplies fixed values to FeedItemActionHelper: position 4, entrance 0, feeds disabled, and
 * "pageFromContentManager" as the page-from name.
 */
package com.oblatia.community.ui.contentmanager

import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.helper.FeedItemActionHelper

class ContentManagerHelper(
    context: FeedListCallback
) : FeedItemActionHelper(context) {

    override fun getPosition() = 4

    override fun isFeedEnabled() = false

    override fun getEntrance(): Int = 0
    override fun getPageFromName(): String = "pageFromContentManager"

}
