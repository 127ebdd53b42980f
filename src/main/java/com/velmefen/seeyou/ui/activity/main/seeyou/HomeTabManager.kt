/*
 * Binds and styles the home entry of the bottom bar. initView must run first: it finds the rlOne
 * slot with its icon and text, starts the icon in the selected drawable at the base class's bar
 * size, and then sets the label. onPageSelected switches the look with index 0 as this tab.
 * updateHomeTabText resets the label to the home string unless it currently reads the back-to-top
 * string, which it leaves in place.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velmefen.seeyou.R
import com.quavolix.mate.SkinThemeManager
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.Logger2

/**
 * 首页 Tab 管理器
 * - 首页入口的 UI 与样式切换
 * - 含回顶命名兜底逻辑
 */
class HomeTabManager : SeeyouBottomUIBase() {

    // region Properties
    private val logTag: String = "SeeyouBottomUIHomeManager"

    /** 根容器 */
    private var rootView: ViewGroup? = null

    /** 首页入口图标 */
    private var homeTabIcon: ImageView? = null

    /** 首页入口文本 */
    private var homeTabText: TextView? = null

    /** 宿主 Activity */
    private var activity: Activity? = null

    /**
     * Drawables used for the two states. The white variant passed to SkinThemeManager is a
     * separate resource.
     */
    private val defaultIconRes: Int = R.drawable.apk_all_bottommeetyou
    private val selectedIconRes: Int = R.drawable.apk_all_bottommeetyou_up
    // endregion

    // region Private Helpers
    /** 未选中态：未选中文字色 + 默认图标 */
    private fun applyUnselectedStyle() {
        homeTabText?.setTextColor(SkinManager2.getInstance().getColor(R.color.colour_c))
        homeTabIcon?.setImageDrawable(SkinManager2.getInstance().getDrawable(defaultIconRes))
        // Runs last, so SkinThemeManager's white-icon theming overrides the colour and drawable
        // just set.
        SkinThemeManager.applyIconState(homeTabIcon, homeTabText, R.drawable.apk_all_bottommeetyou_white, false)
    }

    /** 选中态：选中文字色 + 选中图标 */
    private fun applySelectedStyle() {
        homeTabText?.setTextColor(SkinManager2.getInstance().getColor(R.color.colour_b))
        homeTabIcon?.setImageDrawable(SkinManager2.getInstance().getDrawable(selectedIconRes))
        SkinThemeManager.applyIconState(homeTabIcon, homeTabText, R.drawable.apk_all_bottommeetyou_white, true)
    }
    // endregion

    // region Public APIs
    /**
     * Tab 选中回调
     * @param position 目标页索引（首页为 0）
     */
    fun onPageSelected(position: Int) {
        when (position) {
            // Only index 0 selects this tab, and every other position gets the unselected look.
            0 -> applySelectedStyle()
            else -> applyUnselectedStyle()
        }
    }

    /** 更新首页文案（含“回顶部”兜底逻辑） */
    fun updateHomeTabText() {
        val home = DynamicLangController.getPluginString(R.string.app_SeeyouBottomUIManager_string_1)
        val backToTop = DynamicLangController.getPluginString(R.string.app_SeeyouBottomUIManager_string_7)
        // For an unbound view, toString on the null text gives "null", which never equals
        // backToTop. The first branch is then taken, and its ?. write has no target.
        val currentText = homeTabText?.text.toString()
        // The check is against the displayed text. A tab currently reading the back-to-top string
        // keeps it across a language refresh, while any other text, such as an older home label,
        // is replaced.
        if (currentText != backToTop) {
            homeTabText?.text = home
            Logger2.info(logTag, "handleUpdateHomeTabText 设置首页tab文案为：${home}")
        } else {
            Logger2.info(logTag, "handleUpdateHomeTabText 因为名字是回顶部，所以不进行设置：${home}")
        }
    }

    /**
     * 初始化视图引用
     * @param activity 宿主 Activity（可空）
     * @param viewRoot 底部 Bar 根容器
     */
    fun initView(activity: Activity?, viewRoot: ViewGroup) {
        this.activity = activity
        this.rootView = viewRoot

        // 查找首页入口容器与控件
        val slot = viewRoot.findViewById<ViewGroup>(R.id.rlOne)!!
        homeTabIcon = slot.findViewById(R.id.home_tab_iv)
        // The icon starts in the selected drawable before any onPageSelected call.
        homeTabIcon?.setImageDrawable(SkinManager2.getInstance().getDrawable(selectedIconRes))
        homeTabIcon?.layoutParams?.apply {
            width = getBottomWidth(activity?.applicationContext!!)
            height = getBottomHeight(activity?.applicationContext!!)
        }
        homeTabIcon?.requestLayout()
        homeTabText = slot.findViewById(R.id.tvHomeSeeyou)

        // Called only after homeTabText is bound; before that the label would have no view to
        // write to.
        updateHomeTabText()
    }
    // endregion
}
