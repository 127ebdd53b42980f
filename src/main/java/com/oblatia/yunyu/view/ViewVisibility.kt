package com.oblatia.yunyu.view

/**
 * View 显隐
 *
 */
interface ViewVisibility {

    /**
     * 控制显示
     */
    fun show()

    /**
     * 控制隐藏
     */
    fun hide()

    /**
     * 是否显示
     */
    fun isShowing(): Boolean
}
