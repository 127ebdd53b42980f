/*
 * Handles row events for the follow/fans lists. Follow-state changes go to a FollowHelper built
 * from the host callback. A tap on a row child opens that row user's personal home page in the
 * host activity.
 */
package com.oblatia.community.ui.followandfans

import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.ui.personal.PersonalHomeActivity

open class FollowOrFansListener(val context: FeedListCallback) : FeedsAdapterCallback<FeedsItem> {

    /**
     * Created once per listener and reused for every follow change.
     */
    private var followHelper: FollowHelper = FollowHelper(context)

    override fun onFollowStatusChanged(state: Int, userId: Long, preStatus: Int) {
        followHelper.followUser(state, userId, preStatus)
    }

    override fun onItemChildClick(position: Int, t: FeedsItem, clickPosFeedsCard: Int) {
        // The page is chosen by the row's feedsUserId; the positions are not used.
        PersonalHomeActivity.start(context.getHostActivity(), t.feedsUserId)
    }

    /** A long press on a row does nothing in these lists. */
    override fun onItemClick(position: Int, t: FeedsItem) {
    }

}
