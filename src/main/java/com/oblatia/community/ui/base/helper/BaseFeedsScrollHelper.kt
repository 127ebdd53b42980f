/*
 * Watches a RecyclerView's scrolling and tells an optional IConsumer<Boolean> whether the view's
 * fling scroller has come to rest. Nothing is installed until setRecyclerView adds a scroll
 * listener, which calls idleTask.trigger() on small vertical steps. idleTask is built from
 * idleChecker, which reads the fling OverScroller by reflection, and from idleConsumer, which
 * forwards the Boolean to dispatchIdle. onDestroy removes the listener.
 */
package com.oblatia.community.ui.base.helper

import android.annotation.SuppressLint
import android.widget.OverScroller
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.melnerix.ifunctions.IConsumer
import delaytask.Callback2
import delaytask.HomeHeaderHelper
import delaytask.NotifyStatistics
import kotlin.math.abs

/**
 * Observes the given fragment's lifecycle through AutoReleaseLifecycleObserver; callback gets true
 * when the scroller is finished, and false otherwise, including when no scroller is found.
 */
@SuppressLint("ConcatenateStringAtLog")
class BaseFeedsScrollHelper(fragment: Fragment, val callback: IConsumer<Boolean>? = null) : AutoReleaseLifecycleObserver(fragment, false) {
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private val tag = "BaseFeedsScrollHelper"
    private var recyclerView: RecyclerView? = null
    private val idleChecker = NotifyStatistics<Boolean> {
        isScrollerFinished()
    }
    private val idleConsumer = Callback2<Boolean> {
        if (it) {
            dispatchIdle(true)
        } else {
            dispatchIdle(false)
        }
    }
    private val idleTask = HomeHeaderHelper(fragment, idleChecker, idleConsumer, 500)

    private fun dispatchIdle(isIdle: Boolean) {
        Logger2.i(tag, "operateCallback isIdle=$isIdle")
        callback?.accept(isIdle)
    }

    /**
     * 通过反射读取 RecyclerView 内部 fling 所用的 OverScroller，判断其是否已结束
     */
    private fun isScrollerFinished(): Boolean {
        Logger2.i(tag, "operateTask")
        // The field is read from the immediate superclass of the view's runtime class; a null
        // recyclerView makes every step below null, so the method returns false.
        val mViewFlingerField = recyclerView?.javaClass?.superclass?.getDeclaredField("mViewFlinger")
        mViewFlingerField?.isAccessible = true
        val mViewFlingerObj = mViewFlingerField?.get(recyclerView)
        val mScrollerField = mViewFlingerObj?.let {
            // Tries mScroller first and falls back to mOverScroller; only the first lookup is
            // guarded, so if both fields are absent the second NoSuchFieldException propagates.
            return@let try {
                it.javaClass.getDeclaredField("mScroller")
            } catch (e: Exception) {
                e.printStackTrace()
                it.javaClass.getDeclaredField("mOverScroller")
            }
        }
        mScrollerField?.isAccessible = true
        val mScrollerObj = mScrollerField?.get(mViewFlingerObj)
        var isIdle = false
        mScrollerObj?.let {
            // Anything that is not an OverScroller leaves isIdle false, so true needs an existing
            // scroller whose isFinished is set.
            val scroller = it as? OverScroller
            scroller?.run {
                if (this.isFinished) {
                    //说明滚动停止了
                    isIdle = true
                }
            }
        }
        return isIdle
    }

    private fun removeScrollListener() {
        scrollListener?.let {
            recyclerView?.removeOnScrollListener(it)
        }
        scrollListener = null
    }

    private fun addScrollListener() {
        // Removing first keeps repeated calls on the same view from stacking listeners.
        removeScrollListener()
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                Logger2.i(tag, "onScrolled dy=$dy")
                // Steps such as dy = 2 or dy = -1 reach idleTask, while dy = 3 or dy = -5 do not,
                // so only the slow tail of a scroll triggers it.
                if (abs(dy) <= 2) {
                    idleTask.trigger()
                }
            }
        }
        recyclerView?.addOnScrollListener(scrollListener!!)
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        addScrollListener()
    }


    override fun onDestroy() {
        removeScrollListener()
        super.onDestroy()
    }

}
