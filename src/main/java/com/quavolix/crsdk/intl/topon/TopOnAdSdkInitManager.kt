/*
 * Starts the TopOn (ATSDK) mediation SDK with Pangle, Facebook and Mintegral network configs, and
 * queues listeners until it is started. initialize does one-time setup on the calling thread:
 * debug-only test device settings, a WebView data directory suffix for secondary processes, and
 * the network config list. The actual start happens in initSdk. initSdk is reached either from the
 * GDPR consent dialog callback or when checkIsEuTraffic reports non-EU traffic. isAlreadyInit lets
 * whichever of these arrives first be the only one that calls ATSDK.init. Each initSdk call also
 * starts PAGAdSdkInitManager without a listener.
 */
package com.quavolix.crsdk.intl.topon

import android.app.Application
import android.os.Build
import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.anythink.core.api.ATDebuggerConfig
import com.anythink.core.api.ATInitConfig
import com.anythink.core.api.ATNetworkConfig
import com.anythink.core.api.ATSDK
import com.anythink.core.api.NetTrafficeCallback
import com.anythink.network.facebook.FacebookATInitConfig
import com.anythink.network.mintegral.MintegralATInitConfig
import com.anythink.network.pangle.PangleATInitConfig
import com.quavolix.crsdk.CRSDK
import com.quavolix.crsdk.intl.pangle.PAGAdSdkInitManager
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.CRSytemUtil
import com.quavolix.crsdk.util.SPUtil
import com.quavolix.crsdk.util.ToastUtils
import com.oblatia.framework.config.ConfigManager
import java.util.concurrent.CopyOnWriteArrayList
import callback.ResultCallback
import app.AppContextHolder

object TopOnAdSdkInitManager {
    const val TAG = "TopOnAdSdkInitManager"
    const val TAG_Device = "TopOnAdSdkInitManager_device"
    /**
     * Milliseconds spent in the synchronous part of initialize, from its start until the EU
     * traffic check has been issued.
     */
    var initMainThreadTime = 0L

    private val callBaskList: CopyOnWriteArrayList<ResultCallback> = CopyOnWriteArrayList()

    private fun initOtherSdk() {
        PAGAdSdkInitManager.initialize()
    }

    private fun initSdk(atNetworkConfig: ATNetworkConfig) {
        // Runs before the isAlreadyInit check, so both callback paths reach it; PAG's own isInit
        // flag makes the second call return early.
        initOtherSdk()
        if (isAlreadyInit) {
            return
        }
        val initStartTime = System.currentTimeMillis()
        // Set before ATSDK.init, so the later of the two callbacks returns above. Queued listeners
        // are notified as soon as ATSDK.init returns.
        isAlreadyInit = true
        ATSDK.init(AppContextHolder.getContext(), "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY", atNetworkConfig)
        CRLogUtils.i(TAG, "..init..initStartTime=" + (System.currentTimeMillis() - initStartTime))
        notifyCallBack()
    }

    fun initialize(listener: ResultCallback? = null) {
        // isInit true with isAlreadyInit false means neither the dialog callback nor the traffic
        // check has reached initSdk yet, so the listener waits in the list.
        if (isInit) {
            if (isAlreadyInit) {
                listener?.onResult("")
            } else {
                registerCallBack(listener)
            }
            return
        }
        isInit = true
        registerCallBack(listener)
        val context = AppContextHolder.getContext()
        val startTime = System.currentTimeMillis()
        val isDebug = ConfigManager.getInstance(context).isDebug()
        ATSDK.setLocalStrategyAssetPath(context, "localStrategy")
        CRLogUtils.i(TAG, "TopOn SDK init start debug:" + isDebug)
        if (isDebug) {
            // Test device JSON that testModeDeviceInfo stored at the end of an earlier debug run;
            // it is empty on the first run.
            var deviceStr = SPUtil.getSmallParam(TAG_Device, "").toString()
            CRLogUtils.i(TAG, "TopOn SDK init deviceStr debug:" + deviceStr)
            var deviceId = ""
            try {
                // Fallback used when nothing is stored or the JSON has no GAID key; deviceId stays
                // empty if parsing throws.
                var gaid = "08ccfee9-f482-47f6-b0a1-afe4bc0c3c7b"
                if (!deviceStr.isNullOrEmpty()) {
                    val jsonObject = JSON.parseObject(deviceStr)
                    if (jsonObject.containsKey("GAID")) {
                        gaid = jsonObject.getString("GAID")
                    }
                }
                deviceId = gaid
            } catch (e: Exception) {
                e.printStackTrace()
            }
            CRLogUtils.i(TAG, "TopOn SDK init deviceId debug:" + deviceId)
            ATSDK.setNetworkLogDebug(true)
            ATSDK.integrationChecking(AppContextHolder.getContext())
            // Channel selector read from preferences under the TAG key, defaulting to 1. Values 1,
            // 2 and 3 each pick their own ATDebuggerConfig.Builder argument; any other value takes
            // the last branch.
            val type = SPUtil.getSmallParam(TAG, 1)
            CRLogUtils.i(TAG, "deviceId：" + deviceId
                    + "；；；TopOn SDK version: " + ATSDK.getSDKVersionName()
                    + "；；；type：" + type)
            if (deviceId.isNullOrEmpty()) {
                ToastUtils.showToast(AppContextHolder.getContext(), "测试环境获取GAID失败，不能设置具体渠道")
            } else {
                ToastUtils.showToast(AppContextHolder.getContext(), "测试环境获取GAID成功，设置的渠道是：" + type)
            }
            if (type == 1) {
                val builder = ATDebuggerConfig.Builder(66)
                        .setUMPTestDeviceId(deviceId)
                ATSDK.setDebuggerConfig(context, deviceId, builder.build())
            } else if (type == 2) {
                val builder = ATDebuggerConfig.Builder(50)
                        .setUMPTestDeviceId(deviceId)
                ATSDK.setDebuggerConfig(context, deviceId, builder.build())
            } else if (type == 3) {
                val builder = ATDebuggerConfig.Builder(2)
                        .setUMPTestDeviceId(deviceId)
                ATSDK.setDebuggerConfig(context, deviceId, builder.build())
            } else {
                val builder = ATDebuggerConfig.Builder(6)
                        .setUMPTestDeviceId(deviceId)
                ATSDK.setDebuggerConfig(context, deviceId, builder.build())
            }
        }


        // WebView.setDataDirectorySuffix exists from API 28. Only an Application context whose
        // process name differs from the package name gets a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (context is Application) {
                val processName: String = CRSytemUtil.getCurProcessName(context)
                if (context.packageName != processName) {
                    //防止出现webview data dir冲突
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        }

        // These configs reach ATSDK.init through the ATNetworkConfig built below, passed into
        // initSdk.
        val initConfigList: MutableList<ATInitConfig> = ArrayList()
        val mintegralATInitConfig = MintegralATInitConfig("YOUR_MINTEGRAL_APP_ID", "YOUR_MINTEGRAL_APP_KEY")
        val facebookATInitConfig = FacebookATInitConfig()
        val pangleATInitConfig = PangleATInitConfig("YOUR_PANGLE_APP_ID")
        initConfigList.add(pangleATInitConfig)
        initConfigList.add(facebookATInitConfig)
        initConfigList.add(mintegralATInitConfig)
        val builder = ATNetworkConfig.Builder()
        builder.withInitConfigList(initConfigList)
        val atNetworkConfig = builder.build()
        // The dialog is shown on the first activity held by CRSDK; its callback calls initSdk
        // whatever consent info it returns.
        val mainActivity = CRSDK.sFirstActivity
        val startTime2 = System.currentTimeMillis()
        ATSDK.showGDPRConsentDialog(mainActivity) { aTConsentDialogInfo ->
            CRLogUtils.i(TAG, "..showGDPRConsentDialog.." + aTConsentDialogInfo + "..time=" + (System.currentTimeMillis() - startTime2))
            initSdk(atNetworkConfig)
        }
        // Runs alongside the dialog. Non-EU traffic starts the SDK without waiting for consent,
        // while EU traffic or an error leaves the start to the dialog callback.
        ATSDK.checkIsEuTraffic(context, object : NetTrafficeCallback {
            override fun onResultCallback(boolean: Boolean) {
                CRLogUtils.i(TAG, "..checkIsEuTraffic.isEU=" + boolean + "..time=" + (System.currentTimeMillis() - startTime2))
                if (!boolean) {
                    initSdk(atNetworkConfig)
                }
            }

            override fun onErrorCallback(msg: String) {
                CRLogUtils.i(TAG, "onErrorCallback:" + msg)
            }
        })
        initMainThreadTime = System.currentTimeMillis() - startTime
        CRLogUtils.i(TAG, "..1..main thread startTime=" + (System.currentTimeMillis() - startTime))
        if (isDebug) {
            // Saves the device info for the next debug run, where its GAID key is read above. An
            // empty result keeps the previously stored value.
            ATSDK.testModeDeviceInfo(AppContextHolder.getContext()) {
                if (!it.isNullOrEmpty()) {
                    SPUtil.setSmallParam(TAG_Device, it)
                }
                CRLogUtils.i(TAG, "deviceInfo: " + it)
            }
        }
    }

    /**
     * Same meaning as in the PAG manager: started versus actually passed to ATSDK.init.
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
