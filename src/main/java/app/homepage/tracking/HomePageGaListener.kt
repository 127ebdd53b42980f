/*
 * Contract for home-page tracking: measure visibility, decide on enter or exit, then record;
 * subChannelId defaults to -1.
 */
package app.homepage.tracking

import androidx.recyclerview.widget.RecyclerView

/**
 * 首页Feed的GA上报器
 */
interface HomePageGaListener {
    fun onVisibilityChanged(vis: Boolean)
    fun getEntrance(): Int
    fun recordGa(code: Int, channelId: Int, subChannelId: Int)
    fun homePageGa(vis: Boolean, channelId: Int, subChannelId: Int = -1)
    fun checkVisible(recyclerView: RecyclerView?)
}
