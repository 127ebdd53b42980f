/*
 * Receives list scroll offsets so a host can restyle its bars.
 */
package com.oblatia.community.ui.message

// 状态栏联动接口
interface StatusBarListener {
    fun changeStatusBarAndTitleBackGround(currentScrollY: Int, force: Boolean)
}
