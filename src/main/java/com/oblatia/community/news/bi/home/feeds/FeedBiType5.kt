/*
 * Reports feed exposures with entrance 20 and fixed position 119.
 */
package com.oblatia.community.news.bi.home.feeds

object FeedBiType5 : FeedViewBi() {
    override val position: Int
        get() = 119

    override val entrance: Int
        get() = 20
}
