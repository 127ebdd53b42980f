/*
 * Coordinates vertical nested scrolling between an outer RecyclerView (rootList), a view inside it
 * (childView) and an inner RecyclerView (childList); the last two come from a fragment-scoped
 * NestedViewModel. Finger drags arrive as nested pre-scrolls and are split by childView's top
 * offset. While childView is below the top, the outer list moves; once its top is zero, the inner
 * list takes over. Flings are captured in onNestedPreFling and replayed frame by frame by an
 * OverScroller through computeScroll. They are routed by the same rule in dispatchScrollDelta.
 * Scroll state is forwarded to the first active ChildScrollListener.
 */
package com.quavolix.news.ui.knowleage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.news.ui.home.widget.pullListview.Ceiling
import com.oblatia.period.base.R
import com.oblatia.sdk.core.Logger2

/**
 * 支持嵌套滑动的容器布局
 */
class NestedScrollLayout : FrameLayout {

    /**
     * 内部滑动view
     */
    private var childView: View? = null

    /**
     * 内部的recyclerview
     */
    private var childList: RecyclerView? = null

    /**
     * 最外层的list
     */
    private var rootList: RecyclerView? = null
    /**
     * Supplies childView and childList. It is set in setTarget and is null until then.
     */
    private var viewModel: NestedViewModel? = null

    constructor(context: Context) : super(context)

    /**
     * Runs flings taken over from nested children. stopFling cancels it, and so does any new
     * pre-scroll.
     */
    private var scroller: OverScroller = OverScroller(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * When true, pre-scrolls from lists other than rootList are left entirely to the target.
     */
    private var ignoreChildScroll = false

    /**
     * Records whether a fling was still running at the last ACTION_DOWN. computeScroll uses it to
     * skip one idle notification and then clears it.
     */
    private var wasScrolling = false

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Only a purely vertical nested scroll is accepted. Horizontal or combined axes are
        // refused, so no nested callbacks follow.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        // Always returns false, so ordinary fling handling is never claimed here; flings are taken
        // in onNestedPreFling instead.
        return false
    }

    /**
     * Returning true consumes the fling, so the target does not fling itself. The scroller runs
     * from 0 with unbounded limits, and computeScroll turns each change in currY into a delta,
     * which is why lastScrollY is reset first.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        lastScrollY = 0
        scroller.fling(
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

    private val childScrollListeners = mutableListOf<ChildScrollListener>()

    fun isTouchActive(): Boolean {
        return touchActive
    }

    fun getOverScroller(): OverScroller {
        return scroller
    }

    /**
     * A new drag halts any running fling first. With no childView, nothing is consumed and the
     * target scrolls as normal.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        stopFling()
        if (childView == null) {
            Logger2.error(TAG, "child recylerview is null")
            return
        }
        // Drags on the outer list go through consumeChildScroll; drags on any other nested target
        // go through consumeRootScroll.
        if (target === rootList) {
            consumeChildScroll(childView!!.top, dy, consumed) //子view滑动，父view拦截滑动
        } else if (ignoreChildScroll) {
            //忽略child滑动，由父view执行滑动逻辑
        } else {
            consumeRootScroll(childView!!.top, dy, consumed) //父view滑动，子view拦截滑动
        }
    }

    /**
     * 消费父view滑动事件
     * @param childTop 子view顶部距离父view顶部的距离
     * @param dy 滑动的距离
     */
    private fun consumeRootScroll(childTop: Int, dy: Int, consumed: IntArray?) {
        // Each routed drag first tells a Pinnable inner list whether childView sits exactly at the
        // top.
        if (childList is Pinnable) {
            (childList as? Pinnable)?.setPinned(childTop == 0)
        }
        // At the top, only a downward pull (dy < 0) that the inner list cannot follow is
        // redirected to the outer list, and only if rootList is a Ceiling that is not floating.
        // Every other case consumes nothing, so the inner list scrolls itself.
        if (childTop == 0) {
            //吸顶的情况需要父view消费
            if (dy < 0 && childList?.canScrollVertically(dy) == false && rootList is Ceiling && !(rootList as Ceiling).isCeiling()) {
                //根布局请求滑动
                consumed?.set(1, dy)
                rootList?.scrollBy(0, dy)
            }
        } else if (dy >= 0 && (childTop <= dy)) {//父view向上滑
            // An upward drag would pass childView's top, so all of dy is consumed but the outer
            // list moves only childTop. For example, childTop 30 and dy 50 scroll 30 and drop 20,
            // leaving childView exactly at the top.
            consumed?.set(1, dy)
            rootList?.scrollBy(0, childTop)
        } else {
            // Here childTop is greater than dy, or dy is negative, so the outer list takes the
            // whole drag.
            consumed?.set(1, dy)
            rootList?.scrollBy(0, dy)
        }
    }

    fun setRootList(recyclerView: RecyclerView?) {
        this.rootList = recyclerView
        // Removing the listener first keeps it from being added twice when the same list is set
        // again.
        this.rootList?.removeOnScrollListener(rootOnScrollListener)
        this.rootList?.addOnScrollListener(rootOnScrollListener)
    }

    /**
     * The ViewModel is scoped to the fragment and observed with the fragment as lifecycle owner,
     * so the child bindings update whenever its LiveData change.
     */
    fun setTarget(target: Fragment) {
        viewModel = ViewModelProviders.of(target).get(NestedViewModel::class.java)
        viewModel?.getView()
            ?.observe(target, Observer { bindChildView(this, it) })
        viewModel?.getRecyclerView()
            ?.observe(target, Observer { bindChildList(this, it) })
    }

    /**
     * Mirrors the outer list's state onto childList for the active listener. Dragging and settling
     * pass through, and idle is reported as settling while this layout's own fling is still
     * running.
     */
    private val rootOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val list = childList
            if (list != null && childScrollListener != null) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    childScrollListener?.onScrollStateChanged(list, newState)
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scroller.computeScrollOffset()) {
                        //惯性滑动
                        childScrollListener?.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_SETTLING)
                    } else {
                        childScrollListener?.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    childScrollListener?.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_SETTLING)
                }
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored. The order of addition decides which active
     * listener is chosen.
     */
    fun addChildScrollListener(listener: ChildScrollListener?) {
        if (listener != null && !childScrollListeners.contains(listener)) {
            childScrollListeners.add(listener)
        }
    }

    fun removeChildScrollListener(listener: ChildScrollListener?) {
        if (listener != null && childScrollListeners.contains(listener)) {
            childScrollListeners.remove(listener)
        }
    }

    private val childOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        // Inner list movement is passed on to the active listener unchanged.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            childScrollListener?.onScrolled(recyclerView, dx, dy)
        }
    }
    /**
     * Recomputed on each read as the first registered listener whose isActive() is true, or null
     * when none is active. Only that one listener receives each callback.
     */
    private val childScrollListener: ChildScrollListener?
        get() {
            val activeList = childScrollListeners.filter { it.isActive() }
            return if (activeList.isNotEmpty()) {
                activeList[0]
            } else {
                null
            }
        }

    /**
     * Holds the scroller's currY from the previous computeScroll step.
     */
    private var lastScrollY = 0 //惯性滑动时记录滑动数据
    /**
     * Routes one fling step by childView's position; without childView, the outer list scrolls
     * until it cannot. For example, childTop 40 and dy 100 scroll the outer list by 40, so
     * childView lands at the top and the following steps go to the inner list.
     */
    private fun dispatchScrollDelta(dy: Int) {
        if (childList is Pinnable) {
            (childList as? Pinnable)?.setPinned(childView != null && childView!!.top == 0)
        }
        if (childView == null) {
            if (rootList != null && !rootList!!.canScrollVertically(dy)) {
                stopFling()
            } else {
                rootList?.scrollBy(0, dy)
            }
        } else {
            //存在childView
            val childTop = childView!!.top
            // At the top, upward steps (dy > 0) go to the inner list or end the fling. Downward
            // steps go to the inner list until it reaches its start, then to the outer list.
            if (childTop == 0) {
                if (dy > 0) { //根布局向下滚动
                    if (childList != null && childList!!.canScrollVertically(dy)) {
                        childList?.scrollBy(0, dy)
                    } else {
                        stopFling()
                    }
                } else {//数据向上滑动
                    if (childList != null && childList!!.canScrollVertically(dy)) {
                        childList?.scrollBy(0, dy)
                    } else {
                        rootList?.scrollBy(0, dy)
                    }
                }
            } else if (dy > 0) {
                // The step is clamped so the outer list never carries childView past the top in
                // one step.
                if (childTop > dy) {
                    rootList?.scrollBy(0, dy)
                } else {//大于等于向上滚动childView置为顶部
                    rootList?.scrollBy(0, childTop)
                }
            } else {
                //已经到顶，交给根布局处理
                if (rootList != null && rootList!!.canScrollVertically(dy)) {
                    rootList?.scrollBy(0, dy)
                } else {
                    stopFling()
                }
            }
        }
    }

    private var tapPending = false
    private var lastTouchY = 0f
    /**
     * Set on each ACTION_DOWN and cleared only by an ACTION_UP that arrives while a fling is
     * running. It is read through isTouchActive.
     */
    private var touchActive = false

    /**
     * Only observes touches; every event still goes to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                wasScrolling = scroller.computeScrollOffset()
                lastTouchY = ev.y
                tapPending = true //可能为点击事件
                touchActive = true
            }
            MotionEvent.ACTION_MOVE -> {
                // Distance is measured from the ACTION_DOWN position, because lastTouchY is not
                // updated on moves. More than 5 pixels means the touch is no longer treated as a
                // tap.
                val dy = Math.abs(ev.y - lastTouchY)
                if (dy > 5) {
                    tapPending = false
                }
            }
            MotionEvent.ACTION_UP -> {
                // A release after movement while a fling is still running stops the fling and
                // clears touchActive. A tap leaves the fling running.
                if (!tapPending && !scroller.isFinished) {
                    //fling后的滑动惯性导致的up
                    touchActive = false
                    stopFling()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * On each frame the scroller has advanced, the change since lastScrollY is routed and another
     * frame is requested. This repeats until the scroller finishes or is stopped.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val currentOffset = scroller.currY
            val dy = currentOffset - lastScrollY
            lastScrollY = currentOffset
            if (dy != 0) {
                dispatchScrollDelta(dy)
            }
            invalidate()
        } else {
            // When no fling runs, idle is reported on every pass except the first one after a
            // touch-down that found a fling running.
            if (!wasScrolling) {
                notifyScrollIdle()
            }
            wasScrolling = false
        }
        super.computeScroll()
    }

    fun stopFling() {
        scroller.forceFinished(true)
    }

    /**
     * Reports idle against childList, and only when both childList and an active listener exist.
     */
    private fun notifyScrollIdle() {
        val list = childList
        if (list != null && childScrollListener != null) {
            childScrollListener?.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    fun setIgnoreChildScroll(flag: Boolean) {
        ignoreChildScroll = flag
    }

    /**
     * @param childTop 子view顶部距离父view顶部的距离
     * @param dy 滑动的距离，向上滑动为正数，向下滑动为负数
     */
    private fun consumeChildScroll(childTop: Int, dy: Int, consumed: IntArray?) {
        if (childList is Pinnable) {
            (childList as? Pinnable)?.setPinned(childTop == 0)
        }
        // With childView at the top, upward drags on the outer list are redirected into the inner
        // list. Other drags move the outer list when the inner list cannot follow and rootList is
        // not floating; otherwise they move the inner list. Every branch consumes all of dy.
        if (childTop == 0) { //根据childView在顶部时处理滑动事件
            if (dy > 0 && childList != null) {
                childList!!.canScrollVertically(1) //结果未使用
                childList?.scrollBy(0, dy)
                consumed?.set(1, dy)
            } else if ((childList == null || !childList!!.canScrollVertically(dy))
                && !(rootList is Ceiling && (rootList as Ceiling).isCeiling())
            ) {
                consumed?.set(1, dy)
                rootList?.scrollBy(0, dy)
            } else {
                consumed?.set(1, dy)
                childList?.scrollBy(0, dy)
            }
        } else {
            // Only the part of dy beyond childTop is consumed, so the outer list's own scroll
            // stops with childView at the top. For example, childTop 30 and dy 50 consume 20 and
            // let the outer list move 30; smaller or negative drags pass through whole.
            if (childTop < dy) {
                consumed?.set(1, dy - childTop)
            }
        }
    }

    /**
     * Receives scroll callbacks from both lists. State changes are always reported against
     * childList.
     */
    interface ChildScrollListener {
        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)

        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)

        /**
         * 当前listener是否有效，如果无效则顺序看一个
         */
        fun isActive(): Boolean {
            // The default keeps a listener eligible. Returning false lets the next registered
            // listener be chosen.
            return true
        }
    }

    /**
     * Tags the child with this layout under tag_nested_scroll. bindTag then re-attaches childList
     * in case the list arrived before the view.
     */
    private fun bindChildView(nestedScrollLayout: NestedScrollLayout, it: View?) {
        nestedScrollLayout.childView = it
        nestedScrollLayout.childView?.setTag(R.id.tag_nested_scroll, nestedScrollLayout)
        bindTag(nestedScrollLayout)
    }

    private fun bindChildList(nestedScrollLayout: NestedScrollLayout, list: RecyclerView?) {
        nestedScrollLayout.childList = list
        nestedScrollLayout.childView?.setTag(R.id.kl_item_home_recyclerview, list)
        // Removing before adding keeps childOnScrollListener registered only once on this list.
        childList?.removeOnScrollListener(childOnScrollListener)
        childList?.addOnScrollListener(childOnScrollListener)
    }

    private fun bindTag(nestedScrollLayout: NestedScrollLayout) {
        // The tag is written only once both childView and childList are known.
        if (nestedScrollLayout.childView != null && nestedScrollLayout.childList != null) {
            nestedScrollLayout.childView?.setTag(
                R.id.kl_item_home_recyclerview,
                nestedScrollLayout.childList
            )
        }
    }

    companion object {

        private const val TAG = "NestedScrollLayout"
    }
}
