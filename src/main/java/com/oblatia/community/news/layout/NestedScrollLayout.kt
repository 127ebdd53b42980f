/*
 * Coordinates vertical scrolling between an outer RecyclerView and a child root view holding an
 * inner RecyclerView, acting as their nested-scroll parent. Drag deltas arrive in
 * onNestedPreScroll and go to onParentScrolling or dispatchChildScroll depending on which list
 * sent them, while flings are taken over in onNestedPreFling and replayed frame by frame through
 * the OverScroller, computeScroll and handleFling. The child views come from NestedScrollViewModel
 * LiveData observed after bindFragment or bindActivity; until then childRootView is null and drags
 * are left alone. In pinned-refresh mode, pulling the inner list down past its start sets
 * childViewPinnedTouchPulling, which makes dispatchTouchEvent forward the finger offset to the
 * PullRefreshHost until resetPinnedStateDelayed clears it on the main thread.
 */
package com.oblatia.community.news.layout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.news.widget.PinnedViewProvider
import app.news.widget.PullRefreshHost
import app.news.widget.ScrollListener
import com.quavolix.news.ui.home.widget.pullListview.Ceiling
import com.oblatia.sdk.core.Logger2
import kotlin.math.absoluteValue

/**
 * Routing depends on childRootView.top: zero means the child sits at the top and the inner list
 * takes the scroll, while a nonzero value means the outer list must move first.
 */
@SuppressLint("ConcatenateStringAtLog")
class NestedScrollLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    
    private val tag = "NestedScrollLayout"
    private val scroller = OverScroller(context)
    /**
     * Handler on the main looper that receives only the delayed pinned-state resets, so clearing
     * all of its callbacks cancels only those resets.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    private var parentRecyclerView: RecyclerView? = null
    private var childRootView: View? = null
    private var childRecyclerView: RecyclerView? = null
    
    private var viewModel: NestedScrollViewModel? = null
    /**
     * Last absolute OverScroller Y, reset to 0 when each fling starts so computeScroll can turn
     * positions into per-frame deltas, e.g. currY 0, 40, 95 gives deltas 40 then 55.
     */
    private var lastScrollY = 0
    /**
     * 是否吸顶刷新
     */
    private var childViewPinnedRefresh = false
    /**
     * 跟手回拉
     */
    private var childViewPinnedTouchPulling = false
    private var touchDown = false
    /**
     * 跟手回拉起始的触摸Y坐标
     */
    private var touchDownY = 0f
    /**
     * 忽略Child Rv Scroll
     */
    private var ignoreChildScroll = false
    /** Child Rv 滑动代理 */
    var childRvScrollListener: ScrollListener? = null
    
    fun setChildViewPinnedRefresh(refresh: Boolean) {
        childViewPinnedRefresh = refresh
    }
    
    fun setIgnoreChildScroll(flag: Boolean) {
        ignoreChildScroll = flag
    }
    
    /**
     * Only tracks the pull while both pinned flags are set and always passes the event on to
     * super, so children still receive every event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger2.debug(
            tag,
            "TouchEvent-dispatchTouchEvent ev=${ev.action},childViewPinnedTouchPulling=$childViewPinnedTouchPulling"
        )
        if (!childViewPinnedRefresh || !childViewPinnedTouchPulling) return super.dispatchTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> touchDown = true
            MotionEvent.ACTION_MOVE -> {
                // Zero is the "no start recorded" marker, so the first MOVE stores its Y and
                // reports an offset of 0.
                if (touchDownY == 0f) touchDownY = ev.y
                val dy = ev.y - touchDownY
                // An upward drag past the start point ends the pull: the reset is posted, not run
                // inline, so later events in this loop pass still see pulling as true.
                if (dy < 0) {
                    resetPinnedStateDelayed()
                    (childRecyclerView as? PullRefreshHost)?.onRefreshReset()
                    return super.dispatchTouchEvent(ev)
                }
                (childRecyclerView as? PullRefreshHost)?.onOffsetChanged(dy.absoluteValue)
            }
            // Release keeps pulling mode on for 250 ms before the reset clears it.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 跟手回弹
                resetPinnedStateDelayed(250)
                (childRecyclerView as? PullRefreshHost)?.onRefreshReset()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    
    /**
     * Uses equality, so a request carrying both axes is refused along with pure horizontal ones.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }
    
    /**
     * While the scroller runs, each frame turns currY into a delta for handleFling; invalidate()
     * asks for another frame, and errors are caught so that request still happens.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val currY = scroller.currY
            val dy = currY - lastScrollY
            lastScrollY = currY
            if (dy != 0) {
                try {
                    handleFling(dy)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            
            invalidate()
        } else {
            Logger2.debug(tag, "computeScroll.onFlingFinished")
        }
        super.computeScroll()
    }
    
    @Suppress("ConvertTwoComparisonsToRangeCheck")
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        cancelFling()
        val childView = childRootView
        if (childView == null) {
            Logger2.error(tag, "child recylerview is null")
            return
        }
        if (target == parentRecyclerView) {
            onParentScrolling(childView.top, dy, consumed)
            Logger2.info(tag, "onParentScrolling mChildView.top=${childRootView?.top} dy=$dy,consumed=${consumed.toList()}")
        } else {
            // In pinned-refresh mode a drag from the inner list is consumed whole, so neither list
            // moves.
            if (childViewPinnedRefresh) {
                Logger2.error(tag, "onChildScrolling 吸顶模式下子RV灰色区域边界异常滑动 dy=$dy,consumed=${consumed.toList()}")
                consumed[1] = dy
            } else if (!ignoreChildScroll) dispatchChildScroll(childView.top, dy, consumed)
            Logger2.error(tag, "onChildScrolling mChildView?.top=${childRootView?.top} dy=$dy consumed:$consumed")
        }
    }
    
    /**
     * Returning true stops the target from flinging itself; the fling starts at 0 with no
     * practical bounds, and handleFling decides which list each frame's delta goes to.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        lastScrollY = 0
        this.scroller.fling(
            0,
            0,
            velocityX.toInt(),
            velocityY.toInt(),
            Int.MIN_VALUE,
            Int.MAX_VALUE,
            Int.MIN_VALUE,
            Int.MAX_VALUE
        )
        invalidate()
        return true
    }
    
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return false
    }
    
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        Logger2.debug(tag, "TouchEvent-onTouchEvent ev=${ev.action}")
        return super.onTouchEvent(ev)
    }
    
    fun obtainFragmentViewModel(target: Fragment): NestedScrollViewModel {
        return ViewModelProviders.of(target).get(NestedScrollViewModel::class.java)
    }
    
    fun obtainActivityViewModel(target: FragmentActivity): NestedScrollViewModel {
        return ViewModelProviders.of(target).get(NestedScrollViewModel::class.java)
    }
    
    /**
     * Enables nested scrolling on the outer list so it reports to this layout, then observes the
     * child views with the fragment as lifecycle owner; bindActivity does the same assignments
     * scoped to the activity.
     */
    fun bindFragment(target: Fragment, recyclerView: RecyclerView?) {
        parentRecyclerView = recyclerView
        recyclerView?.isNestedScrollingEnabled = true
        viewModel = ViewModelProviders.of(target).get(NestedScrollViewModel::class.java).apply {
            getViewLive()?.observe(target) { onChildRootViewChanged(it) }
            getRecyclerLive()?.observe(target) { onChildRecyclerViewChanged(it) }
        }
    }
    
    fun bindActivity(target: FragmentActivity, recyclerView: RecyclerView?) {
        parentRecyclerView = recyclerView
        recyclerView?.isNestedScrollingEnabled = true
        viewModel = ViewModelProviders.of(target).get(NestedScrollViewModel::class.java).apply {
            getViewLive()?.observe(target) { onChildRootViewChangedFromActivity(it) }
            getRecyclerLive()?.observe(target) { onChildRecyclerViewChangedFromActivity(it) }
        }
    }
    
    private fun onChildRootViewChanged(view: View?) {
        this.childRootView = view
    }
    
    private fun onChildRecyclerViewChanged(view: RecyclerView?) {
        this.childRecyclerView = view
    }
    
    private fun onChildRootViewChangedFromActivity(view: View?) {
        this.childRootView = view
    }
    
    private fun onChildRecyclerViewChangedFromActivity(view: RecyclerView?) {
        this.childRecyclerView = view
    }
    
    /**
     * Handles a drag from the outer list. When the child is docked (top 0) and dy > 0, the inner
     * list scrolls and the whole dy is consumed so the outer list stays put. If childRecyclerView
     * is null, a positive dy falls through to the code below.
     */
    private fun onParentScrolling(childRvCurTop: Int, dy: Int, consumed: IntArray) {
        // 顶视图达到顶部时，【顶视图->子view】和【子view-grey区域】的滚动
        if (childRvCurTop == 0) {
            if (dy > 0) {
                childRecyclerView?.apply {
                    if (childViewPinnedRefresh) {
                        val pinnedRefreshViewHeight = (this as? PullRefreshHost)?.pinnedRefreshView?.measuredHeight ?: 0
                        // While a pull is active with a measured refresh view, nothing is consumed
                        // and the outer list scrolls itself.
                        if (childViewPinnedTouchPulling && pinnedRefreshViewHeight > 0) {
                            Logger2.debug(this@NestedScrollLayout.tag, "onParentScrolling 跟手回拉 pinnedRefreshViewHeight=$pinnedRefreshViewHeight")
                            return
                        } else {
                            Logger2.debug(this@NestedScrollLayout.tag, "onParentScrolling 正常滑动 pinnedRefreshViewHeight=$pinnedRefreshViewHeight")
                            this.scrollBy(0, dy)
                            childRvScrollListener?.onScrolled(dy)
                            consumed[1] = dy
                        }
                    } else {
                        val consume = this.canScrollVertically(1)
                        this.scrollBy(0, dy)
                        childRvScrollListener?.onScrolled(dy)
                        consumed[1] = dy
                    }
                    return
                }
            }
            
            // Reached for dy <= 0, or when the inner list is missing. In pinned mode the outer
            // list never moves: the inner list scrolls toward its start, and once it is there a
            // pull begins unless the outer pinned view is already refreshing.
            if (childViewPinnedRefresh) {
                if (childRecyclerView?.canScrollVertically(dy) == true) {
                    Logger2.debug(tag, "onParentScrolling 吸顶刷新,滑动view dy=$dy")
                    consumed[1] = dy
                    childRecyclerView?.scrollBy(0, dy)
                    childRvScrollListener?.onScrolled(dy)
                } else {
                    // 吸顶模式下拉卡住
                    val rootRecycleIsRefreshing = (parentRecyclerView as? PinnedViewProvider)?.pinnedView?.isRefreshing() == true
                    Logger2.debug(tag, "onParentScrolling 吸顶刷新,卡住view dy=$dy,rootRecycleIsRefreshing=$rootRecycleIsRefreshing")
                    consumed[1] = dy
                    childRecyclerView?.scrollBy(0, dy)
                    if (!rootRecycleIsRefreshing) {
                        childViewPinnedTouchPulling = true
                        (childRecyclerView as? PullRefreshHost)?.onLoadFinished()
                    }
                }
            } else {
                // Outside pinned mode the inner list takes the delta if it can move that way or
                // the outer list reports isCeiling(); otherwise the outer list is scrolled
                // directly with the full dy.
                if (childRecyclerView?.canScrollVertically(dy) == true || (parentRecyclerView is Ceiling && (parentRecyclerView as Ceiling).isCeiling())) {
                    // 处理 child rv 的滚动
                    consumed[1] = dy
                    childRecyclerView?.scrollBy(0, dy)
                    childRvScrollListener?.onScrolled(dy)
                } else {
                    // child RV 不能滑动时，让自己先动起来
                    consumed[1] = dy
                    parentRecyclerView?.scrollBy(0, dy)
                }
            }
        } else if (childRvCurTop < dy) {
            consumed[1] = dy - childRvCurTop
        }
    }
    
    /**
     * Handles drags from the inner list. When docked, a downward finger (dy < 0) with the inner
     * list at its start moves the outer list only if it is a Ceiling not yet at ceiling; otherwise
     * nothing is consumed and the inner list scrolls itself.
     */
    private fun dispatchChildScroll(childRvCurTop: Int, dy: Int, consumed: IntArray?) {
        if (childRvCurTop == 0) {
            if (dy < 0 && childRecyclerView?.canScrollVertically(dy) == false) {
                // 向下滑动时 且 child rv 不能再滑动
                if (parentRecyclerView is Ceiling) {
                    if (!(parentRecyclerView as Ceiling).isCeiling()) {
                        consumed?.set(1, dy)
                        parentRecyclerView?.scrollBy(0, dy)
                    }
                }
            }
        } else {
            // Child not docked: the whole dy is consumed and the outer list moves, capped at top
            // when 0 <= dy, e.g. top 20 and dy 35 scroll 20 and drop 15.
            if (dy >= 0 && childRvCurTop <= dy) {
                consumed?.set(1, dy)
                parentRecyclerView?.scrollBy(0, childRvCurTop)
            } else {
                consumed?.set(1, dy)
                parentRecyclerView?.scrollBy(0, dy)
            }
        }
    }
    
    /**
     * Splits each fling frame the same way as drags. When docked, a positive dy scrolls the inner
     * list until it reaches its end, and then the fling stops rather than passing to the outer
     * list.
     */
    private fun handleFling(dy: Int) {
        Logger2.debug(
            tag,
            "onFling-1 dy=$dy,mChildRootView=$childRootView,mChildRecycleView=$childRecyclerView"
        )
        childRootView?.apply {
            val childTop = top
            Logger2.debug(this@NestedScrollLayout.tag, "onFling-2 top=$childTop")
            if (childTop == 0) {
                Logger2.debug(this@NestedScrollLayout.tag, "onFling-3 dy=$dy")
                when {
                    dy > 0 -> { //向上滚动
                        Logger2.debug(this@NestedScrollLayout.tag, "onFling-4 childRvPinnedRefresh=$childViewPinnedRefresh,childViewPinnedTouchPulling=$childViewPinnedTouchPulling")
                        if (childViewPinnedRefresh && childViewPinnedTouchPulling) {
                            cancelFling()
                            resetPinnedStateDelayed()
                            // 吸顶模式下，卡在边界
                        } else if (childRecyclerView?.canScrollVertically(dy) == true) {
                            childRecyclerView?.scrollBy(0, dy)
                            childRvScrollListener?.onScrolled(dy)
                        } else {
                            cancelFling()
                        }
                    }
                    // Matches only negative deltas, since zero deltas are filtered in
                    // computeScroll; at the inner list's start the fling stops and the host is
                    // told loading finished.
                    childViewPinnedRefresh -> { // 吸顶刷新处理
                        if (childRecyclerView?.canScrollVertically(dy) == true) {
                            childRecyclerView?.scrollBy(0, dy)
                            childRvScrollListener?.onScrolled(dy)
                        } else {
                            cancelFling()
                            (childRecyclerView as? PullRefreshHost)?.onLoadFinished()
                        }
                    }
                    else -> {
                        if (childRecyclerView?.canScrollVertically(dy) == true) {
                            childRecyclerView?.scrollBy(0, dy)
                            childRvScrollListener?.onScrolled(dy)
                        } else {
                            parentRecyclerView?.scrollBy(0, dy)
                        }
                    }
                }
            } else {
                // Before docking, a positive delta moves the outer list at most top, so the child
                // lands at 0 and later frames reach the inner list.
                if (dy > 0) {
                    if (childTop > dy) {
                        parentRecyclerView?.scrollBy(0, dy)
                    } else {
                        parentRecyclerView?.scrollBy(0, childTop)
                    }
                } else {
                    if (parentRecyclerView?.canScrollVertically(dy) == true) {
                        parentRecyclerView?.scrollBy(0, dy)
                    } else {
                        cancelFling()
                    }
                }
            }
        } ?: run {
            // A null outer list gives null, not false, so the fling keeps running as a no-op until
            // the scroller finishes.
            if (parentRecyclerView?.canScrollVertically(dy) == false) {
                cancelFling()
            } else {
                parentRecyclerView?.scrollBy(0, dy)
            }
        }
    }
    
    /**
     * Makes the next computeScrollOffset() return false, so computeScroll stops sending deltas.
     */
    fun cancelFling() {
        scroller.forceFinished(true)
    }
    
    fun isChildViewPinnedRefresh() = childViewPinnedRefresh
    
    fun isTouchDown() = touchDown
    
    /**
     * Clears any pending reset before posting a new one, so only the latest delay applies; a zero
     * delay still runs on a later loop pass.
     */
    fun resetPinnedStateDelayed(timer: Long = 0) {
        handler.removeCallbacksAndMessages(null) // 防止重入
        handler.postDelayed(
            {
                resetPinnedState()
            }, timer)
    }
    
    /**
     * Puts touchDownY back to the zero marker and leaves pulling mode, so onParentScrolling and
     * handleFling return to normal inner-list scrolling; touchDown is left as it is.
     */
    private fun resetPinnedState() {
        touchDownY = 0f
        childViewPinnedTouchPulling = false
    }
}
