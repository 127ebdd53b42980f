/*
 * Reports mode-switch analytics through GaController. Each of the four track*Event methods logs
 * the mode state. An event is sent only for a ModeSettingActivity whose changeMode is 2, or is 0
 * with getIsModeChange() true. It uses the method's fixed event name and that changeMode as
 * public_type. trackEvent drops a negative publicType, so the -1 given for other activities is
 * never sent.
 */
package com.velmefen.seeyou.util_seeyou

import android.app.Activity
import app.AppContextHolder
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity
import com.oblatia.framework.statistics.GaController
import com.oblatia.sdk.core.Logger2
import java.util.HashMap

object SwitchModeEventUtil {

    private val tag = "SwitchModeEventUtil"

    /**
     * 上报切换模式结果数据
     *
     * event对应不同业务
     * publicType 小于 0 时不上报
     */
    @JvmStatic
    fun trackEvent(
        event: String,
        publicType: Int
    ) {
        // The log comes before the negative check, so dropped calls still appear in debug output.
        Logger2.debug(
            tag,
            "event=$event public_type=$publicType"
        )
        if (publicType < 0) {
            return
        }
        val map = HashMap<String, String>()
        // Example payload for "hyqhqtsf_bbcsl" with changeMode 2: action=2, event=hyqhqtsf_bbcsl,
        // public_type=2, sent to "/event".
        map["action"] = "2"
        map["event"] = event
        map["public_type"] = publicType.toString()
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map)
    }

    /**
     * 上报切换数据
     */
    @JvmStatic
    fun trackBbcslEvent(
       activity: Activity
    ) {
        logModeState(activity)
        val changeMode: Int
        var isTrack = false
        // Activities other than ModeSettingActivity leave isTrack false, so only the log line
        // runs.
        when (activity) {
            is ModeSettingActivity -> {
                changeMode = activity.changeMode
                // changeMode 2 always tracks, 0 tracks only with a mode change, and any other
                // value never does, e.g. 1 with a mode change sends nothing.
                if ((activity.getIsModeChange() && changeMode == 0) || changeMode == 2) {
                    isTrack = true
                }
            }
        }

        if (isTrack) {
            trackEvent(
                "hyqhqtsf_bbcsl",
                currentChangeMode(activity)
            )
        }
    }

    /**
     * 上报切换数据
     */
    @JvmStatic
    fun trackRszzEvent(
        activity: Activity
    ) {
        logModeState(activity)
        val changeMode: Int
        var isTrack = false
        when (activity) {
            is ModeSettingActivity -> {
                changeMode = activity.changeMode
                // Same rule as trackBbcslEvent; only the event name differs.
                if ((activity.getIsModeChange() && changeMode == 0) || changeMode == 2) {
                    isTrack = true
                }
            }
        }

        if (isTrack) {
            trackEvent(
                "hyqhqtsf_rszz",
                currentChangeMode(activity)
            )
        }
    }

    /**
     * 上报切换数据
     */
    @JvmStatic
    fun trackScccyqEvent(
        activity: Activity
    ) {
        logModeState(activity)
        val changeMode: Int
        var isTrack = false
        when (activity) {
            is ModeSettingActivity -> {
                changeMode = activity.changeMode
                // Same rule as trackBbcslEvent, reporting hyqhqtsf_scccyq.
                if ((activity.getIsModeChange() && changeMode == 0) || changeMode == 2) {
                    isTrack = true
                }
            }
        }

        if (isTrack) {
            trackEvent(
                "hyqhqtsf_scccyq",
                currentChangeMode(activity)
            )
        }
    }

    /**
     * 上报切换数据
     */
    @JvmStatic
    fun trackYtgxEvent(
        activity: Activity
    ) {
        logModeState(activity)
        val changeMode: Int
        var isTrack = false
        when (activity) {
            is ModeSettingActivity -> {
                changeMode = activity.changeMode
                // Same rule as trackBbcslEvent, reporting hyqhqtsf_ytgx.
                if ((activity.getIsModeChange() && changeMode == 0) || changeMode == 2) {
                    isTrack = true
                }
            }
        }

        if (isTrack) {
            trackEvent(
                "hyqhqtsf_ytgx",
                currentChangeMode(activity)
            )
        }
    }

    private fun currentChangeMode(activity: Activity?): Int {
        // The is check is false for null too, so null and other activities both give -1, which
        // trackEvent drops.
        if (activity !is ModeSettingActivity) {
            return -1
        }
        return activity.changeMode
    }

    private fun logModeState(activity: Activity?) {
        // Null and other activities log nothing.
        if (activity !is ModeSettingActivity) {
            return
        }
        Logger2.debug(
            tag,
            "isModeChange=${activity.getIsModeChange()} changeMode=${activity.changeMode}"
        )
    }
}
