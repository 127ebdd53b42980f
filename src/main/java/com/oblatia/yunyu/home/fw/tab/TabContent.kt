package com.oblatia.yunyu.home.fw.tab

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout

/**
 * content接口，用于与Tab（TabHost）交互
 */
interface TabContent {
    fun onPause()
    fun onResume()
    fun refreshView()
    fun getFragment3(): Fragment
    fun releaseContent()
    /**
     * Both getHeaderView and getSendImg may return null, so callers check before use.
     */
    fun getHeaderView(): View?
    fun getNestedScrollLayout(): NestedScrollLayout
    fun getSendImg(): ImageView?
    fun getTopHideHeightProvider(): TopHideHeightProvider
    /**
     * @return true: 处于顶部，false: 处于非顶部
     */
    fun isAtTop(): Boolean
}
