/*
 * Supplies default behavior for a paged feed fragment, in the same way as the activity version: a
 * linear list, a status view with a retry button, lastId in load-more parameters, and
 * staggered-grid margins set after a refresh. Here jumpPage does nothing unless overridden,
 * showing the error view clears the margins, both the standard and the custom staggered grid
 * managers count as double feeds, and starting offline also enables refresh.
 */
package com.oblatia.community.ui.base

import com.oblatia.community.views.CommunityLoadingView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.AppContextHolder
import app.paging.PagedData
import com.oblatia.community.R
import com.oblatia.community.repository.PagedRepository
import com.oblatia.community.views.CustomStaggeredGridLayoutManager
import com.oblatia.community.views.HomeCommunityFooter
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.dratevio.base.utils.ViewInflater

abstract class DefaultBaseFeedsRefreshFragment<ListItem, ListContain : PagedData<ListItem>, T : PagedRepository<ListContain>> :
    BaseFeedsRefreshFragment<ListItem, ListContain, T>() {

    /**
     * 空页点击重试时的跳转事件
     */
    open fun jumpPage() {

    }

    override fun getLoadMoreParams(): HashMap<String, Any>? {
        val map = HashMap<String, Any>()
        // Only load-more requests carry lastId; getRefreshParams returns null.
        map["lastId"] = lastId
        return map
    }

    override fun createLoadingView(): View? {
        val lViewGroup = ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_communityloadingview,
            null,false)
        statefulView = lViewGroup.findViewById<CommunityLoadingView>(R.id.communityLoadingView)
        // A retry tap while loading calls jumpPage, which is a no-op unless a subclass overrides
        // it. Any other tap reloads.
        statefulView?.setOnRetryClickListener {
            if (statefulView?.isLoading() == true) {
                jumpPage()
            } else {
                reload()
            }
        }
        return lViewGroup
    }


    override fun getErrorSubtitle(): String? {
        return null;
    }

    override fun getErrorTitle(): String? {
        return null;
    }

    override fun onLoadMoreComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean) {

    }

    override fun onRefreshComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean) {
        // The 8dp side margins are applied only when data came back and isDoubleFeeds is true.
        if (isDataNotEmpty) {
            applyFeedsMargin(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8F))
        }
    }

    override fun showErrorView() {
        // Margins are reset to 0 before the superclass shows its error view.
        applyFeedsMargin(0)
        super.showErrorView()
    }

    override fun getRefreshParams(): HashMap<String, Any>? {
        return null
    }

    protected fun applyFeedsMargin(margin: Int) {
        if (isDoubleFeeds()) {
            val layoutParams = recyclerView?.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMarginStart(margin)
                layoutParams.setMarginEnd(margin)
                recyclerView?.layoutParams = layoutParams
            }
        }
    }

    open fun isDoubleFeeds(): Boolean {
        // CustomStaggeredGridLayoutManager is checked separately, so it counts as double feeds
        // whether or not it is a StaggeredGridLayoutManager.
        return recyclerView?.layoutManager is StaggeredGridLayoutManager
                || (recyclerView?.layoutManager as? CustomStaggeredGridLayoutManager) != null
    }

    open fun reload() {
        statefulView?.showLoading()
        // Offline, the loading state is shown and then replaced by content through delayTask, and
        // no request is made.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            delayTask {
                statefulView?.showContent()
            }
        } else {
            loadData()
        }
    }

    open fun initLoadingStatus() {
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            // Offline, refresh is enabled and content is shown; online, the loading state is
            // shown.
            setEnableRefresh(true)
            statefulView?.showContent()
        } else {
            statefulView?.showLoading()
        }
    }

    override fun createFooter(): FooterComponent {
        return HomeCommunityFooter(context)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

}
