/*
 * Restyles one tab title as the strip's selection changes: the selected tab gets the brand colour
 * at 17sp bold, the others black_m at 15sp in the default face. onEnter and onLeave do nothing, so
 * the style switches at once instead of blending during a swipe.
 */
package com.quavolix.calendar.periodreport.fragment.base

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.quavolix.calendar.R
import com.quavolix.calendar.util.CalendarPrefs
import com.oblatia.framework.skin.SkinManager2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitleChangeListener(private val titleText: AppCompatTextView, private val updateIcon: ImageView): CommonPagerTitleView.OnPagerTitleChangeListener {
    
    override fun onDeselected(index: Int, totalCount: Int) {
        titleText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_m))
        titleText.setTextSize(15f)
        titleText.typeface = Typeface.DEFAULT
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}

    override fun onSelected(index: Int, totalCount: Int) {
        titleText.setTextColor(SkinManager2.getInstance().getColor(R.color.brand_C6))
        titleText.setTextSize(17f)
        titleText.typeface = Typeface.DEFAULT_BOLD
        // Hiding the icon and clearing the stored period-detail update time happen together once;
        // later selections find the icon gone and skip this branch.
        if(updateIcon.visibility == View.VISIBLE) {
            updateIcon.visibility = View.GONE
            CalendarPrefs.getInstance().clearPeriodDetailUpdateTime()
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
}
