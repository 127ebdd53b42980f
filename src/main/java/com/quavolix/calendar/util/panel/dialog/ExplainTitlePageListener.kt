/*
 * Changes a tab title's text size when its PageListener callbacks fire. onPageSelected sets 16sp,
 * the same size CalendarExplainDialog uses when creating the tab, and onPageScrollStateChanged
 * sets 17sp. The other two callbacks do nothing.
 */
package com.quavolix.calendar.util.panel.dialog

import android.util.TypedValue
import app.adapter.PageListener

/**
 * 标签标题随页面切换改变字号
 */
class ExplainTitlePageListener constructor(titleView: DelegatingPagerTitleView) : PageListener {
    private val titleView: DelegatingPagerTitleView

    init {
        this.titleView = titleView
    }

    override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float, isLeftToRight: Boolean) {
    }

    override fun onPageSelected(position: Int, paddingSize: Int) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
    }

    override fun onPageScrollStateChanged(position: Int, paddingSize: Int) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
    }

    override fun onPageOffsetUpdated(padding: Int, paddingSize: Int, leftPadding: Float, isLeftToRight: Boolean) {
    }
}
