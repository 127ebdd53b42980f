/*
 * Lets a host report how far its list has scrolled vertically.
 */
package com.oblatia.community.ui.message

/**
 * 滚动距离
 */
interface ScrollOffsetProvider {
    fun getScrollOffset(): Int
}
