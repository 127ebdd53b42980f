/*
 * Reports feed exposures with entrance 0 and fixed position 4.
 */
package com.oblatia.community.news.bi.home.feeds

object FeedBiType2 : FeedViewBi() {
    override val position: Int
        get() = 4

    override val entrance: Int
        get() = 0
}
