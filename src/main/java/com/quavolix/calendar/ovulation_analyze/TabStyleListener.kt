/*
 * Switches a tab title between a selected style (brand_C6, 17sp, bold) and a deselected style
 * (black_m, 15sp, regular) when the pager reports a selection change. It implements both
 * title-change listener interfaces, so one instance can serve either kind of title view. onEnter
 * and onLeave are empty, so the style jumps at selection and does not blend while the user swipes.
 */
package com.quavolix.calendar.ovulation_analyze

import android.graphics.Typeface
import android.widget.TextView
import com.velmefen.seeyou.ui.view.PagerTitleView
import com.quavolix.calendar.R
import com.oblatia.framework.skin.SkinManager2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabStyleListener(private val titleView: TextView) : PagerTitleView.PagerTitleChangeListener,
    CommonPagerTitleView.OnPagerTitleChangeListener {

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        // These values match the first styling in
        // OvulationAnalyzeDetailActivity.getCommonNavigatorTitleView, so a tab looks the same
        // after it loses selection as it did when it was first built.
        titleView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_m))
        titleView.textSize = 15f
        titleView.typeface = Typeface.DEFAULT
    }

    override fun onSelected(index: Int, totalCount: Int) {
        // 选中
        titleView.setTextColor(SkinManager2.getInstance().getColor(R.color.brand_C6))
        titleView.textSize = 17f
        titleView.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

}
