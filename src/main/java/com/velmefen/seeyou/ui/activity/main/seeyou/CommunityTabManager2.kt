/*
 * Shows or hides the insights entry of the bottom bar and switches its icon and text colour
 * between a selected and an unselected look. initView must run first: it binds the rlThree
 * container, the icon and the title from the bar root, applies visibility, sizes the icon and sets
 * the localized title. Until then the ?. view updates in the other methods have no target.
 * updateVisibility can be called again whenever the premium right or mate mode may have changed,
 * and onPageSelected restyles the entry on each page change, treating index 3 as this tab.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou

import app.account.mate.AccountMateManager
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velmefen.seeyou.R
import com.quavolix.mate.SkinThemeManager
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.premium.PremiumController
import com.oblatia.sdk.core.Logger2

/**
 * 社区（insights）Tab 管理器
 * - 显示/隐藏由权益开关与 mate 模式控制
 * - 图标与文字随选中状态切换
 */
class CommunityTabManager2 : SeeyouBottomUIBase() {

    // region Properties
    private val logTag: String = "SeeyouBottomUICommunityManager"

    /** 根容器 */
    private var rootView: ViewGroup? = null

    /** 需要控制显隐的条目容器（rlThree） */
    private var rlThreeContainer: ViewGroup? = null

    /** 社区入口图标 */
    private var communityTabIcon: ImageView? = null

    /** 社区入口标题文本 */
    private var communityNameText: TextView? = null

    /** 宿主 Activity */
    private var activity: Activity? = null

    /**
     * Drawables used for the two states. The white variant handed to SkinThemeManager below is a
     * separate resource.
     */
    private val defaultIconRes: Int = R.drawable.icon_navbar_insight_default
    private val selectedIconRes: Int = R.drawable.icon_navbar_insight
    // endregion

    // region Private Helpers
    /** 未选中态：未选中文字色 + 默认图标 */
    private fun applyUnselectedStyle() {
        communityNameText?.setTextColor(SkinManager2.getInstance().getColor(R.color.colour_c))
        communityTabIcon?.setImageDrawable(SkinManager2.getInstance().getDrawable(defaultIconRes))
        // Runs last, so anything SkinThemeManager changes for the white-icon theme overrides the
        // colour and drawable set just above. false marks the unselected state.
        SkinThemeManager.applyIconState(communityTabIcon, communityNameText, R.drawable.icon_navbar_insight_white, false)
    }

    /** 选中态：选中文字色 + 选中图标 */
    private fun applySelectedStyle() {
        communityNameText?.setTextColor(SkinManager2.getInstance().getColor(R.color.colour_b))
        communityTabIcon?.setImageDrawable(SkinManager2.getInstance().getDrawable(selectedIconRes))
        SkinThemeManager.applyIconState(communityTabIcon, communityNameText, R.drawable.icon_navbar_insight_white, true)
    }
    // endregion

    // region Public APIs
    /** 根据权益开关与 mate 模式动态显示/隐藏社区入口 */
    fun updateVisibility() {
        Logger2.info(logTag, "handleShowOrNot")
        // Both conditions must hold: the premium right under this key for insights, and the
        // account not in mate mode. For example, premium granted but mate mode on gives GONE,
        // which also frees the slot's space in the layout.
        val canShow = PremiumController.hasPremiumRight("quavolix1.5-1", "insights") &&
            !AccountMateManager.getInstance().isInMateMode2
        rlThreeContainer?.visibility = if (canShow) View.VISIBLE else View.GONE
    }

    /**
     * 页面选中回调
     * @param position 目标页索引（社区为 3）
     */
    fun onPageSelected(position: Int) {
        // Only index 3 selects this tab. Every other position, including negatives, gets the
        // unselected look, so calling this on every page change keeps one look applied.
        when (position) {
            3 -> applySelectedStyle()
            else -> applyUnselectedStyle()
        }
    }

    /**
     * 初始化视图引用并应用固定尺寸
     * @param activity 宿主 Activity（可空）
     * @param viewRoot 底部 Bar 根容器
     */
    fun initView(activity: Activity?, viewRoot: ViewGroup) {
        this.activity = activity
        this.rootView = viewRoot

        // Visibility is settled as soon as the container is found, before the icon and text are
        // bound, because it only touches rlThree.
        rlThreeContainer = viewRoot.findViewById(R.id.rlThree)
        updateVisibility()

        communityTabIcon = viewRoot.findViewById(R.id.community_tab_iv)
        // The existing layoutParams are changed in place, so requestLayout below is what makes the
        // new width and height take effect.
        communityTabIcon?.layoutParams?.apply {
            width = getBottomWidth(activity?.applicationContext!!)
            height = getBottomHeight(activity?.applicationContext!!)
        }
        communityTabIcon?.requestLayout()

        communityNameText = viewRoot.findViewById(R.id.tv_community_name)
        communityNameText?.text = DynamicLangController.getPluginString(R.string.insights)
    }
    // endregion
}
