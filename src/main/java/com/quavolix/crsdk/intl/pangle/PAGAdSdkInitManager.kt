/*
 * Starts the Pangle (PAG) SDK once per process and queues listeners until the SDK reports success,
 * then calls each of them with an empty string. initialize sets isInit before calling PAGSdk.init,
 * so a later call either answers at once when isAlreadyInit is already set or joins the queue. The
 * init callback's success sets isAlreadyInit, then drains and clears the queue. On fail both flags
 * are reset, so the next initialize call runs init again.
 */
package com.quavolix.crsdk.intl.pangle

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.quavolix.crsdk.util.CRLogUtils
import com.oblatia.framework.config.ConfigManager
import java.util.concurrent.CopyOnWriteArrayList
import callback.ResultCallback
import app.AppContextHolder

object PAGAdSdkInitManager {
    const val TAG_Device = "TopOnAdSdkInitManager_device"
    const val TAG = "PAGAdSdkInitManager"

    /**
     * A copy-on-write list, so the loop in notifyCallBack iterates over a snapshot and does not
     * throw if a listener is added at the same time.
     */
    private val callBaskList: CopyOnWriteArrayList<ResultCallback> = CopyOnWriteArrayList()

    const val APPID = "YOUR_PANGLE_APP_ID"

    fun initialize(listener: ResultCallback? = null) {
        if (isInit) {
            if (isAlreadyInit) {
                listener?.onResult("")
            } else {
                registerCallBack(listener)
            }
            return
        }
        if (PAGSdk.isInitSuccess()) {
            listener?.onResult("")
            isInit = true
            isAlreadyInit = true
            return
        }
        // Set before PAGSdk.init, so a second call that arrives before the callback queues its
        // listener instead of starting init again.
        isInit = true
        registerCallBack(listener)
        val context = AppContextHolder.getContext()
        val isDebug = ConfigManager.getInstance(context).isDebug()
        val appId = APPID
        val config: PAGConfig = PAGConfig.Builder()
                .appId(appId) // 接入穿山甲平台的应用ID
                .debugLog(isDebug) // 是否开启日志
                .supportMultiProcess(false) // 是否支持多进程
                .build()
        val start = System.currentTimeMillis()
        CRLogUtils.i(TAG, "PAGInitCallback new api init ")
        PAGSdk.init(context, config, object : PAGSdk.PAGInitCallback {
            override fun success() {
                isAlreadyInit = true
                CRLogUtils.i(TAG, "PAGInitCallback new api init success: ")
                notifyCallBack()
            }

            override fun fail(code: Int, msg: String) {
                // Clearing both flags sends the next initialize call through PAGSdk.init again;
                // listeners already in the list stay registered.
                isAlreadyInit = false
                isInit = false
                CRLogUtils.i(TAG, "PAGInitCallback new api init fail: $code")
            }
        })
        // This measures only the time spent inside the PAGSdk.init call, not the time until
        // success or fail is reported.
        CRLogUtils.i(TAG, "PAGInit time:" + (System.currentTimeMillis() - start))
    }

    /**
     * isInit means init has been started; isAlreadyInit means the SDK has reported success.
     */
    var isInit = false;
    var isAlreadyInit = false;

    private fun notifyCallBack() {
        for (callBack in callBaskList) {
            callBack.onResult("")
        }
        release()
    }

    private fun registerCallBack(listener: ResultCallback?) {
        listener?.let {
            // Duplicates are skipped, so each listener is called once per notify.
            if (!callBaskList.contains(it)) {
                callBaskList.add(it);
            }
        }
    }

    private fun release() {
        callBaskList.clear()
    }

}
