/*
 * NestedScrollLayout reads isCeiling on its outer list: while it is true, drags at the top are no
 * longer handed to that list.
 */
package com.quavolix.news.ui.home.widget.pullListview

interface Ceiling {
    /**
     * 可悬浮的控件设置是否启用悬浮
     */
    fun setCeilingEnable(ceilingEnable: Boolean)

    /**
     * 设置当前view是否悬浮
     *
     * @param isCeiling 是否悬浮
     */
    fun setCeiling(isCeiling: Boolean)

    /**
     * 判断当前view是否是悬浮状态
     */
    fun isCeiling(): Boolean
}
