/*
 * Shows the home community feed as a two-column staggered grid, joining a cached home-channel view
 * model to the base refresh activity. initUI saves the first-request flag as 1 and asks the view
 * model for cached data with load type 1. The cache observer set up in initListener then fills the
 * shared items list and tells the adapter. The load parameter map reads that same flag back from
 * DataSaverPrefs under a fixed key. Dislike events from EventBus remove the matching item, and
 * when scrolling stops the top rows are redrawn if they sit below their expected spacing.
 */
package com.oblatia.community.ui.home

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quavolix.crsdk.helper.VisibilityPercentsCalculator
import com.quavolix.crsdk.util.CRLogUtils
import com.oblatia.community.R
import com.oblatia.community.event.DislikeEvent
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.adapter.TorreVelDoubleFeedsAdapter
import com.oblatia.community.news.helper.DebugHelper
import com.oblatia.community.repository.CommunityFeedRepository
import com.oblatia.community.ui.base.DefaultBaseFeedsRefreshActivity
import com.oblatia.community.ui.publish.PublishTopicActivity
import com.oblatia.community.ui.publish.helper.PublishStatistics
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.HomeChannelFeedsViewModel
import com.oblatia.community.views.CustomStaggeredGridLayoutManager
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.ViewInflater
import app.AppContextHolder
import ui.host.FragmentHosts
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

/**
 * 功能：首页动态流页面
 */
@ActivityProtocol("/feeds/home")
class CommunityFeedsHomeActivity :
    DefaultBaseFeedsRefreshActivity<
    CommunityFeedModel,
    CommunityFeedWrapModel,
    CommunityFeedRepository,
    >(),
    HomeFeedsCallback {
    /**
     * initAdapter dereferences this with !!, so it must be set before the adapter is built; initUI
     * assigns it before calling super.initUI().
     */
    protected var feedsHelper: DebugHelper? = null

    /**
     * saveFirstRequestFlag and getLoadParamsMap must both use this key so that they write and read
     * the same preference.
     */
    private fun firstRequestKey(): String = "COMMUNITY_FEEDS_FIRST_REQUEST" + "channelId==1"

    /**
     * Returns 8dp in pixels for rows the adapter reports as original data, 0 for other rows, and
     * -1 when the adapter is not a BaseQuickAdapter; with -1, any top of 0 or more counts as
     * displaced in onScrollStateChanged.
     */
    private fun getItemSpacing(position: Int): Int {
        return if (adapter is BaseQuickAdapter<*, *>) {
            if ((adapter as BaseQuickAdapter<*, *>).isOrigData(position)) {
                DeviceUtils2.dpToPx(
                    AppContextHolder.getContext(),
                    8f,
                )
            } else {
                0
            }
        } else {
            -1
        }
    }

    override val fromType: Int get() {
        return 5
    }

    override fun getHostActivity(): FragmentActivity {
        return this
    }

    override fun getHostFragment(): Fragment? {
        return FragmentHosts.findHostFragment(this)
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return FragmentHosts.getHostOwner(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.community_layout_home_feeds
    }

    private var sendImageView: ImageView? = null

    /**
     * Sends channel 1 and feeds type 2, plus the first-request flag as stored at call time; initUI
     * saves 1 before calling requestChannelFeeds.
     */
    override fun getLoadParamsMap(): HashMap<String, Any>? {
        val params = HashMap<String, Any>()
        params["channel_id"] = 1
        params["feeds_type"] = 2
        params["first_request"] =
            DataSaverPrefs.getInstance(
                this,
            ).getHomeFirstRequest(firstRequestKey())
        return params
    }

    /**
     * Load-more sends the same channel and feed type, but without the first-request flag.
     */
    override fun getLoadMoreParamsMap(): HashMap<String, Any>? {
        val map = HashMap<String, Any>()
        map["channel_id"] = 1
        map["feeds_type"] = 2
        return map
    }

    /**
     * Removes at most one item, the first whose content id matches, because the loop breaks right
     * after removing it; that break also keeps the for-each from iterating over a list it just
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDislikeEvent(event: DislikeEvent) {
        // 删除列表中的数据
        if (items.isEmpty() || adapter == null) {
            return
        }
        // Index i tracks the position in items; adding the header rows gives the adapter position.
        var i = 0
        for (model in items) {
            val content = model.content
            if (content != null && content.content_id == event.contentId) {
                // realPos is worked out before removal; for example, with one header row and a
                // match at i = 3, adapter position 4 is removed.
                val realPos = i + adapter!!.headerLayoutCount
                items.removeAt(i)
                CRLogUtils.e("测试删除", "realPos = " + realPos + ", index = " + i)
                // Posting defers the notifications to the view's queue; the range change starting
                // at realPos rebinds the rows that shifted up after the removal.
                recyclerView?.post {
                    adapter?.notifyItemRemovedWrap(realPos)
                    adapter?.notifyItemRangeChanged(realPos, adapter?.count ?: 0)
                }
                break
            }
            i++
        }
    }

    override fun jumpPage() {
    }

    /**
     * The send button opens topic publishing and records a publish-type click with type 1;
     * sendImageView is found in initUI before this runs.
     */
    private fun initTitle() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.community_recommend_title))
        titleBarCommon.setLeftClickListener { onBackPressed() }
        sendImageView?.setOnClickListener {
            PublishTopicActivity.start(0, null, true, null)
            PublishStatistics.trackPublicTypeClick(1)
        }
    }

    /**
     * The adapter gets the shared items list, so the cache observer and the dislike handler change
     * that list and then notify this adapter; recyclerView and feedsHelper must be non-null by
     * now.
     */
    override fun initAdapter(): BaseTorreVelAdapter<*> {
        adapter = TorreVelDoubleFeedsAdapter(
            this,
            null,
            items,
            recyclerView!!,
            feedsHelper!!,
            true,
        )
        return adapter!!
    }

    /**
     * The loading layout supplies statusView, whose retry button calls reload().
     */
    override fun initEmptyView(): View? {
        val view =
            ViewInflater.getLayoutInflater2().inflate(
                R.layout.community_layout_doublefeedsloadingview,
                null,
                false,
            )
        statusView = view.findViewById(R.id.communityLoadingView)
        statusView?.setOnRetryClickListener { reload() }
        return view
    }

    /**
     * With GAP_HANDLING_NONE the grid does not move items to close gaps between the two columns.
     */
    override fun initLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.setGapStrategy(
            StaggeredGridLayoutManager.GAP_HANDLING_NONE,
        )
        return layoutManager
    }

    /**
     * A null cache is ignored; non-empty data replaces items and, for load type 1, clears
     * firstLoad; empty data with load type 1 leaves the loading state showing, and any other empty
     * result hides it.
     */
    override fun initListener() {
        super.initListener()
        (viewModel as HomeChannelFeedsViewModel).cache.observe(
            this,
        ) { cache ->
            if (cache == null) {
                return@observe
            }
            // 有缓存，刷新列表
            if (!cache.datas.isNullOrEmpty()) {
                Logger2.debug("VelmefenActivity", "pagerHeight缓存回来设置")
                if (cache.loadType == 1) {
                    firstLoad = false
                }
                items.clear()
                items.addAll(cache.datas!!)
                recyclerView?.post {
                    adapter?.notifyDataSetChangedWrap()
                    statusView?.showEmpty()
                    setEnableRefresh(true)
                }
            } else {
                if (cache.loadType == 1) {
                    return@observe
                }
                // 没缓存也要隐藏loading
                statusView?.hideLoading()
            }
        }
    }

    /**
     * Order matters here: the views and the helper are set before the base setup and the title,
     * and the flag is saved as 1 before the first cache request.
     */
    override fun initUI() {
        sendImageView = findViewById(R.id.iv_send_img)
        feedsHelper = DebugHelper(this)
        super.initUI()
        initTitle()
        saveFirstRequestFlag(true)
        initLoadingStatus()
        requestChannelFeeds(1)
    }

    /**
     * The request is forwarded only when the view model is a HomeChannelFeedsViewModel, which
     * initViewModel returns.
     */
    private fun requestChannelFeeds(loadType: Int) {
        if (viewModel is HomeChannelFeedsViewModel) {
            (viewModel as HomeChannelFeedsViewModel).refreshCache(loadType)
        }
    }

    /**
     * true is stored as 1 and false as 0.
     */
    private fun saveFirstRequestFlag(isFirst: Boolean) {
        DataSaverPrefs.getInstance(this).setHomeFirstRequest(
            firstRequestKey(),
            if (isFirst) 1 else 0,
        )
    }

    override fun initViewModel(): BaseFeedsViewModel<CommunityFeedWrapModel, CommunityFeedRepository> {
        return ViewModelProviders.of(this)[HomeChannelFeedsViewModel::class.java]
    }

    /**
     * When idle, the check is posted so it runs after layout, and it looks at adapter positions 0
     * and 1 rather than the first visible rows. If row 0 has a visibility percent above 1 and
     * either row's top is below its spacing, row 0 and all rows are refreshed. For example, at
     * density 2 the spacing is 16px, so a row-0 top of 20px triggers the refresh.
     */
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == 0) { // RecyclerView.IDLE
            if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                recyclerView.post {
                    // 取位置0和1的项
                    val layoutManager = recyclerView.layoutManager
                    val firstVisibleView = layoutManager?.findViewByPosition(0)
                    val secondVisibleView = layoutManager?.findViewByPosition(1)
                    if (firstVisibleView != null && VisibilityPercentsCalculator.getVisibilityPercents(
                            firstVisibleView,
                            0,
                            0,
                        ) > 1
                    ) {
                        if (firstVisibleView.top > getItemSpacing(0) || (
                                secondVisibleView != null && secondVisibleView.top > getItemSpacing(
                                    1,
                                )
                                )
                        ) {
                            adapter?.notifyItemChangedWrap(0)
                            adapter?.notifyItemRangeChanged(0, adapter?.count ?: 0)
                            Logger2.error(
                                "ccm",
                                "-===onScrollStateChanged=notifyItemRangeChanged==notifyItemChangedWrap==",
                            )
                        }
                    }
                }
            }
        }
    }
}
