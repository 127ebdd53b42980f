/*
 * Shows a channel's feed in two staggered columns inside a nested scroll layout. Refresh and
 * load-more requests both send feeds_type 2. The refresh request also sends a first_request value
 * from DataSaverPrefs. prepareViews must run before createAdapter, because the adapter takes
 * feedHelper with !!. setupRecyclerView registers the fragment as a child scroll listener of the
 * host's nested scroll layout, and onDestroy removes it. When scrolling stops, the fragment checks
 * where the first two items sit and rebinds everything if either one has dropped below its
 * expected spacing.
 */
package com.oblatia.community.news

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quavolix.crsdk.helper.VisibilityPercentsCalculator
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs
import com.oblatia.community.R
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.adapter.TorreVelDoubleFeedsAdapter
import com.oblatia.community.news.helper.DebugHelper
import com.oblatia.community.util.ProtocolHolder
import com.oblatia.community.views.CustomStaggeredGridLayoutManager
import com.oblatia.community.views.StatefulView
import com.oblatia.community.views.CommunityLoadingView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.ViewInflater
import app.AppContextHolder

abstract class BaseChannelDoubleFlowFragment : BaseCommunityChannelFragment(),
    NestedScrollLayout.ChildScrollListener {

    /**
     * Created in prepareViews and passed to the adapter; it stays null until then.
     */
    protected var feedHelper: DebugHelper? = null

    /**
     * Open so subclasses can give the adapter a different fragment.
     */
    open val fragment: Fragment
        get() = this

    override fun prepareViews() {
        feedHelper = DebugHelper(this)
    }

    override val fromType: Int
        get() = 5

    /**
     * When channel is null, channel_id falls back to 1.
     */
    override fun getLoadMoreParams(): HashMap<String, Any>? {
        val params = HashMap<String, Any>()
        params["bbid"] = babyId
        params["channel_id"] = channel?.id ?: 1
        params["feeds_type"] = 2
        return params
    }

    open fun isSingleColumnMode(): Boolean {
        return false
    }

    override fun getRefreshParams(): HashMap<String, Any>? {
        val params = HashMap<String, Any>()
        params["bbid"] = babyId
        params["channel_id"] = channel?.id ?: 1
        params["feeds_type"] = 2
        params["first_request"] = DataSaverPrefs.getInstance(activity)
            .getHomeFirstRequest(buildFirstRequestKey())
        return params
    }

    /**
     * Throws if activity, listView or feedHelper is still null. The last argument is true only
     * when the protocol turns off home banner ads. The result is also stored in the shared adapter
     * field.
     */
    override fun createAdapter(): BaseTorreVelAdapter<*> {
        adapter = TorreVelDoubleFeedsAdapter(
            activity!!,
            fragment,
            items,
            listView!!,
            feedHelper!!,
            !ProtocolHolder.getProtocol().isHomeBannerAd()
        )
        return adapter!!
    }

    /**
     * Keeps the loading view in statefulView so that its retry button calls reload().
     */
    override fun createLoadingView(): View {
        val view = ViewInflater.getLayoutInflater2()
            .inflate(R.layout.community_layout_doublefeedsloadingview, null, false)
        statefulView = view.findViewById<CommunityLoadingView>(R.id.communityLoadingView)
        statefulView?.setOnRetryClickListener { reload() }
        return view
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // GAP_HANDLING_NONE stops the manager from shifting items between spans to close gaps, so
        // onScrollStateChanged checks the top of the list itself.
        val layoutManager = CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        return layoutManager
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        callBack?.nestedScrollLayout?.apply {
            addChildScrollListener(this@BaseChannelDoubleFlowFragment)
        }
    }

    /**
     * Stops any fling and jumps back to the first item.
     */
    override fun release() {
        listView?.apply {
            stopScroll()
            scrollToPosition(0)
        }
    }

    override fun initViews() {
        super.initViews()
        // The 8dp side margins are applied only when the layout params are MarginLayoutParams;
        // otherwise the list keeps its margins.
        val padding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8F)
        val params = listView?.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.marginStart = padding
            params.marginEnd = padding
            listView?.layoutParams = params
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        callBack?.nestedScrollLayout?.apply {
            removeChildScrollListener(this@BaseChannelDoubleFlowFragment)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

    }

    /**
     * The fragment counts as active when the host's selected channel id equals this channel's id,
     * which includes both being null.
     */
    override fun isActive(): Boolean {
        return callBack?.channelId == channel?.id
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                // Posted so that child positions are read after the pending layout pass.
                recyclerView.post {
                    // Tops stay -1 when the item at that position is not laid out.
                    var firstLeftItemTop = -1
                    var firstRightItemTop = -1
                    var firstLeftItemVisibleFlowPercent = 0
                    val layoutManager = recyclerView.layoutManager
                    val firstLeftItem = layoutManager?.findViewByPosition(0)
                    val firstRightItem = layoutManager?.findViewByPosition(1)
                    if (firstLeftItem != null) {
                        firstLeftItemVisibleFlowPercent =
                            VisibilityPercentsCalculator.getVisibilityPercents(
                                firstLeftItem, 0, 0
                            )
                        firstLeftItemTop = firstLeftItem.top
                    }

                    if (firstRightItem != null) {
                        firstRightItemTop = firstRightItem.top
                    }

                    // At 3x density 8dp is 24px, so a left item more than 1 percent visible with
                    // its top at 40px meets 40 > 24 and triggers the rebind. When the adapter is
                    // not a BaseQuickAdapter the spacing is -1, so any top of 0 or more triggers
                    // it.
                    if (firstLeftItem != null && firstLeftItemVisibleFlowPercent > 1) {
                        if (firstLeftItemTop > getItemSpacing(0) || (firstRightItem != null && firstRightItemTop > getItemSpacing(
                                1
                            ))
                        ) {
                            // Rebinds position 0 and then every item, which lets the staggered
                            // layout reassign spans from the top.
                            adapter?.notifyItemChangedWrap(0)
                            adapter?.notifyItemRangeChanged(0, adapter?.count ?: 0)
                            Logger2.error(
                                "ccm",
                                "-===onScrollStateChanged=notifyItemRangeChanged==notifyItemChangedWrap=="
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Single-column mode only inserts the new range. Two columns get a full data set change so
     * that both spans lay out again. Either way it is posted to the list.
     */
    override fun notifyItemsInserted(pos_start: Int, dataSize: Int) {
        listView?.post {
            if (isSingleColumnMode()) {
                adapter?.notifyItemRangeInsertedWrap(
                    pos_start, dataSize
                )
            } else {
                adapter?.notifyDataSetChangedWrap()
            }
        }
    }

    /**
     * Returns 8dp when isOrigData holds for the position and 0 when it does not. It returns -1 for
     * adapters that are not BaseQuickAdapter.
     */
    private fun getItemSpacing(position: Int): Int {
        return if (adapter is BaseQuickAdapter<*, *>) {
            if ((adapter as BaseQuickAdapter<*, *>).isOrigData(position)) {
                DeviceUtils2.dpToPx(
                    AppContextHolder.getContext(),
                    8F
                )
            } else {
                0
            }
        } else {
            -1
        }
    }
}
