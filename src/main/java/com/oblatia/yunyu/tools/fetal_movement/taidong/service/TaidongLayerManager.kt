/*
 * Decides whether the floating layer for fetal movement recording may show, and reacts to activity
 * creation and destruction while recording is running. Lifecycle callbacks registered with
 * WatcherManager2 act only when FloatingLayerService.serviceRunning is set and TaiDongHelper is
 * recording. Each event first goes through onActivityChanged, which may reset state. Excluded
 * activities are handled directly; all others go to handleActivityLife, which either hides the
 * float or runs checkDayChange, depending on the stack top. lastActivityName is written by
 * recordTopActivityName, compared in onActivityChanged and cleared by reset.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong.service

import android.app.Activity
import android.os.Bundle
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.utils.LocationUtil
import com.oblatia.dratevio.base.utils.ActivityLifecycleAdapter
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongHelpActivity
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongHelper
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongLog

/**
 * 胎动悬浮窗口管理类
 */
object TaidongLayerManager {

    /**
     * 上次的页面名称
     */
    private var lastActivityName = ""

    private var lastLifeFlag = -1

    private val TAG = "TaidongLayerManager"
    /**
     * Nullable element type because simpleName can be null; matching is by simple name only, so a
     * class with the same simple name in another package also matches.
     */
    private val helpActivityNames: Set<String?> =
        setOf(TaiDongHelpActivity::class.simpleName)

    /**
     * Matched by simple class name in shouldShowLayer and in both lifecycle callbacks.
     */
    private val layerExcludedActivityNames: Set<String> =
        setOf(
            "TranscultInsertCRActivity",
            "WelcomeActivity",
            "CRNewActivity",
            "CROpenScreenNewActivity"
        )

    /**
     * 响应界面空闲事件
     */
    fun onIdle() {

    }

    /**
     * 判断 Activity 是否为当前栈顶时，需要不显示悬浮窗
     */
    fun shouldShowLayer(): Boolean {
        // Checks run in order (no top activity, invalid per LocationUtil, excluded, help page),
        // and any hit returns false; only a top activity passing all four yields true.
        val stackTopActivity = WatcherManager2.getInstance().activityWatcher.getTopActivity()
            ?: return false
        if (!LocationUtil.isActivityValid(stackTopActivity)) {
            return false
        }
        if (layerExcludedActivityNames.contains(stackTopActivity.javaClass.simpleName)) {
            return false
        }
        return !helpActivityNames.contains(stackTopActivity.javaClass.simpleName)
    }



    /**
     * 重置数据
     */
    fun reset() {
        // Clearing lastActivityName to empty makes onActivityChanged skip its name comparison
        // until recordTopActivityName runs again.
        FloatingLayerEvents.postHidePop()
        lastActivityName = ""
        lastLifeFlag = -1
    }

    /**
     * 记录 WatcherManager2 栈顶 Activity 名称
     */
    fun recordTopActivityName() {
        // Overwritten on each call; this is the name onActivityChanged compares incoming
        // activities against.
        lastActivityName =
            WatcherManager2.getInstance().activityWatcher.getTopActivity().javaClass.simpleName
    }


    class TaidongLayerLifecycleCallbacks : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // If either condition fails, the event is ignored entirely, including the reset check
            // in onActivityChanged.
            if (FloatingLayerService.serviceRunning && TaiDongHelper.instance.isRecording()) {
                // Runs before the exclusion check, so a page switch resets data even when the new
                // activity is excluded.
                onActivityChanged(activity)
                if (layerExcludedActivityNames.contains(activity.javaClass.simpleName)) {
                    // Excluded activities hide the float on creation and never reach
                    // handleActivityLife.
                    FloatingLayerEvents.postHideFloat()
                    return
                }
                handleActivityLife(activity, LifeType.OnCreate)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (FloatingLayerService.serviceRunning && TaiDongHelper.instance.isRecording()) {
                onActivityChanged(activity)
                if (layerExcludedActivityNames.contains(activity.javaClass.simpleName)) {
                    // Destroying an excluded activity runs checkDayChange directly, without the
                    // stack-top check in handleActivityLife.
                    TaiDongHelper.instance.checkDayChange()
                    return
                }
                handleActivityLife(activity, LifeType.OnDestroyed)
            }
        }
    }

    fun registerLifecycleCallback(){
        // Removing the previous watcher before adding keeps exactly one instance registered,
        // however many times this is called.
        val old = lifecycleCallback
        if (old != null) {
            WatcherManager2.getInstance().removeWatcher(old)
        }
        lifecycleCallback = TaidongLayerLifecycleCallbacks()
        WatcherManager2.getInstance().addWatcher(lifecycleCallback)
    }

    /**
     * Holds the instance last registered, so the next registerLifecycleCallback call can remove
     * it.
     */
    var lifecycleCallback: ActivityLifecycleAdapter? = null

    /**
     * 生命周期事件类型
     */
    enum class LifeType {
        OnCreate,

        OnDestroyed
    }


    private fun handleActivityLife(currentActivity: Activity, currentActivityLifeLog: LifeType) {
        // The decision uses the current stack top, not the activity that fired the event; with no
        // top activity, nothing happens.
        val stackTopActivity: Activity = WatcherManager2.getInstance().activityWatcher.getTopActivity() ?: return
        TaiDongLog.log(
            TAG,
            "TaidongLayerManager stackTopActivity = $stackTopActivity"
        )
        TaiDongLog.log(
            TAG,
            "TaidongLayerManager currentActivity = $currentActivity currentActivityLifeLog = $currentActivityLifeLog ${""}"
        )
        // The activity that fired the event is checked only after logging; an invalid one skips
        // both branches below.
        if (!LocationUtil.isActivityValid(currentActivity)) return

        // The LifeType argument only appears in the log; both OnCreate and OnDestroyed take this
        // same branch.
        if (helpActivityNames.contains(stackTopActivity.javaClass.simpleName)) {
            FloatingLayerEvents.postHideFloat()
        } else {
            TaiDongHelper.instance.checkDayChange()
        }
    }

    /**
     * 页面变化，如果发现不是同一个页面，则重置数据
     */
    fun onActivityChanged(activity: Activity) {
        // This case resets even when lastActivityName is empty, unlike the comparison below.
        if ("PregnancyToolActivity" == activity.javaClass.simpleName
            && FloatingLayerService.timingVisible
        ) {
            reset()
            return
        }
        // An empty name means nothing has been recorded yet, so there is nothing to compare
        // against.
        if (lastActivityName.isEmpty()) {
            return
        }
        // Example: with "A" recorded, an event for activity "B" (created or destroyed) resets; an
        // event for "A" leaves state unchanged.
        if (lastActivityName != activity.javaClass.simpleName) {
            reset()
        }
    }
}
