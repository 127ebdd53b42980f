/*
 * Answers web-page protocol calls about home-screen widgets, with each @MethodProtocol method
 * serving one path and taking its arguments from @MethodParam values. Results go back through a
 * ResultCallback when the caller passed one, or otherwise through OblaTiaJSBridgeUtil to a web
 * view. Widget adding is handed to LauncherWidgetHelper. The background request first tries to
 * move the top activity's task back, and launches the home screen if that fails.
 */
package com.oblatia.appwidget.common

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.oblatia.appwidget.FreeAppWidgetMin
import com.oblatia.appwidget.VIPAppWidgetNormal
import com.oblatia.appwidget.util.PinWidgetHelper
import com.oblatia.dilutions.annotations.MethodParam
import com.oblatia.dilutions.annotations.MethodProtocol
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.protocol.ProtocolUIManager
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView
import com.oblatia.sdk.core.StringUtils
import callback.ResultCallback
import org.json.JSONObject

@Keep
class AppWidgetWebProtocol : ProtocolWebBaseImp() {
    /**
     * 退回主页
     * @param activity
     */
    private fun onBackHome(activity: Activity?) {
        if (null != activity) {
            try {
                // ACTION_MAIN with CATEGORY_HOME resolves to the launcher, so the app ends up
                // behind the home screen without any activity being finished.
                val i = Intent(Intent.ACTION_MAIN)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                i.addCategory(Intent.CATEGORY_HOME)
                activity.startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 切换至后台
     */
    private fun onBackgroud() {
        var activity: Activity? = WatcherManager2.getInstance().getActvityWatcher().getTopActivity()
        if (null != activity) {
            var backbool: Boolean = false
            // moveTaskToBack(true) moves the whole task even when this activity is not its root; a
            // false return or an exception both lead to the home-intent fallback.
            try {
                // 先尝试返回后台
                backbool = activity!!.moveTaskToBack(true)
            } catch (e: Exception) {
                backbool = false
                e.printStackTrace()
            }
            // 返回后台失败则回到桌面
            if (!backbool) {
                onBackHome(activity)
            }
        }
    }

    /**
     * 测试提示
     *
     * @param msg
     */
    private fun showDebugToast(msg: String?) {
        // 测试才用的
        val activity: Activity? = WatcherManager2.getInstance().getActvityWatcher().getTopActivity()
        if (!ConfigManager.getInstance(activity).isDebug()) {
            ToastUtils2.showToastSafe(activity, "仅测试显示：$msg")
        }
    }

    /**
     * 桌面小组件添加方式
     *
     * 0：无法添加
     *
     * 1：一键添加
     */
    @MethodProtocol("/widget/appinfo")
    fun handelGetWidgetAddInfo(@MethodParam("callback") mcallback: Any?) {
        try {
            // The mode is 1 on Android 8.0 (API 26) and above and 0 below it, and reaches the page
            // as {"enable":1} or {"enable":0}.
            val result: Int = LauncherWidgetHelper.getWidgetAddMode()
            showDebugToast("当前系统添加方式为 $result")
            // json 结构
            val json = JSONObject()
            json.put("enable", result)
            // A ResultCallback gets the JSON string directly; any other callback value, null
            // included, sends the same string to the top web view under widget/appinfo.
            if (mcallback is ResultCallback) {
                mcallback.onResult(json.toString())
            } else OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "widget/appinfo", json.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转订阅转化
     */
    @MethodProtocol("/subscribe/go")
    fun handelToSubscribe() {
        val activity: Activity? = WatcherManager2.getInstance().getActvityWatcher().getTopActivity()
        showDebugToast("跳转到订阅转化页的协议")
    }

    /**
     * 处理app退到后台
     */
    @MethodProtocol("/app/enterBackground")
    fun handleEnterBackground() {
        showDebugToast("处理app退到后台")
        onBackgroud()
    }

    /**
     * 添加小组件到桌面
     */
    @MethodProtocol("/widget/add")
    fun handleWidgetAdd(@MethodParam("type") type: String?) {
        // free_01 maps to FreeAppWidgetMin and free_02 to VIPAppWidgetNormal; null or any other
        // type falls back to FreeAppWidgetMin, so every request reaches LauncherWidgetHelper.
        showDebugToast("处理添加小组件到桌面type=$type")
        // 根据组种类 查找对应的 小组件信息
        val widgetClass: Class<*> = when (type) {
            "free_01" -> FreeAppWidgetMin::class.java
            "free_02" -> VIPAppWidgetNormal::class.java
            else -> FreeAppWidgetMin::class.java
        }
        // 通知 宿主添加 小组件
        LauncherWidgetHelper.requestAddWidget(widgetClass)
    }

    /**
     * 处理是否订阅
     */
    @MethodProtocol("/rights/sdk/detail")
    fun hasSubscribe(@MethodParam("uri-call-param") params: String?, @MethodParam("webview") webView: CustomWebView?, @MethodParam("callback") mcallback: Any?) {
        try {
            // 提取 id
            var rightCode: String? = null
            // params must be JSON holding a nested params object; if that key is missing,
            // getJSONObject throws and the catch below ends the call with no reply.
            if (!StringUtils.isEmpty(params)) {
                val json: JSONObject = JSONObject(params)
                val params: JSONObject = json.getJSONObject("params")
                if (null != params) rightCode = params.optString("rightCode");
            }

            val hasRight: Boolean = PinWidgetHelper.isWidgetSupported()

            // 回调
            val data = JSONObject()
            data.put("hasRight", hasRight)

            // 回传
            if (mcallback is ResultCallback) {
                // The ResultCallback gets the JSONObject itself, posted to the main looper, while
                // the bridge path sends its string form with a null web view.
                Handler(Looper.getMainLooper()).post(Runnable { mcallback.onResult(data) })
            } else OblaTiaJSBridgeUtil.getInstance().dispatchWait(null, "/rights/sdk/detail", data.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
