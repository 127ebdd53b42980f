/*
 * Refreshes the widgets when the app goes to the background. After register(), each
 * AppBackgroundEvent posted on EventBus updates both widget kinds from the held activity, and the
 * launcher watcher stays registered until unregister().
 */
package com.oblatia.appwidget.common

import android.app.Activity
import com.oblatia.appwidget.FreeAppWidgetMin
import com.oblatia.appwidget.VIPAppWidgetNormal
import appstate.AppBackgroundEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 小组件生命周期辅助类
 * 用于监听应用生命周期并触发小组件更新
 */
class AppWidgetLifecycleHelper(mActivity: Activity) {
    private var activity: Activity? = mActivity

    /**
     * 注册EventBus监听
     */
    fun register() {
        // Each register() must be matched by unregister(); EventBus throws if the same instance
        // registers twice.
        EventBus.getDefault().register(this)
        LauncherWidgetHelper.registerWatcher()
    }

    /**
     * 注销EventBus监听
     */
    fun unregister() {
        EventBus.getDefault().unregister(this)
        LauncherWidgetHelper.unregisterWatcher()
    }

    /**
     * 处理应用后台事件
     * 在应用进入后台时更新小组件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppBackgroundEvent(appBackgroundEvent: AppBackgroundEvent) {
        val activity = this.activity ?: return
        VIPAppWidgetNormal.updateAllWidgets(activity)
        FreeAppWidgetMin.refreshAll(activity)
    }
}
