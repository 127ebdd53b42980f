/*
 * Tracks whether this frame layout's top and bottom edges have been seen on screen, so callers can
 * tell when it was fully exposed. The edge flags are sticky: isVisibleOnScreen sets them from the
 * local visible rect, and only resetExposure clears them. isFullyExposed needs the view to be
 * visible now and both flags to be set.
 */
package com.oblatia.yunyu.home.fw.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 曝光View，自定义View，通过hasTopExposed和hasBottomExposed来判断是否完全曝光
 */
open class ExposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var topExposed = false
    private var bottomExposed = false

    /**
     * 是否是顶部曝光
     */
    var hasTopExposed: Boolean
        get() = topExposed
        set(value) {
            topExposed = value
        }
    /**
     * 是否是底部曝光
     */
    var hasBottomExposed: Boolean
        get() = bottomExposed
        set(value) {
            bottomExposed = value
        }

    /**
     * Returns whether any part is visible and only ever sets flags, never clears them. Example:
     * for a 300px-tall view, a visible rect of 0..120 sets only topExposed, while 0..300 sets
     * both.
     */
    private fun updateExposedState(): Boolean {
        val localRect = Rect()
        val localVisible = getLocalVisibleRect(localRect)
        if (localVisible) {
            // 如果可见区域的top为0，则认为顶部已曝光
            if (localRect.top == 0) {
                topExposed = true
            }
            // 如果可见区域的高度和控件的高度相等，则认为底部已曝光
            if (localRect.height() == height) {
                bottomExposed = true
            }
        }
        return localVisible
    }

    /**
     * 是否是可见的且有高度的
     */
    fun isVisibleWithSize(): Boolean {
        return visibility == VISIBLE && height > 0
    }

    /**
     * 是否在手机屏幕上可见
     */
    fun isVisibleOnScreen(): Boolean {
        // view不可见则直接返回
        if (visibility != VISIBLE) {
            return false
        }

        return updateExposedState()
    }

    /**
     * 是否完全在手机屏幕上显示
     */
    fun isFullyExposed(): Boolean {
        // isVisibleOnScreen runs first, so the edge flags are refreshed before they are checked.
        return isVisibleOnScreen() && isBothEdgesExposed()
    }

    /**
     * 重置曝光状态
     */
    fun resetExposure() {
        topExposed = false
        bottomExposed = false
    }

    fun isAnyEdgeExposed(): Boolean {
        return topExposed || bottomExposed
    }

    fun isBothEdgesExposed(): Boolean {
        return topExposed && bottomExposed
    }
}
