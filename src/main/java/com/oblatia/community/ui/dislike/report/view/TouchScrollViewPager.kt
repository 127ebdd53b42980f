/*
 * Extends RtlViewPager so that swiping can be switched off at runtime: while disallowTouchScroll
 * is true, both touch hooks return false, so the pager neither intercepts nor consumes touches.
 */
package com.oblatia.community.ui.dislike.report.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.quavolix.calendar.view.RtlViewPager

class TouchScrollViewPager(context: Context?, attrs: AttributeSet?) : RtlViewPager(context, attrs) {

    var disallowTouchScroll: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (disallowTouchScroll) {
            // Returning false here leaves the gesture to child views instead of the pager.
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (disallowTouchScroll) {
            return false
        }
        return super.onTouchEvent(ev)
    }
}
