/*
 * Exposes a RecyclerView and how much of its top is hidden; unless overridden, the height reads 0
 * and writes and listeners are ignored.
 */
package com.oblatia.yunyu.home.fw.tab

import androidx.recyclerview.widget.RecyclerView

/**
 * 统一获取 RecyclerView 的顶部隐藏高度
 */
interface TopHideHeightProvider {
    val selfView: RecyclerView

    // 默认实现：高度为0，设置不生效
    var topHideHeight: Int
        get() = 0
        set(value) {}

    fun isTopHidden(): Boolean

    // 默认实现：不处理监听
    fun setTopHideHeightChangedListener(listener: (topHideHeight: Int) -> Unit) {
    }
}
