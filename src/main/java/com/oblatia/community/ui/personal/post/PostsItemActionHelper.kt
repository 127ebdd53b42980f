/*
 * Handles clicks on posts-list items on top of the shared feed action helper. It fixes the
 * entrance, the page name and a position code that depends on whether the page is the viewer's
 * own. A click on the drafts entry opens DraftActivity. Any other item reports a click event for
 * the callback's from-type and then redirects.
 */
package com.oblatia.community.ui.personal.post

import com.oblatia.community.model.FeedBiModel
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.bi.home.feeds.FeedBiFactory
import com.oblatia.community.news.helper.FeedItemActionHelper
import com.oblatia.community.ui.draft.DraftActivity

class PostsItemActionHelper(ctx: PostsCallback) : FeedItemActionHelper(ctx) {
    val ctx = ctx
    override fun getEntrance(): Int {
        return 21
    }

    override fun getPageFromName(): String {
        return "pageFromPersonalPost"
    }

    override fun getPosition(): Int {
        return if (ctx.isSelfPage()) 120 else 123
    }

    override fun onItemChildClick(position: Int, model: FeedsItem, clickPos: Int) {
        val feedModel = toFeedModel(model) ?: return
        // Items with dislikeType 1 or 2 ignore clicks entirely.
        if (feedModel.content?.dislikeType == 2) {
            return
        }
        if (feedModel.content?.dislikeType == 1) {
            return
        }
        if (feedModel.content?.isDraftEnter ?: false) {
            DraftActivity.launch(ctx.getHostActivity()!!)
        } else {
            val biModel = FeedBiModel(2, clickPos, position);
            FeedBiFactory.forFromType(ctx.fromType).onFeedClicked(feedModel, biModel)
            handleRedirect(model, feedModel)
        }
    }
}
