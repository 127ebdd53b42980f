/*
 * A RecyclerView that also serves as a PullRefreshHost by forwarding each host call to
 * pinnedRefreshCallback and logging it. Every call does nothing when no callback is set. It also
 * logs touch dispatch and scroll calls, and catches exceptions thrown by attachViewToParent and
 * scrollBy.
 */
package com.oblatia.community.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.news.widget.PullRefreshHost
import com.oblatia.sdk.core.Logger2

@SuppressLint("ConcatenateStringAtLog")
class TorreVelRecyclerview : RecyclerView, PullRefreshHost {
    val TAG: String = "TorreVelRecyclerview"

    /**
     * Delegate for every PullRefreshHost call; while it is null, pinnedRefreshView returns null
     * and the other calls do nothing.
     */
    var pinnedRefreshCallback: PullRefreshHost? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setPinned(pinned: Boolean) {
        pinnedRefreshCallback?.setPinned(pinned)
    }

    override fun onOffsetChanged(offset: Float) {
        Logger2.i(TAG, "onPinnedTouchMoving offset=$offset")
        pinnedRefreshCallback?.onOffsetChanged(offset)
    }

    override fun onRefreshReset() {
        Logger2.i(TAG, "onPinnedTouchRelease")
        pinnedRefreshCallback?.onRefreshReset()
    }

    override fun onLoadFinished() {
        Logger2.i(TAG, "onPinned")
        pinnedRefreshCallback?.onLoadFinished()
    }

    override val pinnedRefreshView: View?
        get() {
            Logger2.i(TAG, "getPinnedRefreshViewHeight")
            return pinnedRefreshCallback?.pinnedRefreshView
        }

    override fun attachViewToParent(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // An exception from the superclass attach is printed and not rethrown, so the caller
        // continues even if the child was not attached.
        try {
            super.attachViewToParent(child, index, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Logging only; each touch override returns exactly what the superclass returns.
        Logger2.i(TAG, "TouchEvent-dispatchTouchEvent action=" + ev.action)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        Logger2.i(TAG, "TouchEvent-onInterceptTouchEvent action=" + ev.action)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        Logger2.i(TAG, "TouchEvent-onTouchEvent action=" + ev.action)
        return super.onTouchEvent(ev)
    }

    override fun scrollBy(x: Int, y: Int) {
        Logger2.i(TAG, "Scroll-scrollBy y=$y")
        // Exceptions from scrollBy are printed and swallowed, while scrollTo below has no such
        // guard and lets them propagate.
        try {
            super.scrollBy(x, y)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        Logger2.i(TAG, "Scroll-scrollTo y=$y")
        super.scrollTo(x, y)
    }
}
