/*
 * Scrolls a feed list back to the top once the user has been idle longer than a threshold in
 * minutes, then either triggers a send or re-enables the send button. scrollToTopIfIdle compares
 * lastTime with threshold, smooth-scrolls to position 0, and after 250 ms runs onScrollDone.
 * onScrollDone hides input, reports true to refreshCallBack and schedules a visibility check. When
 * the current activity is CROpenScreenNewActivity, that check waits 4000 ms instead of 250 ms,
 * plus a further 1000 ms. Callers must set lastTime before anything happens.
 */
package com.oblatia.community.news.helper

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.homepage.tracking.HomePageExposureTracker
import com.oblatia.community.news.TorreVelTab
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import common.callback.Callback2

/**
 * 回顶部滚动 + 刷新流程管理器
 * 流程：超时检查 → 平滑滚动 → 延迟回调 → 通知刷新 → 检测可见性
 * 所有回调通过 Handler 延迟执行，可通过 cancelPendingCallbacks() 取消
 */
class FeedsScrollToTopHelper(
    val recyclerView: RecyclerView?,
    val callback: TorreVelTab.TorreVelCallback,
    val feedsHomePageBi: HomePageExposureTracker?,
    val refreshCallBack: Callback2<Boolean>?
) {
    private val scrollHandler = Handler(Looper.getMainLooper())
    private val refreshHandler = Handler(Looper.getMainLooper())

    /**
     * 检查距上次记录时间的间隔是否超过配置阈值
     */
    private fun checkIdleTimeout(): Boolean {
        // A non-positive threshold or an unset lastTime (default -1) turns the timeout off.
        if (threshold <= 0 || lastTime <= 0) return false
        // Converts elapsed milliseconds to minutes. For example, lastTime 80 minutes ago with
        // threshold 75 gives 80 > 75, which is true.
        return ((System.currentTimeMillis() - lastTime) / 1000f / 60f) > threshold
    }

    /**
     * 滚动完成回调
     */
    private fun onScrollDone() {
        callback.hideInput()
        val isCROpenScreenNew = isCROpenScreenActivity()
        val delay = if (isCROpenScreenNew) 4000L else 250L
        refreshHandler.postDelayed({ checkRefreshState() }, delay)
        refreshCallBack?.call(true)
    }

    /**
     * 根据可见性决定触发发送或恢复发送按钮状态
     */
    private fun checkRefreshState() {
        val isCROpenScreenNew = isCROpenScreenActivity()
        if (isCROpenScreenNew) {
            // This extra post uses a new Handler, so cancelPendingCallbacks does not remove it.
            Handler(Looper.getMainLooper()).postDelayed({ checkRefreshStateDelayed() }, 1000L)
        } else {
            if (feedsHomePageBi?.isFeedVisible(recyclerView) == true) {
                callback.onSendClick()
            } else {
                callback.setSendEnabled(true)
            }
        }
    }

    /**
     * 延迟后的可见性检测
     */
    private fun checkRefreshStateDelayed() {
        if (feedsHomePageBi?.isFeedVisible(recyclerView) == true) {
            callback.onSendClick()
        } else {
            callback.setSendEnabled(true)
        }
    }

    /**
     * 检查当前是否在 CR 开屏新页面
     */
    private fun isCROpenScreenActivity(): Boolean {
        val currentActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity() ?: return false
        return currentActivity.javaClass.simpleName == "CROpenScreenNewActivity"
    }

    public var threshold: Int = 75  // 阈值（分钟）

    public var lastTime: Long = -1 // 上次记录的时间戳（毫秒）

    /**
     * 执行回顶部 + 刷新流程
     * 如果间隔未超过阈值，不做任何操作
     */
    fun scrollToTopIfIdle() {
        if (!checkIdleTimeout()) return

        recyclerView?.smoothScrollToPosition(0)
        scrollHandler.postDelayed({ onScrollDone() }, 250L)
    }

    /**
     * 取消所有待执行的延迟回调
     */
    fun cancelPendingCallbacks() {
        // Passing null clears every pending callback and message on both handlers.
        scrollHandler.removeCallbacksAndMessages(null)
        refreshHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 检查当前状态是否满足回顶部条件
     */
    fun isIdleTimeout(): Boolean = checkIdleTimeout()
}
