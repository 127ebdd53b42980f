/*
 * Adapts a page's title area. It sizes the status-bar spacer to the device status-bar height, then
 * shows the mate title in mate mode. In mate mode it picks the bottom spacer's visibility from the
 * first relation's mode. A missing spacer or title view ends the method early, and any exception
 * is swallowed.
 */
package com.velmefen.seeyou.util_seeyou

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.account.mate.AccountMateManager
import com.oblatia.period.base.R
import com.oblatia.sdk.core.DeviceUtils2

/**
 * 标题栏适配工具类
 * 处理 mate 标题和状态栏高度的适配
 */
object TitleBarAdjuster {

    /**
     * 调整标题栏布局
     * - 设置状态栏高度占位
     * - mate 标题显示/隐藏
     * - 底部空白控制
     */
    fun adjustTitleBar(activity: Activity, rootView: View) {
        try {
            // 状态栏占位：通过状态栏 View 的 height 实现
            val viewStatusBar = rootView.findViewById<View>(R.id.viewStatusBar) ?: return
            viewStatusBar.let {
                val statusBarHeight = DeviceUtils2.getStatusBarHeight(activity)
                // A height of 0 or less leaves the spacer's layout height unchanged.
                if (statusBarHeight > 0) {
                    val lp = it.layoutParams
                    lp.height = statusBarHeight
                    // Assigning layoutParams back makes the view apply the new height.
                    it.layoutParams = lp
                }
            }

            // If the title is missing, the spacer height is already set but the visibility logic
            // is skipped.
            val mateTitle = rootView.findViewById<TextView>(R.id.tv_mate_title) ?: return
            val bottomSpace = rootView.findViewById<View>(R.id.view_bottom_space)

            if (AccountMateManager.getInstance().isInMateMode2) {
                // mate 模式，显示标题
                mateTitle.visibility = View.VISIBLE

                // 根据 mode 控制底部空白
                if (AccountMateManager.getInstance().userFirstRelationInfo.mode == 1) {
                    // mode 1 hides the spacer; any other mode shows it. A missing bottom space
                    // view throws at !!, and the catch swallows it after the title was already
                    // changed.
                    bottomSpace!!.visibility = View.GONE
                } else {
                    bottomSpace!!.visibility = View.VISIBLE
                }
            } else {
                // 非 mate 模式，隐藏标题
                mateTitle.visibility = View.GONE
                bottomSpace!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            // 任何异常都不影响主流程
        }
    }
}
