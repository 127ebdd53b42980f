/*
 * Gathers every listener a feed list adapter needs into one interface typed by the item class T,
 * and adds two abstract click entry points that implementers must supply.
 */
package com.oblatia.community.news

import com.oblatia.community.ui.contentdetail.view.FollowStatusListener
import com.oblatia.community.ui.contentdetail.view.UserClickListener
import com.oblatia.community.views.ImageClickListener
import com.oblatia.community.views.NewsFeedbackListener
import community.feed.bi.FeedBiBinder

interface FeedsAdapterCallback<T> : NewsFeedbackListener,
    ImageClickListener,
    ItemListener<T>,
    FeedBiBinder<T>,
    DraftDeletable,
    FeedModelListener,
    FollowStatusListener,
    UserClickListener,
    HashTagCallback {
    fun onItemClick(position: Int, t: T)
    /**
     * Same as onItemClick, with an extra clickPosFeedsCard index passed through from the caller.
     */
    fun onItemChildClick(position: Int, t: T, clickPosFeedsCard: Int)
}
