/*
 * Handles analytics events and the user-info sync for the identify feature through one shared
 * instance returned by getInstance. Exposure tracking reports through trackEvent. trackEvent and
 * trackEventWithParams both send a map holding "action" and "event" to GaIntlController under
 * "/event". scheduleSync and scheduleRetry share the isLoading flag, so while a job from either
 * one runs, any further call to either returns at once. Each schedules SyncAction or RetryAction
 * through runAsyncWithCallback, and these read and write the synced and failed state in
 * IdentifyPrefs.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew

import android.app.Activity
import android.view.View
import analytics.exposure.ExposureListener
import app.AppContextHolder
import com.velmefen.seeyou.http.controller.MainHttpController
import com.velmefen.seeyou.util_seeyou.IdentifyPrefs
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.NetworkUtils
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder

/**
 * 鉴定功能埋点和请求统一处理类（单例）
 */
class IdentifyEventTracker {

    /**
     * Guard shared by scheduleSync and scheduleRetry; it is set before a job is handed to
     * runAsyncWithCallback and cleared only in that job's onUiFinish callback.
     */
    private var isLoading: Boolean = false

    companion object {
        fun getInstance(): IdentifyEventTracker = SingletonHolder.instance
    }

    /**
     * The holder object is initialised on first access, so the tracker is only created on the
     * first getInstance call.
     */
    private object SingletonHolder {
        val instance = IdentifyEventTracker()
    }

    fun trackExposure(activity: Activity, view: View, event: String) {
        AnalyticsAgent.trackClick(
                view,
                ExposureEntityBuilder.newBuilder()
                        .setActivity(activity)
                        .setEventName(event)
                        .setOnlyOnce(true)
                        .setEnabled(true)
                        .setPosition(1)
                        .setExposureRatio(1f)
                        .setExposureListener(object : ExposureListener {
                            // Reports the event with action 1 each time this callback fires,
                            // without looking at the exposed flag.
                            override fun onExposureCompelete(exposed: Boolean, tag: String, entity: BiEntity) {
                                trackEvent(event, 1)
                            }

                            override fun onInterpectExposure(tag: String, biEntity: BiEntity): Boolean {
                                return false
                            }
                        })
                        .build()
        )
    }

    /**
     * 埋点统计（统一入口）
     */
    fun trackEvent(event: String, action: Int) {
        // Any failure while building or sending the event is printed and swallowed, so tracking
        // never throws to the caller.
        try {
            val map = HashMap<String, Any>()
            map["action"] = action
            map["event"] = event
            GaIntlController.onEvent("/event", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 埋点统计（带额外参数，统一入口）
     */
    fun trackEventWithParams(event: String, action: Int, params: HashMap<String, Any>) {
        try {
            val map = HashMap<String, Any>()
            map["action"] = action
            map["event"] = event
            // params is merged after action and event, so a params key named "action" or "event"
            // overwrites those values.
            map.putAll(params)
            GaIntlController.onEvent("/event", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 同步用户信息，执行结束后重置 isLoading
     */
    fun scheduleSync() {
        if (isLoading) {
            return
        }
        isLoading = true
        runAsyncWithCallback(
                process = { SyncAction.execute() },
                onUiFinish = { isLoading = false }
        )
    }

    /**
     * 重试同步，执行结束后重置 isLoading
     */
    fun scheduleRetry() {
        if (isLoading) {
            return
        }
        isLoading = true
        runAsyncWithCallback(
                process = { RetryAction.execute() },
                onUiFinish = { isLoading = false }
        )
    }

    private object SyncAction {
        fun execute() {
            // Once a previous run has stored the synced state, no request is made.
            if (IdentifyPrefs.getInstance().isSynced) {
                return
            }
            
            if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                // 网络异常，标记失败
                IdentifyPrefs.getInstance().markFailed()
                return
            }
            
            // 执行同步请求
            val result: HttpResult<*> = MainHttpController.getInstance().requestUserInfo()
            // Success is judged by BaseNetEvent's isSuccess, not by reading the raw HttpResult.
            val event = BaseNetEvent(result, -1)
            
            if (event.isSuccess) {
                // 同步成功
                IdentifyPrefs.getInstance().markSynced()
            } else {
                // 同步失败
                IdentifyPrefs.getInstance().markFailed()
            }
        }
    }

    private object RetryAction {
        fun execute() {
            // A retry runs only while the data is not yet synced and IdentifyPrefs reports that a
            // retry is needed.
            if (IdentifyPrefs.getInstance().isSynced || !IdentifyPrefs.getInstance().isRetryNeeded) {
                return
            }

            // Unlike SyncAction, having no network returns without marking anything.
            if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                return
            }

            // 执行重试请求
            val result: HttpResult<*> = MainHttpController.getInstance().requestUserInfo()
            val event = BaseNetEvent(result, -1)

            // A failed retry marks nothing, so the stored failed or retry state stays as it was
            // for a later attempt.
            if (event.isSuccess) {
                IdentifyPrefs.getInstance().markSynced()
            }
        }
    }
}
