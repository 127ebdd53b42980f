/*
 * Fallback feed reporter with entrance 20 and position 113, which also sends refresh events.
 */
package com.oblatia.community.news.bi.home.feeds

object FeedBiDefault : FeedViewBi() {
    override val position: Int
        get() = 113

    override val entrance: Int
        get() = 20

    @JvmStatic
    fun sendRefresh(entrance: Int, refreshId: Int, refreshType: Int) {
        val map = HashMap<String, Any>()
        map["entrance"] = entrance
        map["refresh_id"] = refreshId
        map["refresh_type"] = refreshType
        sendEvent("bi_refresh", map)
    }
}
