/*
 * Supplies the two pages of the explanation pager. Position 0 inflates the about layout and hands
 * it to ExplainAboutPage, and any other position inflates the help layout and hands it to
 * SelbeTroPage. Each inflated view is added to the container and is also returned as the page key,
 * so isViewFromObject compares by equality and destroyItem removes that same view.
 */
package com.quavolix.calendar.util.panel.dialog

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.AppContextHolder
import com.quavolix.calendar.R
import com.oblatia.framework.skin.ViewFactory

/**
 * 月经期排卵期讲解
 */
class CalendarExplainAdapter : PagerAdapter() {
    override fun getCount(): Int {
        return 2
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var pageView: View?
        if (position == 0) {
            pageView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.calendar_explain_viewpage_about, null)
        } else {
            pageView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.calendar_explain_viewpage_help, null)
        }
        // The page objects are not kept; their constructors do all their setup on the view they
        // receive.
        if (position == 0) ExplainAboutPage(pageView!!) else SelbeTroPage(pageView!!)
        container.addView(pageView)
        return pageView!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        container.removeView(o as View?)
    }

    /**
     * 返回POSITION_NONE，notifyDataSetChanged()时重新创建页面
     */
    override fun getItemPosition(object_: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
