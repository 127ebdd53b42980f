/*
 * Contract a community list host implements so a tab can reach its nested scroll layout, fragment,
 * RecyclerView and loading state, and can wire a feed adapter into a RecyclerView.
 */
package com.oblatia.community.news

import androidx.recyclerview.widget.RecyclerView
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout
import com.quavolix.news.ui.knowleage.widget.NestedViewModel
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.framework.ui.base.VelmefenFragment

interface CommunityListView {


    val nestedScrollLayout: NestedScrollLayout?

    fun setPinned(isPinner: Boolean)

    /**
     * Callers that omit message pass an empty string, though implementations may still receive
     * null.
     */
    fun onRefreshComplete(message: String? = "")

    fun onPageSelected2()


    val fragment: VelmefenFragment<*>?

    val channelId: Int

    fun resetState()


    val recyclerView2: RecyclerView?

    fun setupList(recyclerView: RecyclerView?, adapter: BaseTorreVelAdapter<CommunityFeedModel>)

    fun setLoading(flag: Boolean)

    fun getNestedViewModel(): NestedViewModel?

    fun setChannelVisible(visible: Boolean,
                          channelId: Int,
                          subChannelId: Int)

    /**
     * Links the host to TorreVelTab through its TorreVelCallback type.
     */
    fun getHeaderCallback(): TorreVelTab.TorreVelCallback

}
