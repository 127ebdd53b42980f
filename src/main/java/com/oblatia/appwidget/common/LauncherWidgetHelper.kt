/*
 * Drives adding a widget to the home screen. requestAddWidget asks PinWidgetHelper to pin the
 * provider, and on success starts a 250 ms poll that compares the provider's widget ids with those
 * seen at the start. Lifecycle callbacks, active between registerWatcher and unregisterWatcher,
 * record which activities are paused, so the poll can tell when a WidgetWebViewActivity on top is
 * covered by the system pin dialog. From that, the poll shows a success toast, opens the page's
 * guide drawer, or stops. The single timerDisposable holds the running poll and is cleared when
 * the poll ends or the widget page is destroyed.
 */
package com.oblatia.appwidget.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.quavolix.intl.R
import com.oblatia.appwidget.WidgetWebViewActivity
import com.oblatia.appwidget.util.PinWidgetHelper
import com.oblatia.appwidget.util.WidgetLogger
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.kotlincore.runOnMain
import com.oblatia.framework.ui.protocol.ProtocolUIManager
import com.melnerix.ifunctions.IConsumer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import app.helpers.AppHelper

/**
 *
 * 桌面小组件 业务帮助类
 */
@SuppressLint("ConcatenateStringAtLog")
object LauncherWidgetHelper {
    // 定时器
    private var timerDisposable: Disposable? = null
    private const val maxCheckDurationMs:Long = 2 * 60 * 1000L // 最长检查120秒
    private const val checkIntervalMs = 250L // 每隔250ms检查一次
    /**
     * Holds activities between onActivityPaused and the next onActivityResumed or
     * onActivityDestroyed, and isSystemAlertShowing reads it on every tick.
     */
    private val pausedActivities: CopyOnWriteArrayList<Activity> = CopyOnWriteArrayList()
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            pausedActivities.remove(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            pausedActivities.add(activity)
        } // 表示系统小组件出现，小组件的页面切换到了后台

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        /** 处理页面被销毁的时候 */
        override fun onActivityDestroyed(activity: Activity) {
            pausedActivities.remove(activity)
            // Removing the activity here and stopping the poll keeps a destroyed widget page out
            // of the list and out of further ticks.
            activity.disposeForWidgetActivity()
        }
    }

    /** 是否小组件的页面 */
    private fun isWidgetActivity(activity: Activity): Boolean {
        return activity is WidgetWebViewActivity
    }

    private fun showAddFailTip() {
        val tip = DynamicLangController.getPluginString(R.string.widget_add_fail_tip)
        AppHelper.showToastText(tip)
    }

    private fun showAddSuccessTip() {
        val tip = DynamicLangController.getPluginString(R.string.widget_add_success_tip)
        AppHelper.showToastText(tip)
    }

    private fun startPolling(consumer: IConsumer<Long>?){
        // Disposing first lets a new request replace any poll still running, so only one timer
        // exists at a time. interval starts with no delay, so ticks 0, 1, 2… arrive every 250 ms
        // on the main thread.
        disposePolling()
        // 每隔 checkIntervalMs 发出一次计数
        timerDisposable = Observable.interval(0, checkIntervalMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { consumer?.accept(it) },
                { WidgetLogger.log("interval error = $it") }
            )
    }

    private fun requestPinAppWidget(clazz: Class<*>) {
        val topActivity = WatcherManager2.getInstance().actvityWatcher.topActivity
        // The top activity supplies both the package for the ComponentName and the context for the
        // pin request.
        val myProvider = ComponentName(topActivity, clazz)
        // The success callback starts checkWidgetAdded, which confirms the result from the id
        // list; the fail callback shows the failure toast.
        PinWidgetHelper.requestPinWidget(
            topActivity,
            myProvider,
            successCallback = { checkWidgetAdded(clazz) },
            failCallback = { showAddFailTip() }
        )
    }

    /**
     * 注销 Watcher
     */
    fun unregisterWatcher() {
        WidgetLogger.log("unInitWatcher..")
        WatcherManager2.getInstance().removeWatcher(lifecycleCallbacks)
    }

    /**
     * 开始添加 小组件 到桌面上
     *
     * @param clazz 小组件 Class
     */
    fun requestAddWidget(clazz: Class<*>) {
        requestPinAppWidget(clazz)
    }

    /**
     * 唤起 引导抽屉
     */
    private fun showGuideDrawer() {
        val openGuideDrawer: () -> Unit = {
            val topActivity = WatcherManager2.getInstance().actvityWatcher.topActivity
            if (isWidgetActivity(topActivity) && !topActivity.isFinishing) {
                // The drawer opens only when the top activity is a WidgetWebViewActivity that is
                // not finishing; otherwise nothing happens.
                ProtocolUIManager.getInstance().topWebView.loadUrl("javascript:openWidgetGuideDrawer()")
            }
        }
        // runOnMain is used because WebView methods such as loadUrl must be called on the main
        // thread.
        runOnMain(openGuideDrawer)
    }

    /**
     * 取消检查
     */
    private fun disposePolling() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /** 只关注小组件页面 */
    private fun Activity.disposeForWidgetActivity() {
        if (isWidgetActivity(this)) {
            // 小组件页面销毁时停止检查
            disposePolling()
        }
    }

    /**
     * 每250ms检查一次是否添加成功，新增小组件即认为添加成功并停止检查。
     * 1秒后仍未出现系统弹窗则弹出H5引导；系统弹窗关闭后多次检查仍未添加，或超过最长检查时间，则结束检查。
     *
     * @param clazz 小组件 Class
     */
    private fun checkWidgetAdded(clazz: Class<*>) {

        // The baseline ids are taken once, and any later rise in their count counts as success.
        // The variables below live in the closure and carry state across the ticks of this one
        // poll.
        val curIds = getWidgetIds(clazz)
        var isAlreadySystemAlertDialog: Boolean = false // 系统弹窗是否出现过
        var isSystemAlertDialog: Boolean = false
        var afterPopDialogRequestCount: Int = 0


        var function = IConsumer<Long> {
            // 有系统小组件弹框出现的话，那么弹窗弹出的期间会生命周期会变成PAUSE 关闭后是RESUME
            val newIds: IntArray = getWidgetIds(clazz)
            WidgetLogger.log("checkLauncherWidget 检查 curIds=" + curIds.size + ",newIds=" + newIds.size + ",count=" + it  + ",thread="+Thread.currentThread())
            /** 检查是否已经添加成功 */
            if (newIds.size > curIds.size) {
                disposePolling()
                showAddSuccessTip()
            } else {
                /** 获取是否有小组件弹窗 */
                val topActivity = WatcherManager2.getInstance().actvityWatcher.topActivity
                isSystemAlertDialog = isSystemAlertShowing(topActivity)

                //  检查总时间
                val totalDuration = checkIntervalMs * it
                // 是否有弹窗
                val isSystemAlertDialogLast = isSystemAlertDialog
                // Trace: the dialog is first seen at tick 2, so the latch turns on. It closes at
                // tick 6, ticks 6, 7, 8 and 9 raise the count to 4, and tick 9 fails the <= 3
                // test, which stops the poll.
                if (isAlreadySystemAlertDialog && !isSystemAlertDialogLast) { // 弹窗出现过但当前已关闭
                    afterPopDialogRequestCount ++
                }

                // The latch is set before the 1000 ms test below, so a dialog first seen on tick 4
                // still holds back the guide drawer.
                if (!isAlreadySystemAlertDialog) {
                    /** 标记系统弹窗已经出现过 */
                    isAlreadySystemAlertDialog = isSystemAlertDialog
                }

                // Ticks are 250 ms apart, so tick 480 reaches 120000 ms and ends the poll without
                // a result.
                if (totalDuration < maxCheckDurationMs) {
                    if (!isAlreadySystemAlertDialog || isSystemAlertDialog || afterPopDialogRequestCount <= 3) {
                        // With no dialog seen, tick 4 (4 × 250 = 1000 ms) treats one-tap adding as
                        // unavailable and switches to the H5 guide.
                        if ((totalDuration >= 1000L) && !isAlreadySystemAlertDialog) {
                            WidgetLogger.log("checkLauncherWidget 无法添加类型->弹出H5引导")
                            disposePolling()
                            showGuideDrawer()
                            return@IConsumer
                        }
                        WidgetLogger.log("checkLauncherWidget 系统弹窗类型-循环检查")

                    } else {
                        // 弹窗关闭后多次检查仍未添加，结束检查
                        disposePolling()
                    }
                } else {
                    // 超时未查询到
                    disposePolling()
                }
            }
        }
        startPolling(function)

    }

    /**
     * 根据尺寸计算可容纳的格数，每格按 70 * n - 30 计算，最小为 2
     * @param spanSlot 尺寸
     * @return 返回格数
     */
    private fun calculateWidgetCount(spanSlot: Int): Int {
        var spanRow = 2
        while (spanRow * 70 - 30 < spanSlot) {
            spanRow++
        }
        spanRow--
        return spanRow
    }

    private fun getWidgetIds(clazz: Class<*>): IntArray {
        // 1.获取当前的页面
        val topActivity = WatcherManager2.getInstance().actvityWatcher.topActivity

        val appWidgetManager = AppWidgetManager.getInstance(topActivity)
        val thisWidget = ComponentName(topActivity, clazz)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
        return appWidgetIds
    }

    /**
     * 是否出现系统小组件弹窗
     * @param topActivity Activity
     * @return Boolean
     */
    private fun isSystemAlertShowing(topActivity: Activity): Boolean {
        // 是否出现小组件系统弹窗 1.必须是小组件页面被切走 2.小组件页面是PAUSE生命周期
        return isWidgetActivity(topActivity) && pausedActivities.contains(topActivity)
    }


    /**
     * 初始化 Watcher
     */
    fun registerWatcher() {
        // Without this registration the paused list stays empty and the dialog is never detected,
        // so any poll that sees no new ids by tick 4 opens the guide drawer.
        WidgetLogger.log("initWatcher..")
        // 注册监听页面变换
        WatcherManager2.getInstance().addWatcher(lifecycleCallbacks)
    }

    /**
     * These provider hooks only write to WidgetLogger and change no widget state.
     */
    fun onWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        WidgetLogger.log("doWidgetOnAppWidgetOptionsChanged appWidgetId=" + appWidgetId)
    }

    /**
     * 小组件 被删除
     * @param appWidgetIds IntArray
     */
    fun onWidgetDeleted(context: Context?, appWidgetIds: IntArray?) {
        WidgetLogger.log("doWidgetOnDeleted appWidgetIds.size=" + appWidgetIds?.size + ",id=" + appWidgetIds?.first())
    }

    /**
     * 最后一个小组件 被删除
     */
    fun onWidgetDisabled(context: Context) {
        WidgetLogger.log("doWidgetOnDisabled")
    }

    /**
     * 第一个启用组件
     */
    fun onWidgetEnabled(context: Context) {
        WidgetLogger.log("doWidgetOnEnabled")
    }

    /**
     * @param intent Intent?
     */
    fun onWidgetReceive(intent: Intent?) {
        WidgetLogger.log("doWidgetOnReceive action=" + intent?.action)
    }

    fun onWidgetRefresh(context: Context) {
        WidgetLogger.log("doWidgetOnRefreshAppWidget")
    }

    /**
     * 更新小组件
     */
    fun onWidgetUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetLogger.log("doWidgetOnUpdate appWidgetIds=" + appWidgetIds.size)
    }


    /**
     * H5 获取小组件的添加方式
     */
    fun getWidgetAddMode() : Int {
        /** @return 1 一键添加、0 无法添加、 */
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) 0 else 1
    }

}
