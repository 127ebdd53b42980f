package com.oblatia.community.ui.followandfans

import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.ui.personal.PersonalHomeActivity

open class FollowOrFansListener(val context: FeedListCallback) : FeedsAdapterCallback<FeedsItem> {

    /**
     * Follow and unfollow requests all go through one helper built on the host callback.
     */
    private var followHelper: FollowHelper = FollowHelper(context)

    override fun onFollowStatusChanged(state: Int, userId: Long, preStatus: Int) {
        followHelper.followUser(state, userId, preStatus)
    }

    override fun onAvatarClick(position: Int, t: FeedsItem, clickPosFeedsCard: Int) {
        // Opens the tapped user's personal home page from the host activity.
        PersonalHomeActivity.enter(context.getHostActivity(), t.getFeedsUserId())
    }

}
