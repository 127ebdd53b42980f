/*
 * Holds a version, a url and an integer status for the "bbj_human_distinguish" config, and
 * recomputes status on a background task group. handleMessage stores version and url from the
 * message's data object, then requestUpdate queues a MotherRefreshTask, which sets status from the
 * current network type. The object registers itself with EventBus when it is first accessed, so a
 * ModeChangeEvent with mode 3 or an IntValueHolder with value 4 also queues a refresh. unregister
 * stops those event-driven refreshes.
 */
package com.velmefen.seeyou.manager.mother

import android.text.TextUtils
import app.AppContextHolder
import app.state.IntValueHolder
import com.oblatia.app.common.event.ModeChangeEvent
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 描述：打开bbj接口配置
 *
 */
object MotherConfigManager {
    /**
     * Set only by MotherRefreshTask: 1 when connected on Wi-Fi, 0 when connected otherwise or
     * offline, and left unchanged when the task's preconditions fail.
     */
    var status = 0
    var version: Long = 0
    var url = ""

    /**
     * Kotlin runs object init on first access, so events are not received until something touches
     * MotherConfigManager.
     */
    init {
        EventBus.getDefault().register(this)
    }

    fun requestUpdate() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), MotherRefreshTask())
    }

    fun isEnabled(): Boolean {
        return isSupported()
    }

    fun isSupported(): Boolean {
        return true
    }

    fun handleMessage(type: String, jsonObject: JSONObject, status: Boolean) {
        if ("bbj_human_distinguish" == type) {
            // getJSONObject throws JSONException when "data" is missing or not an object, and that
            // exception reaches the caller; a missing version becomes 0 through optLong, which
            // makes the task skip.
            val jsonObjectData = jsonObject.getJSONObject("data")
            version = jsonObjectData.optLong("version")
            url = jsonObjectData.optString("url")
            requestUpdate()
        }
    }

    fun unregister() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    class MotherRefreshTask :
        TaskGroupHelper.TaskCallback {
        override fun onExcute(): Any {
            // Example: with version 0 or url "", status keeps its previous value and that old
            // value is still returned.
            if ((version - 0) > 0 && !TextUtils.isEmpty(url) && isEnabled()) {
                if (NetworkUtils.isConnected(AppContextHolder.getContext())) {
                    // Example: connected on Wi-Fi gives 1, connected on mobile data gives 0.
                    status = if (NetworkUtils.isWifi(AppContextHolder.getContext())) {
                        1
                    } else {
                        0
                    }
                } else {
                    status = 0
                }
            }
            return status
        }

        /**
         * The result is dropped here, so readers take the value from the status field.
         */
        override fun onFinish(o: Any?) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModeChangeEvent(event: ModeChangeEvent?) {
        // Null events and any other mode are ignored; the handler runs on the main thread and only
        // queues the task.
        if (event != null && event.mode == 3) {
            requestUpdate()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder?) {
        // Null events and any other value are ignored.
        if (event != null && event.value == 4) {
            requestUpdate()
        }
    }
}
