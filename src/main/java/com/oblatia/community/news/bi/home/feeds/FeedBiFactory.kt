/*
 * Maps a feed's fromType code to its singleton analytics reporter.
 */
package com.oblatia.community.news.bi.home.feeds

import community.feed.bi.FeedBiCallback

object FeedBiFactory {
    @JvmStatic
    fun forFromType(fromType: Int): FeedBiCallback {
        // Each result is a shared object, so state such as type is shared across callers. Codes 1,
        // 3 and any unlisted code all get FeedBiDefault.
        return when (fromType) {
            1 -> FeedBiDefault
            2 -> FeedBiType2
            5 -> FeedBiType5
            7 -> FeedBiType7
            8 -> FeedBiType8
            9 -> FeedBiType9
            10 -> FeedBiType10
            11 -> FeedBiType11
            12 -> FeedBiType12
            14 -> FeedBiType14
            else -> FeedBiDefault
        }
    }
}
