/*
 * View contract for a feed list extending FeedListCallback: it exposes its adapter and
 * RecyclerView, receives scroll events, refreshes with or without a type, and takes a
 * CommunityListView host through setViewCallback.
 */
package com.oblatia.community.news

import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.news.adapter.BaseTorreVelAdapter

interface TorreVelView : FeedListCallback {

    fun refresh()

    fun refreshWithType(refreshType: Int)

    val adapter: BaseTorreVelAdapter<*>?

    val listView: RecyclerView?

    fun onScrolled2(recyclerView: RecyclerView, dx: Int, dy: Int)

    val isRefreshing: Boolean

    fun setViewCallback(callBack: CommunityListView?)

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)

    fun release()
}
