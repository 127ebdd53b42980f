/*
 * Turns reports of sensitive API calls into privacy log entries. Each handle*Report method maps
 * the reported URI, method name or class name to a fixed label and a numeric type code, and then
 * calls addLog. addLog does nothing unless AspectjController.isTest is true. When it is true,
 * addLog writes "label:method:message" through Logger2. It also hands that text, plus a truncated
 * stack trace of the current call, to the AspectjSyncController singleton under the type code.
 * isHitDeviceInfo is a separate predicate over some of the names that handleLogReport matches.
 */
package com.oblatia.app.aspectj

import android.util.Log
import com.oblatia.sdk.core.Logger2

object AspectjLogController {
    /**
     * Tag shared by every Logger2.info call made from addLog.
     */
    const val TAG: String = "AspectjLogController_SAFE_LOG"

    fun addLog(logType: String?, methodName: String?, message: String?, type: Int) {
        // Nothing is logged or recorded unless AspectjController.isTest is true.
        if (AspectjController.isTest) {
            // String templates render null as "null", so a report with no message becomes, for
            // example, "label:getImei:null".
            val log = "$logType:$methodName:$message"
            Logger2.info(TAG, log)
            // getStackLog is called from here, so the captured trace starts inside getStackLog and
            // still includes addLog and the handler that called it.
            AspectjSyncController.getInstance().addStackInfo(type, "$log:${getStackLog()}")
        }
    }

    /**
     * 获取调用的堆栈信息，最多保留前800个字符
     *
     * @return String
     */
    fun getStackLog(): String {
        // A new Throwable records the current stack without being thrown, and getStackTraceString
        // formats that stack as text.
        val log = Log.getStackTraceString(Throwable())
        // Keeps only the first 800 characters. A 1,200-character trace is cut to indices 0..799,
        // while one of exactly 800 characters is returned whole.
        return if (log.length > 800) {
            log.substring(0, 800)
        } else {
            log
        }
    }

    private var LOG_CALLLOG: String = "获取了通话记录"
    private var LOG_CONTACTS: String = "获取了联系人"
    fun handleContentProviderReport(uri: String, classSimpleName: String, methodName: String, message: String?) {
        // Branches are checked top to bottom and the first substring match wins. A URI containing
        // both "call_log" and "sms" is logged as a call-log read with code 10. A URI matching none
        // of the four substrings is not logged.
        when {
            uri.contains("call_log") -> {
                addLog(LOG_CALLLOG, methodName, message, 10)
            }
            uri.contains("com.android.contacts") -> {
                addLog(LOG_CONTACTS, methodName, message, 11)
            }
            uri.contains("sms") -> {
                addLog(LOG_SMS, methodName, message, 12)
            }
            uri.contains("media") -> {
                addLog(LOG_VIDEO, methodName, message, 13)
            }
        }
    }

    private var LOG_DEVICE_INFO: String = "获取了其他设备信息"
    private var LOG_HTTP: String = "请求了接口"
    fun handleHttpReport(classSimpleName: String, methodName: String, message: String?) {
        addLog(LOG_HTTP, methodName, message, 15)
    }

    private var LOG_HTTP_WRONG: String = "请求了接口"
    fun handleHttpWrongReport(classSimpleName: String, methodName: String, message: String?) {
        addLog(LOG_HTTP_WRONG, methodName, message, 16)
    }

    private var LOG_LOCATION: String = "获取了定位"
    fun handleLocationReport(classSimpleName: String, methodName: String, message: String?) {
        addLog(LOG_LOCATION, methodName, message, 9)
    }

    private var LOG_IMEI = "获取了IMEI"
    private var LOG_IMSI = "获取了IMSI"
    private var LOG_MAC = "获取了MAC地址"
    private var LOG_WIFI = "获取了WIFI信息"
    private var LOG_NETWORK = "获取了Network信息"
    private var LOG_INSTALLAPPLIST = "获取了软件安装列表,请注意检查"
    private const val LOG_CALENDAR: String = "获取了日历"
    private var LOG_SMS: String = "获取了短信"
    private var LOG_VIDEO: String = "获取了多媒体资源"
    fun handleLogReport(classSimpleName: String, methodName: String, message: String?) {
        // Exact method names are checked before class names. TelephonyManager.getDeviceId is
        // therefore logged under the IMEI label with code 1, not code 8. Any other
        // TelephonyManager method falls through to code 8, and a call matching no branch is not
        // logged.
        when {
            methodName == "getDeviceId" -> {
                addLog(LOG_IMEI, methodName, message, 1)
            }
            methodName == "getImei" -> {
                addLog(LOG_IMEI, methodName, message, 1)
            }
            methodName == "getSubscriberId" -> {
                addLog(LOG_IMSI, methodName, message, 2)
            }
            methodName == "getMacAddress" -> {
                addLog(LOG_MAC, methodName, message, 3)
            }
            methodName == "getLine1Number" -> {
                addLog(LOG_PHONENUMBER, methodName, message, 4)
            }
            methodName == "getInstalledPackages" -> {
                addLog(LOG_INSTALLAPPLIST, methodName, message, 5)
            }
            methodName == "getInstalledPackagesAsUser" -> {
                addLog(LOG_INSTALLAPPLIST, methodName, message, 5)
            }
            methodName == "getInstalledApplications" -> {
                addLog(LOG_INSTALLAPPLIST, methodName, message, 5)
            }
            classSimpleName == "NetworkInterface" -> {
                addLog(LOG_NETWORK, methodName, message, 6)
            }
            classSimpleName == "WifiInfo" -> {
                addLog(LOG_WIFI, methodName, message, 7)
            }
            classSimpleName == "TelephonyManager" -> {
                addLog(LOG_DEVICE_INFO, methodName, message, 8)
            }
        }
    }

    private var LOG_PHONENUMBER: String = "获取了电话号码，请注意检查"
    private var LOG_THIRD_SDK:String = "用户未点击同意前，初始化了第三方SDK"
    fun handleThirdSDKReport(classSimpleName: String, methodName: String, message: String?) {
        addLog(LOG_THIRD_SDK, methodName, message, 14)
    }

    /**
     * Returns true for the IMEI, IMSI and MAC method names and for the NetworkInterface and
     * WifiInfo classes. Unlike handleLogReport, it does not match getLine1Number, the package-list
     * methods or other TelephonyManager methods.
     */
    fun isHitDeviceInfo(methodName: String, classSimpleName: String): Boolean {
        return (methodName == "getDeviceId" ||
                methodName == "getImei" ||
                methodName == "getSubscriberId" ||
                methodName == "getMacAddress" ||
                classSimpleName == "NetworkInterface" ||
                classSimpleName == "WifiInfo")
    }
}
