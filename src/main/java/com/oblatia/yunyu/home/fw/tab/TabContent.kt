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
    /** The content becomes the shown one (switched in). */
    fun onPause2()
    /** The content stops being the shown one (switched away). */
    fun onResume2()
    fun refreshView()
    fun getFragment3(): Fragment
    fun releaseContent()
    /**
     * Both getHeaderView2 and getSendImg may return null, so callers check before use.
     */
    fun getHeaderView2(): View?
    fun getNestedScrollLayout(): NestedScrollLayout
    fun getSendImg(): ImageView?
    fun getTopHideHeightProvider(): TopHideHeightProvider
    /**
     * @return true: 处于顶部，false: 处于非顶部
     */
    fun isAtTop(): Boolean
}
