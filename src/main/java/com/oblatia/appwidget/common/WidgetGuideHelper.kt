/*
 * Shows a one-time bottom-sheet prompt that invites the user to add a home-screen widget.
 * showGuideIfNeeded stops when remote config disables the pop-up or the last page is not 0, and
 * otherwise runs showWidgetGuideDialog on the activity's UI thread. The dialog is guarded by an
 * in-process flag and a persisted IdentifyPrefs flag, and it takes its tip text and picture from
 * the current cycle mode. WidgetBiReporter records the show and the close or add click, and the
 * add button opens the route from getAddWidgetUrl.
 */
package com.oblatia.appwidget.common

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager
import com.velmefen.seeyou.util_seeyou.IdentifyPrefs
import com.quavolix.calendar.controller.CalendarController2
import com.oblatia.dilutions.Router
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.intl.R
import com.oblatia.appwidget.util.WidgetBiReporter

/**
 * Widget 引导弹窗管理器（仅负责弹窗显示）
 */
object WidgetGuideHelper {
    /**
     * Set before the dialog is built and never cleared, so repeated calls in the same process
     * return at once without reading preferences.
     */
    private var dialogShown: Boolean = false

    /**
     * 显示widget引导对话框
     * @param activity 当前Activity
     */
    private fun showWidgetGuideDialog(activity: Activity) {
        if (dialogShown) {
            return
        }
        // 检查是否已经显示过
        if (IdentifyPrefs.getInstance().isWidgetGuideShown()) {
            // 已经显示过，不再显示
            return
        }
        // Both flags are set as the dialog is about to appear, not when the user acts on it, so
        // dismissing it in any way still counts as shown.
        dialogShown = true
        // 标记为已显示
        IdentifyPrefs.getInstance().setWidgetGuideShown()
        val bottomSheetDialog = BottomSheetDialog(activity)
        bottomSheetDialog.setCanceledOnTouchOutside(false)


        val context = AppContextHolder.getContext()
        // Inflates through the skin-aware inflater of the application context with no root; the
        // bottom sheet supplies the container when setContentView wraps the view.
        val layoutInflater = ViewFactory.getInstance(context).getLayoutInflater()
        val view = layoutInflater.inflate(R.layout.dialog_widget_guide, null)
        val ivGuide = view.findViewById<ImageView>(R.id.iv_guide)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvTopTip = view.findViewById<TextView>(R.id.tv_top_tip)
        // 添加到桌面按钮
        val tvAddWidget: TextView = view.findViewById(R.id.tv_add_widget)
        val cycleMode = CalendarController2.getInstance().cycleManager.getMode()
        // Modes 0 to 3 each pick their own tip string and guide image; any other value leaves the
        // layout's defaults in place.
        when (cycleMode) {
            0 -> {
                tvTopTip.text =
                    DynamicLangController.getPluginString(R.string.widget_guide_sub_period)
                ivGuide.setImageResource(R.drawable.widget_jignqi_guide)
            }

            1 -> {
                tvTopTip.text =
                    DynamicLangController.getPluginString(R.string.widget_guide_sub_pregnancy_baby)
                ivGuide.setImageResource(R.drawable.widget_huaiyun_guide)
            }

            2 -> {
                tvTopTip.text =
                    DynamicLangController.getPluginString(R.string.widget_guide_sub_pregnancy_prepare)
                ivGuide.setImageResource(R.drawable.widget_sybero_guide)
            }

            3 -> {
                tvTopTip.text =
                    DynamicLangController.getPluginString(R.string.widget_guide_sub_mother)
                ivGuide.setImageResource(R.drawable.widget_yuner_guide)
            }
        }
        // 点击事件
        ivClose.setOnClickListener { v: View ->
            this.onCloseClicked(
                bottomSheetDialog,
                v
            )
        }
        tvAddWidget.setOnClickListener { v: View ->
            this.onAddClicked(
                bottomSheetDialog,
                v
            )
        }
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
        //设置背景透明
        val parent = view.parent as? View
        // After setContentView the view sits inside the sheet's container. Clearing that
        // container's background lets the layout's own background show, and the safe cast skips
        // this when the parent is not a View.
        parent?.setBackgroundResource(android.R.color.transparent)
        // Type 1 records the show; the click handlers report type 2 with the same key plus "close"
        // or "add".
        WidgetBiReporter.reportEvent(1, "xzj_sy_tc")
    }

    private fun onCloseClicked(
        dialog: BottomSheetDialog,
        view: View?
    ) {
        dialog.dismiss()
        WidgetBiReporter.reportEvent(2, "xzj_sy_tc", "close")
    }

    private fun onAddClicked(
        dialog: BottomSheetDialog,
        view: View?
    ) {
        // 打开添加桌面组件的界面
        val addWidgetUrl = getAddWidgetUrl()

        // The route opens before the dialog is dismissed; getAddWidgetUrl picks the test or
        // production link.
        Router.getInstance().open(addWidgetUrl)
        // 关闭对话框
        dialog.dismiss()
        // 记录用户操作
        WidgetBiReporter.reportEvent(2, "xzj_sy_tc", "add")
    }

    /**
     * 是否禁用（gadget 配置中 disable_pop 为 true 时不显示引导弹窗）
     */
    private val isPopDisabled: Boolean
        get() {
            val jsonObject =
                ConfigCenterImpl.holder.getInstance()?.getGroupJson(AppContextHolder.getContext(), "quavolix_app_setting", "gadget")
            // A missing config instance, group or key leaves the pop-up enabled, so only a
            // disable_pop value of true suppresses it.
            return if (jsonObject?.has("disable_pop") == true) {
                jsonObject.getBoolean("disable_pop")
            } else {
                false
            }
        }

    /**
     * 在首页时检查并显示widget引导对话框
     */
    fun showGuideIfNeeded(activity: Activity?) {
        if (isPopDisabled) {
            return
        }
        // The prompt is considered only when the switch manager's last page is 0; any other page
        // returns without showing it.
        if (SeeyouSwitchPageManager.getInstance().lastPage  != 0) {
            return
        }
        if (activity != null) {
            // runOnUiThread runs the dialog code at once when already on the UI thread and posts
            // it otherwise; a null activity shows nothing.
            activity.runOnUiThread {
                showWidgetGuideDialog(activity)
            }
        }
    }

    /**
     * 获取添加桌面的 URL
     */
    fun getAddWidgetUrl(): String {
        val globalVariable = ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv()
        // ConfigManager's test-environment flag selects the first route, and every other case the
        // second; both carry their parameters as a fixed encoded string.
        return if (globalVariable) {
            "oblatia:///subscribe/widget/add?params=eyJzaW1wbGUiOiIxIiwidXJsIjoiaHR0cHM6Ly90ZXN0LXd3dy5tZWV0eW91aW50bC5jb20vd2lkZ2V0L2luZGV4IiwiaW1tZXJzaXZlIjoxLCJoaWRlU2hvd0xlZnRDb29sIjoxLCJ1c2luZ1dLIjoxfQ=="
        } else {
            "oblatia:///subscribe/widget/add?params=eyJzaW1wbGUiOiIxIiwidXJsIjoiaHR0cHM6Ly93d3cubWVldHlvdWludGwuY29tL3dpZGdldC9pbmRleCIsImltbWVyc2l2ZSI6MSwiaGlkZVNob3dMZWZ0Q29vbCI6MSwidXNpbmdXSyI6MX0="
        }
    }

}
