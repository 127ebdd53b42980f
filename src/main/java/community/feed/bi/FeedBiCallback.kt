/*
 * Callback for feed exposure and click events; the two methods take their parameters in opposite
 * order.
 */
package community.feed.bi

import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.FeedBiModel

interface FeedBiCallback {
    fun onFeedExposed(biModel: FeedBiModel, feedModel: CommunityFeedModel?)
    fun onFeedClicked(feedModel: CommunityFeedModel?, biModel: FeedBiModel)
}
