/*
 * Reports feed exposures with entrance 21 and fixed position 121.
 */
package com.oblatia.community.news.bi.home.feeds

object FeedBiType7 : FeedViewBi() {
    override val entrance: Int
        get() = 21

    override val position: Int
        get() = 121
}
