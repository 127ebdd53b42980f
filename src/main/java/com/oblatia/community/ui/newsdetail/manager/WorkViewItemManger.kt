/*
 * Builds the list view shown below the news body and handles the duplicate praise controls.
 * createView inflates the layout once, sets an empty WorkViewItemsAdapter and adds a global layout
 * listener to the nested scroll layout. On each layout pass, the listener compares the web content
 * height with the top of the praise view; when the content is shorter, it hides the praise view
 * inside each attached list cell. A scroll listener compares the screen positions of the bottom
 * praise view and the praise view in the first visible cell.
 */
package com.oblatia.community.ui.newsdetail.manager

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.ui.newsdetail.NewsDetailActivityContext
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.Logger
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver

@SuppressLint("ConcatenateStringAtLog")
class WorkViewItemManger(private var ctx: NewsDetailActivityContext) : AutoReleaseLifecycleObserver(ctx.lifecycleOwner) {
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private val logTag = "WorkViewItemManger"

    fun createView(): View? {
        // Later calls return the existing root, so the layout listener is added only once per
        // instance.
        if (rootView != null) return rootView
        ctx.getNestedScrollLayout()?.let {
            val viewTreeObserver = it.getViewTreeObserver()
            viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
        val inflater = ViewFactory.from(ctx.hostActivity).layoutInflater
        rootView = inflater.inflate(R.layout.community_newsdetail_workview, ctx.getNestedRecyclerView(), false)
        recyclerView = rootView?.findViewById(R.id.recyclerView)
        recyclerView?.setAdapter(WorkViewItemsAdapter(ctx, arrayListOf()))
        return rootView
    }


    /**
     * 动态调整回帖点赞组件的显示和隐藏
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Example: with the praise view top at 1600 and web content height 900, the cell praise
        // views are hidden; a height of 0 (not measured) or 1700 leaves them untouched.
        val nestScrollVisibleHeight = ctx.getPraiseView()?.top ?: 0
        // ensureView inflates the web view and starts its loading if it was not created yet.
        val webContainerViewHeight = ctx.getWebViewItemManger().ensureView()?.measuredHeight ?: 0
        if (webContainerViewHeight != 0 && webContainerViewHeight < nestScrollVisibleHeight) {
            Logger.debug(logTag, "onGlobalLayoutListener webContainerViewHeight=${webContainerViewHeight},nestScrollVisibleHeight=${nestScrollVisibleHeight}")
            recyclerView?.layoutManager?.run {
                val count = this.childCount
                // Only children currently attached to the layout manager are changed; cells bound
                // later keep their own visibility.
                for (i in 0 until count) {
                    val child = this.getChildAt(i)
                    child?.findViewById<View>(R.id.cellItemPraiseView)?.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private val onNestedRecycleViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(nestRecyclerView: RecyclerView, dx: Int, dy: Int) {
            var curRecyclerView = recyclerView?.layoutManager as LinearLayoutManager
            val praiseBottView = ctx.getPraiseView()
            val px = IntArray(2)
            praiseBottView?.getLocationOnScreen(px)
            val praiseBottViewY = px[1]
            val firstCompletelyVisibleItemPosition = curRecyclerView.findFirstVisibleItemPosition()
            var childAt = curRecyclerView.findViewByPosition(firstCompletelyVisibleItemPosition)
            var praiseCellView = childAt?.findViewById<View>(R.id.cellItemPraiseView)
            val cellXY = IntArray(2)
            praiseCellView?.getLocationOnScreen(cellXY)
            val praiseCellViewY = cellXY[1]
            // Example with the bottom bar at y 1800: a cell praise view at 1200 hides the bar
            // (INVISIBLE, so its space is kept), while 1900, or a missing view whose array stays
            // 0, shows it.
            if (praiseCellViewY in 1..praiseBottViewY) {
                praiseBottView?.visibility = View.INVISIBLE
            } else {
                praiseBottView?.visibility = View.VISIBLE
            }
            Logger.debug(logTag, "onScrolled praiseBottViewY=${praiseBottViewY},praiseCellViewY=${praiseCellViewY}")
        }
    }
}
