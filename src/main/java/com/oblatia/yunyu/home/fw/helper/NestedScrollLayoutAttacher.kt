/*
 * Builds a NestedScrollLayoutHelper for a fragment's list only when a NestedScrollLayout is
 * present. Nothing here keeps a reference to the helper it creates.
 */
package com.oblatia.yunyu.home.fw.helper

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout

/**
 * Description 嵌套滚动控制装饰器
 */
object NestedScrollLayoutAttacher {

    /**
     * @param fragment  页面
     * @param nestedScrollLayout 滚动控制容器
     * @param recyclerView 列表
     */
    fun attach(fragment: Fragment, nestedScrollLayout: NestedScrollLayout?, recyclerView: RecyclerView) {
        if (nestedScrollLayout != null) {
            NestedScrollLayoutHelper(fragment, nestedScrollLayout, recyclerView)
        }
    }
}
