/*
 * Shared event path and parameter key names used by the direct community event senders.
 */
package com.oblatia.community.news.bi.home.feeds

class BiEventKeys {
    companion object {
        const val EVENT_PATH = "/event"
        const val KEY_EVENT = "event"
        const val KEY_PUBLIC_TYPE = "public_type"
        const val KEY_ACTION = "action"
        const val KEY_INFO_ID = "info_id"
        const val KEY_FUID = "fuid"
    }
}
