/*
 * Reports feed exposures with entrance 21 and fixed position 128.
 */
package com.oblatia.community.news.bi.home.feeds

object FeedBiType12 : FeedViewBi() {
    override val entrance: Int
        get() = 21

    override val position: Int
        get() = 128
}
