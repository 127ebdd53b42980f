/*
 * Feed reporter with entrance 21 and position 120 whose floor offset depends on
 * ParamKeys.lastTimestamp.
 */
package com.oblatia.community.news.bi.home.feeds

import com.oblatia.community.model.FeedBiModel
import app.feeds.constants.ParamKeys

object FeedBiType8 : FeedViewBi() {
    override val entrance: Int
        get() = 21

    override val position: Int
        get() = 120

    override fun calcFloor(biModel: FeedBiModel): Int {
        // When lastTimestamp is positive, floor 3 is sent as 3; otherwise the base adds one and
        // sends 4.
        return if (ParamKeys.lastTimestamp > 0) {
            biModel.floor
        } else super.calcFloor(biModel)
    }
}
