/*
 * Runs a delayed check that decides which prompt to show on the main screen. scheduleCheck clears
 * pending posts and posts checkAndShowGuide 2000 ms later. cancel removes pending posts and hides
 * a visible guide in mate mode. When close_tab is not true, mate mode is off and the guide is not
 * disabled, the check shows the tab highlight through MateGuideManager. It does so only after
 * setGuideShown(true) and only if the mark view is fully visible. Otherwise it tries the drainage
 * dialog and then the widget guide.
 */
package com.velmefen.seeyou.util_seeyou

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import app.account.mate.AccountMateManager
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity
import com.quavolix.mate.MateManager
import com.oblatia.appwidget.common.WidgetGuideHelper
import com.quavolix.calendar.dialog.DrainageDialogHelper
import com.oblatia.dilutions.Router
import com.oblatia.framework.ui.base.DialogTracker
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import app.AppContextHolder

/**
 * 状态管理器
 * 负责 Mate 引导的显示
 */
object MateGuideHelper {
    private var guideManager: MateGuideManager? = null
    private var guideShown = false
    private var handler: Handler? = null

    init {
        // myLooper is null on a thread without a looper; handler then stays null, and both
        // scheduleCheck and the removal in cancel do nothing.
        val looper = Looper.myLooper()
        handler = if (looper != null) {
            Handler(looper)
        } else null
        guideManager = MateGuideManager()
    }

    /**
     * 清除 decorView 上的 SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 标记
     */
    private fun clearLightStatusBar() {
        val mActivity = SeeyouActivity.mActivity;
        mActivity?.window ?: return;
        mActivity.window.run {
            val decorView = this.decorView;
            // AND with the inverted bit drops just that flag and keeps the rest, e.g. 0x200|0x400
            // becomes 0x400.
            decorView.systemUiVisibility =
                decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv())
        }
    }

    /**
     * 判断 View 是否完全可见（未被裁剪、遮挡或移出屏幕）
     */
    private fun isViewFullyVisible(view: View): Boolean {
        val rect = Rect()
        if (view.getGlobalVisibleRect(rect)) {
            // Partly clipped views fail the size match, e.g. a 100x60 view whose visible part is
            // 100x40 returns false; a view with nothing visible returns false from
            // getGlobalVisibleRect.
            return rect.width() == view.width && rect.height() == view.height
        }
        return false
    }

    /**
     * 核心检查逻辑：判断是否显示引导以及是否弹出
     */
    private fun checkAndShowGuide() {
        try {
            clearLightStatusBar()
            // A null result, from a missing instance or flag, counts as not closed below because
            // only a true value skips the guide branch.
            val closeTab: Boolean? =
                ConfigCenterImpl.getInstance()?.getFlag(
                    AppContextHolder.getContext(),
                    "quavolix_app_setting",
                    "mate_tab",
                    "close_tab"
                )

            // mate tab 未关闭时才走引导逻辑
            if (closeTab != true) {
                // 如果已经在亲密模式，也不应该继续逻辑
                if (!AccountMateManager.getInstance().isInMateMode2
                    && !MateManager.getInstance().isGuideDisabled()
                ) {
                    // 状态没有拿到，不继续处理
                    if (!guideShown) return
                    // 有 View 且完全可见，则显示
                    val mActivity = SeeyouActivity.mActivity
                    // A null activity shows nothing, yet the method still returns below, so the
                    // dialog fallback is not tried; a missing view makes !! throw, which the outer
                    // catch swallows.
                    mActivity?.let { activity ->
                        val viewMateMark = activity.findViewById<View>(R.id.view_mate_mark)!!

                        // 如果 View 未完全可见（被裁剪、遮挡或在屏幕外），则不显示
                        if (!isViewFullyVisible(viewMateMark)) {
                            return
                        }
                        // showGuide checks visibility again and removes an already-showing guide
                        // instead of showing a second one; the route below opens whatever
                        // showGuide did.
                        guideManager?.showGuide(viewMateMark, activity)
                        Router.getInstance().open("oblatia:///mate")
                    }
                    // The mate branch always ends here, so the dialog and widget fallbacks run
                    // only when the tab is closed, mate mode is on, or the guide is disabled.
                    return
                }
            }

            // 确保 Activity 仍存在
            if (SeeyouActivity.mActivity == null) return

            // 1. 当前有弹窗正在显示时直接返回
            if (DialogTracker.getInstance().hasDialogs()) {
                // An open dialog ends the check without retrying; only another scheduleCheck runs
                // it again.
                return
            }

            // 2. 只有已创建的引导当前未处于显示状态时才继续
            val hasInactiveGuide = guideManager?.controller?.let { !it.isShowing() } ?: false
            if (!hasInactiveGuide) {
                return
            }

            // 执行弹窗显示逻辑
            val showDialog = DrainageDialogHelper.showIfNeeded(SeeyouActivity.mActivity)

            // 如果引流弹窗未显示，检查小组件引导
            if (!showDialog) {
                // The widget guide is tried only when the drainage helper reports it showed
                // nothing, so at most one of the two appears per check.
                WidgetGuideHelper.showGuideIfNeeded(SeeyouActivity.mActivity)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 隐藏引导
     */
    fun dismissGuideIfNeeded() {
        // 1. 当前处于亲密模式
        if (AccountMateManager.getInstance().isInMateMode2) {
            // 2. 隐藏引导弹窗
            if (guideManager?.controller?.isShowing() == true) {
                // Only acts in mate mode; the controller reference is left as is here, unlike the
                // click path in MateGuideManager.
                guideManager?.controller?.remove()
            }
        }
    }

    /**
     * 获取引导展示状态
     */
    fun isGuideShown(): Boolean {
        return guideShown
    }

    /**
     * 取消所有待执行的检查和显示任务
     */
    fun cancel() {
        // Passing null removes every runnable and message on this handler, which here is only the
        // check posted by scheduleCheck.
        handler?.removeCallbacksAndMessages(null)
        dismissGuideIfNeeded()
    }

    /**
     * 设置引导展示状态
     */
    fun setGuideShown(shown: Boolean) {
        // guideShown gates the tab highlight in checkAndShowGuide; nothing in this object sets it.
        this.guideShown = shown
    }

    /**
     * 延迟检查并展示引导
     */
    fun scheduleCheck() {
        // Clearing first collapses repeated calls into one run, e.g. calls at 0 ms and 1500 ms
        // give a single check at 3500 ms.
        handler?.let { h ->
            h.removeCallbacksAndMessages(null)
            // 延迟 2000ms 执行检查
            h.postDelayed(Runnable { checkAndShowGuide() }, 2000)
        }
    }
}
