/*
 * Builds and sends the bi_feeds_view event for a feed item, and clicks take the same path.
 * onFeedExposed fills the base fields and copies keys from the redirect JSON. It then applies the
 * card overrides and calls addExtraParams, which subclasses use to add or overwrite keys before
 * sending. Subclasses supply entrance and position and may change calcFloor.
 */
package com.oblatia.community.news.bi.home.feeds

import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.FeedBiModel
import com.oblatia.community.util.CommunityFormatUtils

abstract class FeedViewBi : BaseFeedBi() {

    override fun onFeedExposed(biModel: FeedBiModel, feedModel: CommunityFeedModel?) {
        // Nothing is sent when there is no feed model.
        if (feedModel == null) return
        val map = HashMap<String, Any>()
        map["action"] = biModel.action
        map["entrance"] = entrance
        map["position"] = position
        map["floor"] = calcFloor(biModel)
        map["isCache"] = if (feedModel?.isCache == true) 1 else 0
        if (biModel.action != 1) {
            map["clickpos_feedscard"] = biModel.click_feedscard
        }
        if (biModel.topical_id > 0) {
            map["topical_id"] = biModel.topical_id
        }
        if (biModel.index > -1) {
            map["index"] = biModel.index
        }
        // The bi model's redirect URL wins; the content's URL is the fallback, and an empty string
        // if both are absent.
        val redirectUrl = if (!CommunityFormatUtils.isEmpty(biModel.redirect_url)) biModel.redirect_url else feedModel.content?.redirect_url
        addRedirectParams(map, redirectUrl ?: "", biModel.action)
        // These overrides run after the redirect keys, so info_type 31 replaces any JSON value,
        // while a card_type from the JSON is kept.
        if (feedModel.item_type == 2 && feedModel.card != null && feedModel.card?.type == 1) {
            if (!map.containsKey("card_type")) {
                map["card_type"] = 8
            }
            map["info_type"] = 31
        }

        addExtraParams(map, biModel, feedModel)
        sendEvent("bi_feeds_view", map)
    }

    open fun addExtraParams(map: HashMap<String, Any>, biModel: FeedBiModel, feedModel: CommunityFeedModel?) {

    }

    /**
     * Floors are reported one-based, so floor 0 is sent as 1.
     */
    open fun calcFloor(biModel: FeedBiModel): Int {
        return biModel.floor + 1
    }

    abstract val entrance: Int

    abstract val position: Int

    /**
     * A click is reported as a view event; it is told apart only by biModel.action.
     */
    override fun onFeedClicked(feedModel: CommunityFeedModel?, feedBiModel: FeedBiModel) {
        onFeedExposed(feedBiModel, feedModel)
    }
}
