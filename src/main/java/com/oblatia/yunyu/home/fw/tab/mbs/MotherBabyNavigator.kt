package com.oblatia.yunyu.home.fw.tab.mbs

import android.content.Context
import android.widget.HorizontalScrollView
import com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Mother/baby switch row: a CommonNavigator that also reports the horizontal scroll of its title
 * row and gives access to each page's title view.
 */
class MotherBabyNavigator(context: Context) : CommonNavigator(context) {

    private var scrollListener: OnScrollChangedListener? = null
    private var hookedScrollView: HorizontalScrollView? = null

    /** Current horizontal scroll of the title row; 0 in adjust mode or before the first layout. */
    val currentScrollX: Int
        get() = (getChildAt(0) as? HorizontalScrollView)?.scrollX ?: 0

    /** The title view at index, or null when there is none. */
    fun getPageView(index: Int): IPagerTitleView? = getPagerTitleView(index)

    /** Only one listener is kept; null stops the reports. */
    fun setScrollViewListener(listener: OnScrollChangedListener?) {
        scrollListener = listener
        hookScrollView()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The row's scroll view is rebuilt whenever the adapter data changes, so it is looked up
        // again after each layout.
        hookScrollView()
    }

    private fun hookScrollView() {
        val scrollView = getChildAt(0) as? HorizontalScrollView ?: return
        if (scrollView === hookedScrollView) return
        hookedScrollView = scrollView
        scrollView.setOnScrollChangeListener { v, x, y, oldX, oldY ->
            scrollListener?.onScrollChanged(v, x, y, oldX, oldY)
        }
    }
}
