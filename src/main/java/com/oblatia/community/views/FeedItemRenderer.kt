/*
 * Renders a feed model: layout id, view setup, then per-position binding.
 */
package com.oblatia.community.views

import android.view.View

interface FeedItemRenderer<T> {
    val contentViewId: Int
    fun initView(contentView: View)
    fun bindData(feedModel: T, position: Int)
}
