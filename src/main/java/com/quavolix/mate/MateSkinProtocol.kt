/*
 * Answers web bridge calls, routed by path, that read or set the mate skin theme and move to two
 * app tabs. getCode replies to the web view with a JSON object holding the user's theme code,
 * while setCode stores a new code and posts MateSkinChangeEvent so subscribers can refresh. The
 * tab handlers open router URIs, and the companion handler first closes a WebViewActivity if it is
 * on top. In debug builds setCode and both tab handlers show a toast.
 */
package com.quavolix.mate

import androidx.annotation.Keep
import app.AppContextHolder
import com.google.gson.Gson
import com.quavolix.crsdk.util.ToastUtils
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.MethodParam
import com.oblatia.dilutions.annotations.MethodProtocol
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil
import com.oblatia.framework.ui.webview.WebViewActivity
import common.result.MateSkinChangeEvent
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * 切换皮肤
 */
@Keep
class MateSkinProtocol : ProtocolWebBaseImp() {

    /**
     * The reply is a one-key object, for example {"code":"com.meetyouintl.theme.mate"} when the
     * mate theme is stored.
     */
    @MethodProtocol("/theme/getCode")
    fun handleGetSkinTheme() {
        val map = HashMap<String, String>()
        map["code"] = SkinThemeManager.getUserTheme()

        val json = Gson().toJson(map)
        // The event name is given without the leading slash used in the protocol path.
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(),
            "theme/getCode", json)
    }

    /**
     * 返回到伴侣TAB
     */
    @MethodProtocol("/events/goCompanionTab")
    fun handleGoCompanionTab() {
        // 在app的页面, 点解伴侣, 关闭当前WebViewActivity
        val activity = WatcherManager2.getInstance().activityWatcher.topActivity
        // Only a web page on top is closed; a native activity on top stays in the back stack.
        if (activity is WebViewActivity) {
            // 是WebViewActivity, 关闭
            activity.finish()
        }
        // 跳转至伴侣Tab
        Router.getInstance().open("oblatia:///mate")
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
            ToastUtils.showToast(AppContextHolder.getContext(), "跳转到伴侣tab")
        }
    }

    /**
     * 返回到今日TAB
     */
    @MethodProtocol("/events/goTodayTab")
    fun handleGoTodayTab() {
        // 跳转至今日Tab
        Router.getInstance().open("oblatia:///home")
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
            ToastUtils.showToast(AppContextHolder.getContext(), "跳转到今日tab")
        }
    }

    @MethodProtocol("/theme/setCode")
    fun handleSetSkinTheme(@MethodParam("code") code: String) {
        // Stored before posting so subscribers that read MateSkinStore see the new code.
        MateSkinStore.getInstance().setUserMateSkinTheme(code)
        EventBus.getDefault().post(MateSkinChangeEvent())
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
            ToastUtils.showToast(AppContextHolder.getContext(), "设置当前伴侣皮肤 code=$code")
        }
    }
}
