/*
 * Each public method maps one prompt click to a fixed event key and hands that key to the private
 * sendEvent.
 */
package home.analytics

/**
 *描述：点击监控打点
 */
object HomeEventTracker {

    @JvmStatic
    fun trackDailyPrompt() {
        sendEvent("bytb_byjn")
    }

    @JvmStatic
    fun trackRecordPrompt() {
        sendEvent("bytb_hyjl")
    }

    @JvmStatic
    fun trackRemindPrompt() {
        sendEvent("bytb_drzttx")
    }

    /**
     * 空实现，不做上报
     */
    private fun sendEvent(type: String) {
    }
}
