/*
 * Keeps a host whitelist and, only in debug, test or non-product builds, posts monitor data and
 * crash reports as JSON to remote servers. isTest gates both senders: it is true when the config
 * reports debug or test mode, or after setIsProductApk(false). Each sender builds a fastjson
 * object from package info, the TEST_DD_ROBOT meta-data value, the tracked top activity and page
 * name, and the event trail, then enqueues an asynchronous POST through Mountain. Device fields
 * are added only when isAcceptFirstStartApp returns true, and any exception while building or
 * sending ends the call silently.
 */
package com.oblatia.app.aspectj

import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.AppContextHolder
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.common.http.mountain.HttpResult
import com.oblatia.sdk.common.http.mountain.IQuavolixCall
import com.oblatia.sdk.common.http.mountain.QuavolixCallback
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import framework.util.GaTaskUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// 白名单管理，以及测试环境下的崩溃、监控信息上报
object AspectjController {

    const val TAG = "AspectjController"

    // 是否为正式包，非正式包时 isTest 为 true
    var isProductApk = true
        /**
         * Outside code can change this only through setIsProductApk; it starts as true, so a build
         * counts as a product APK until told otherwise.
         */
        private set


    // 调试模式、测试模式或非正式包时为 true
    val isTest: Boolean
        get() =
            if (ConfigManager.from(
                    AppContextHolder.getContext()).isDebugMode || ConfigManager.from(
                    AppContextHolder.getContext()).isTestMode || !isProductApk
            )
                /**
                 * Any one of the three conditions is enough; only a product APK with both config
                 * modes off yields false, which makes both senders return at once.
                 */
                true
            else
                false

    /**
     * 测试：拼装示例JSON并打印日志
     */
    fun test() {
        // Logs {"data":["hello","hello2","hello3","hello4"],"platform":"android"} under the
        // TestJson tag.
        var arr = JSONArray()
        arr.add("hello")
        arr.add("hello2")
        arr.add("hello3")
        arr.add("hello4")

        val jsCode = JSONObject()
        jsCode["data"] = arr
        jsCode["platform"] = "android"
        Log.i("TestJson", jsCode.toString())
    }

    // 是否允许应用程序 相关信息
    var isReportApplicationHttp: Boolean = false

    //是属于隐私政策开关
    val isAcceptFirstStartApp: Boolean
        get() {
            // Stays false when creating the stub fails but the config already records privacy as
            // accepted, so reports then carry no device fields.
            var isAcceptProtocol = false
            try {
                val privacyPolicyStub =
                    ProtocolInterpreter.getDefault().create(IPrivacyPolicyStub::class.java)
                isAcceptProtocol = privacyPolicyStub.isAcceptFirstStartApp()
            } catch (e: Exception) {
                val config = ConfigManager.from(AppContextHolder.getContext())
                // The failure is fatal only while privacy is not yet accepted in the config;
                // otherwise the exception is swallowed.
                if (!config.isPrivacyAccepted) {
                    val sErrorMessage = "严重警告：必须实现IPrivacyPolicyStub接口！！！"
                    Logger2.error(TAG, sErrorMessage)
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), sErrorMessage)
                    // When this getter is read inside sendToMonitor or sendToTapd, their outer
                    // catch absorbs this exception, so the report is dropped rather than crashing.
                    throw RuntimeException("致命漏洞：必须实现IPrivacyPolicyStub接口，否则用户隐私弹窗逻辑将出现重大安全问题")
                }
            }

            return isAcceptProtocol
        }


    /**
     * 白名单主机，默认包含本地、线上和DD服务地址
     */
    private val whiteUrlLists: ArrayList<String> = ArrayList<String>()

    /**
     * Runs once, when the object is first accessed, so the three AspectjApi hosts are always
     * present unless removed later.
     */
    init {
        whiteUrlLists.add(AspectjApi.serverLocal)
        whiteUrlLists.add(AspectjApi.serverLine)
        whiteUrlLists.add(AspectjApi.serverDD)
    }

    fun setIsProductApk(isProduct: Boolean) {
        isProductApk = isProduct
    }

    fun addWhiteUrl(url: String) {
        // Empty strings and duplicates are ignored, so each host appears at most once from this
        // path.
        if (!TextUtils.isEmpty(url) && !whiteUrlLists.contains(url)) {
            whiteUrlLists.add(url)
        }
    }

    fun isWhiteUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        for (whitUrl in whiteUrlLists) {
            // An empty entry must be skipped because every string contains the empty string, which
            // would whitelist every URL.
            if (TextUtils.isEmpty(whitUrl)) {
                continue
            }
            if (url.contains(whitUrl)) {
                return true
            }
        }
        return false
    }

    fun removeWhiteUrl(url: String) {
        if (!TextUtils.isEmpty(url) && whiteUrlLists.contains(url)) {
            whiteUrlLists.remove(url)
        }
    }

    // 上报监控数据
    fun sendToMonitor(array: JSONArray) {
        try {
            // Nothing is sent in product builds or for an empty batch.
            if (!isTest || array.size == 0) {
                return
            }
            Logger2.info("AspectjController", "sendToMonitor ")

            val packageInfo =
                AppContextHolder.getContext().packageManager.getApplicationInfo(
                    AppContextHolder.getContext().packageName,
                    PackageManager.GET_META_DATA
                )
            // If the manifest has no meta-data bundle, this call throws and the outer catch ends
            // the method without sending.
            val subversion: String? = packageInfo.metaData.getString("TEST_DD_ROBOT")

            val calendar = Calendar.getInstance()
            val clone = calendar.clone() as Calendar
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val crashTime = format.format(clone.time)
            val hashMap = JSONObject()
            hashMap["data"] = array
            // Reading this property may throw (see isAcceptFirstStartApp), which also aborts the
            // send.
            if (isAcceptFirstStartApp) {
                hashMap["os_version"] = Build.VERSION.RELEASE
                hashMap["phone_model"] = Build.MODEL
                // Under the "idfa" key this sender stores the Android ID.
                hashMap["idfa"] = DeviceUtils2.getAndroidId(AppContextHolder.getContext())
            }
            hashMap["subversion"] = subversion
            hashMap["pkg"] = AppContextHolder.getContext().packageName
            hashMap["platform"] = "Android"
            hashMap["version"] =
                AppContextHolder.getContext().packageManager.getPackageInfo(
                    AppContextHolder.getContext().packageName,
                    0
                ).versionName

            val activity = WatcherManager2.getInstance().activityWatcher.currentActivity
            // The top activity is recorded only when the watcher currently tracks one.
            if (activity != null) {
                hashMap["topactivity"] = activity.javaClass.name
            }
            hashMap["maintab"] = WatcherManager2.getInstance().activityWatcher.currentPageName
            hashMap["history"] = GaTaskUtil.getEventTrail()
            val server = AspectjApi.serverMonitor
            // The whole payload is built before this check, so an unset monitor server simply
            // discards it.
            if (StringUtils.isEmpty(server)) {
                return
            }
            val newInstance = Mountain.newInstance(server, null)

            // The request is enqueued asynchronously; the method returns before any response
            // arrives.
            newInstance.createRequestBuilder()
                .method("POST")
                .path("safe_monitor")
                .body(hashMap.toString())
                .build()
                .enqueue(object : QuavolixCallback<Any?> {
                    override fun onResponse(call: IQuavolixCall?, response: HttpResult<Any?>?) {
                        try {
                            // A body that is null or not a JSON object makes the parser throw; the
                            // error is printed and otherwise ignored.
                            val jsonObject = org.json.JSONObject(response?.body)
                            val url = jsonObject.optString("url")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    override fun onFailure(call: IQuavolixCall, t: Throwable) {
                    }

                })
        } catch (e: Exception) {
        }
    }

    // 发送闪退push  (部分信息类型可不发送)
    fun sendToTapd(stack_info: String, info_type: Int) {
        try {
            // Unlike sendToMonitor there is no empty-input check, so an empty stack_info is still
            // reported.
            if (!isTest) {
                return
            }
            Logger2.info("AspectjController", "sendToTapd stack_info=$stack_info")

            val packageInfo =
                AppContextHolder.getContext().packageManager.getApplicationInfo(
                    AppContextHolder.getContext().packageName,
                    PackageManager.GET_META_DATA
                )
            val subversion: String? = packageInfo.metaData.getString("TEST_DD_ROBOT")

            val calendar = Calendar.getInstance()
            val clone = calendar.clone() as Calendar
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val crashTime = format.format(clone.time)
            val hashMap = JSONObject()

            hashMap["pkg"] = AppContextHolder.getContext().packageName
            hashMap["platform"] = "Android"
            hashMap["version"] =
                AppContextHolder.getContext().packageManager.getPackageInfo(
                    AppContextHolder.getContext().packageName,
                    0
                ).versionName
            hashMap["subversion"] = subversion
            hashMap["crashtime"] = crashTime
            if (info_type != 0) {
                // Callers pass 0 to leave the infoType field out of the report.
                hashMap["infoType"] = info_type //如果是0，则不上报
            }
            if (isAcceptFirstStartApp) {
                hashMap["android_version"] = Build.VERSION.RELEASE
                hashMap["phone_model"] = Build.MODEL
                // This sender fills "idfa" from getImeiFromMap rather than the Android ID used by
                // sendToMonitor.
                hashMap["idfa"] =
                    DeviceUtils2.getImeiFromMap(AppContextHolder.getContext())
            }
            //顶层activity
            val activity = WatcherManager2.getInstance().activityWatcher.currentActivity
            if (activity != null) {
                hashMap["topactivity"] = activity.javaClass.name
            }
            hashMap["stack_info"] = stack_info
            // This log is written before maintab and history are added, so those two fields never
            // appear in it.
            Logger2.info("AspectjController", "sendToTapd hashMap=$hashMap")

            hashMap["maintab"] = WatcherManager2.getInstance().activityWatcher.currentPageName
            //最后页面事件
            hashMap["history"] = GaTaskUtil.getEventTrail()

            // Crash reports go to the serverLine host under the crashinfo path.
            val server = AspectjApi.serverLine
            if (StringUtils.isEmpty(server)) {
                return
            }
            val httpMountain = Mountain.newInstance(server, null)

            httpMountain.createRequestBuilder()
                .method("POST")
                .path("crashinfo")
                .body(hashMap.toString())
                .build()
                .enqueue(object : QuavolixCallback<Any?> {
                    override fun onResponse(call: IQuavolixCall?, response: HttpResult<Any?>?) {
                        try {
                            val jsonObject = org.json.JSONObject(response?.body)
                            val url = jsonObject.optString("url")
                            // Logs the "url" field of the reply, which is empty when the key is
                            // absent.
                            Logger2.info(
                                "AspectjController",
                                "sendToTapd onResponse $stack_info url=$url"
                            )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    override fun onFailure(call: IQuavolixCall, t: Throwable) {
                        Logger2.info("AspectjController", "sendToTapd onFailure t=$t")
                    }

                })
        } catch (e: Exception) {
        }
    }

}
