/*
 * Shared base for the message-centre feed fragments: it pages with a last_offset parameter, flags
 * where unread items meet read ones, and reports its scroll position. Each received batch, and the
 * whole list in onItemsAppended, runs through updateFeedsTitleFlags, which writes title and bottom
 * flags onto FeedsItem entries. Scrolling updates scrollY, which getScrollOffset returns and a
 * StatusBarListener activity also receives; onDestroy puts it back to 0. The fragment serves as
 * its own MessageFeedsHost.
 */
package com.oblatia.community.ui.message

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.paging.PagedData
import com.oblatia.community.R
import com.oblatia.community.controller.RoundCornerHelper
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.repository.PagedRepository
import com.oblatia.community.ui.base.DefaultBaseFeedsRefreshFragment
import com.oblatia.community.views.CommunityLoadingView
import com.oblatia.community.views.NestedBounceView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import ui.host.FragmentHosts
import java.util.HashMap

/**
 * 消息中心信息流 Base
 */
abstract class BaseMessageFeedsRefreshFragment<ListItem, ListContain : PagedData<ListItem>,T : PagedRepository<ListContain>> : DefaultBaseFeedsRefreshFragment<ListItem, ListContain,T>(), MessageFeedsHost {

    // NestedBounceView 引用
    private var bounceView: NestedBounceView? = null
    // 记录滚动高度
    private var scrollY = 0

    override fun getHostActivity(): FragmentActivity? {
        return this.getActivity()
    }

    override fun getHostFragment(): Fragment {
        return this
    }

    /**
     * 根据已读状态更新一级标题与底部标记
     */
    private fun updateFeedsTitleFlags(despatchList: List<ListItem>) {
        // 第一条未读时展示一级标题；之后在“未读 -> 已读”的交界处，让首条已读展示一级标题并把上一条标记为底部，
        // 遇到已展示一级标题的项即停止
        var shouldHideFeedsTitle = false
        // Example with read states [0, 0, 1, 1]: item 0 gets a title, then item 2 gets a title and
        // item 1 is marked bottom. Index 0 is titled only when it is unread, and it never ends the
        // scan. Entries that are not FeedsItem are never flagged.
        despatchList.forEachIndexed { index, item ->
            if (index == 0) {
                if (item is FeedsItem && item.feedsReadStatus == 0) {
                    item.setFeedsShowTitle(true)
                }
            } else {
                shouldHideFeedsTitle = shouldHideFeedsTitle || item is FeedsItem && item.isFeedsShowTitle
                // Because forEachIndexed is inline, this return leaves the whole method at the
                // first item after index 0 that already shows a title.
                if (shouldHideFeedsTitle) {
                    // 已有标题显示，不再检查后续项
                    return
                }

                // Only a 0 followed by a 1 counts as a boundary, and the scan keeps going after
                // one, so a later unread-to-read switch in the same list is flagged too.
                val getLastDespatchList = despatchList[index - 1]
                if (!shouldHideFeedsTitle && getLastDespatchList is FeedsItem && getLastDespatchList.feedsReadStatus == 0 && item is FeedsItem && item.feedsReadStatus == 1) {
                    item.setFeedsShowTitle(true)
                    getLastDespatchList.setFeedsIsBottom(true)
                }
            }
        }
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return FragmentHosts.getHostOwner(this)
    }

    override fun isCanRefresh(): Boolean = false

    /**
     * Refresh and load-more send the same single key, so where the next page starts depends only
     * on lastOffset, which is not declared here.
     */
    override fun getRefreshParams():HashMap<String, Any>? {
        val parameters = HashMap<String, Any>()
        parameters["last_offset"] = lastOffset
        return parameters
    }

    override fun getLoadMoreParams(): HashMap<String, Any>? {
        val parameters = HashMap<String, Any>()
        parameters["last_offset"] = lastOffset
        return parameters
    }

    override fun getErrorSubtitle(): String? {
        return DynamicLangController.getPluginString(R.string.community_message_empty)
    }

    override fun onDestroy() {
        super.onDestroy()
        scrollY = 0
    }

    override fun getScrollOffset(): Int {
        return scrollY
    }

    override fun initViews() {
        super.initViews()
        titleBarCommon.visibility = View.GONE
        // Stays null if the layout lacks nested_bounce_id, and the safe call below then does
        // nothing.
        bounceView = getRootView()?.findViewById(R.id.nested_bounce_id)
        if (getActivity() is ViewPagerHost) {
            bounceView?.setViewPager((getActivity() as? ViewPagerHost)?.getViewPager())
        }
        initLoadingStatus()
    }


    override fun onItemsReceived(despatchList: List<ListItem>) {
        if (despatchList.isEmpty()) return

        // 更新feedsTitleFlag
        updateFeedsTitleFlags(despatchList)
    }

    /**
     * Runs over the whole data list, while onItemsReceived only sees the new batch.
     */
    override fun onItemsAppended() {
        updateFeedsTitleFlags(items)
    }

    override fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onRecyclerScrolled(recyclerView, dx, dy)
        // Takes the absolute offset from the RecyclerView, so each call replaces scrollY instead
        // of adding dy to it.
        scrollY = recyclerView.computeVerticalScrollOffset()
        // 监听RecyclerView滚动
        if (getActivity() is StatusBarListener) {
            val activity = (getActivity() as? StatusBarListener)
            activity?.changeStatusBarAndTitleBackGround(scrollY, false)
        }
    }

    override fun createLoadingView(): View? {
        var rootView = super.createLoadingView()
        var mLoadingView = statefulView
        // Only a CommunityLoadingView gets rounded corners and the margin; any other view is left
        // as created.
        if (mLoadingView != null && mLoadingView is CommunityLoadingView) {
            RoundCornerHelper.applyRoundCorner(mLoadingView, 8)
            // Posted so the margin is set on a later turn of the UI thread, when layoutParams can
            // be read. The 8 dp value is converted to pixels, and the params are reassigned so the
            // view lays out again. Params that are not MarginLayoutParams are left alone.
            mLoadingView.post {
                val params = (statefulView as? CommunityLoadingView)?.layoutParams
                when (params) {
                    is ViewGroup.MarginLayoutParams -> {
                        params.bottomMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f)
                        (statefulView as? CommunityLoadingView)?.layoutParams = params
                    }
                }
            }
        }
        return rootView
    }
}
