/*
 * Sends two fixed community events straight to GaIntlController on the shared event path, without
 * BaseFeedBi's empty-path and null checks. Each call builds a fresh map.
 */
package com.oblatia.community.news.bi.home.feeds

import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.EVENT_PATH
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.KEY_ACTION
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.KEY_EVENT
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.KEY_FUID
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.KEY_INFO_ID
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.KEY_PUBLIC_TYPE
import com.oblatia.framework.statistics.GaIntlController

object CommunityEventBi {
    @JvmStatic
    fun sendFollowEvent(infoId: Long, publicType: Int, fUid: Long) {
        val map = HashMap<String, Any>()
        map[KEY_EVENT] = "hwsq_nrxqy_gz"
        map[KEY_ACTION] = 2
        map[KEY_INFO_ID] = infoId
        // publicType 1 or 3 is reported as 1. Every other value, including 2 or 0, is reported as
        // 2.
        map[KEY_PUBLIC_TYPE] = if (publicType == 1 || publicType == 3) 1 else 2
        map[KEY_FUID] = fUid
        GaIntlController.onEvent(EVENT_PATH, map)
    }

    @JvmStatic
    fun sendListTypeSwitch(publicType: Int) {
        val map = HashMap<String, Any>()
        map[KEY_EVENT] = "hwsq_xxlb_lbqh"
        map[KEY_ACTION] = 2
        // Here publicType is passed through unchanged, unlike in the follow event's two-way
        // mapping.
        map[KEY_PUBLIC_TYPE] = publicType
        GaIntlController.onEvent(EVENT_PATH, map)
    }
}
