/*
 * Sends analytics events for the guided free and pay windows. Each method builds a map with a
 * fixed event name, the source type and the action code, then posts it under the "/event" path.
 */
package app.premium.util

import com.oblatia.framework.statistics.GaIntlController

/**
 * 引导弹窗（free/pay window）数据埋点辅助
 */
object GuidedWindowStats {

    /**
     * 免费广告弹窗事件埋点
     * 
     * @param action 动作类型
     * @param public_type 来源类型
     */
    fun logFreeGuidedAdEvent(action: Int, public_type: String) {
        val event = HashMap<String, Any>()
        event["event"] = "free_guided_window_ad"
        event["public_type"] = public_type
        event["action"] = action
        // The two methods differ only in the event name, so a key added or renamed here must be
        // changed in both.
        GaIntlController.onEvent("/event", event)
    }

    /**
     * 付费弹窗事件埋点
     * 
     * @param action 动作类型
     * @param public_type 来源类型
     */
    fun logFreeGuidedPayEvent(action: Int, public_type: String) {
        val event = HashMap<String, Any>()
        event["event"] = "free_guided_window_pay"
        event["public_type"] = public_type
        event["action"] = action
        GaIntlController.onEvent("/event", event)
    }
}
