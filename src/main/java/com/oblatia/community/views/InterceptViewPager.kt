/*
 * Wraps RtlViewPager so that touch paging can be switched off with disallowTouchScroll. When it is
 * on, both touch hooks return false and leave events to other views.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.quavolix.calendar.view.RtlViewPager

class InterceptViewPager(context: Context?, attrs: AttributeSet?) : RtlViewPager(context, attrs) {
    /**
     * 控制是否允许触摸滚动（true：禁止滚动，false：允许滚动）
     */
    var disallowTouchScroll: Boolean = false

    /**
     * 禁止滚动时不拦截触摸事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (disallowTouchScroll) {
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * 禁止滚动时不处理触摸事件
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false on ACTION_DOWN means the rest of that gesture is not sent to this pager.
        return if (disallowTouchScroll) {
            false
        } else {
            super.onTouchEvent(ev)
        }
    }
}
