/*
 * View contract that shows a feed list or loads feeds by type.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.model.CommunityFeedModel

interface FeedsView {
    fun showFeeds(data: List<CommunityFeedModel>)
    fun loadFeeds(loadType: Int)
}
