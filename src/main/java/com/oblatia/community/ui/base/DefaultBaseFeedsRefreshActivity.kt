/*
 * Supplies default behavior for a paged feed activity: a linear list, a status view inflated from
 * a layout, and load-more requests that carry lastId. After a refresh that returned data, a
 * staggered-grid list gets 8dp side margins, and an empty result removes them again. The status
 * view's retry button calls jumpPage while it shows loading and calls reload otherwise.
 */
package com.oblatia.community.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.AppContextHolder
import app.paging.PagedData
import com.oblatia.community.R
import com.oblatia.community.repository.PagedRepository
import com.oblatia.community.views.HomeCommunityFooter
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.dratevio.base.utils.ViewInflater

abstract class DefaultBaseFeedsRefreshActivity<ListItem, ListContain : PagedData<ListItem>, T : PagedRepository<ListContain>> :
    BaseFeedsRefreshActivity<ListItem, ListContain, T>() {

    /**
     * 空页点击重试时的跳转事件
     */
    abstract fun jumpPage()

    override fun initLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }


    override fun getEmptyWarnText(): String? {
        return null
    }

    override fun getEmptyBtnText(): String? {
        return null
    }

    override fun onLoadMoreComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean) {

    }

    /**
     * Margins change only when the list uses a staggered grid, so with the default linear manager
     * this has no effect.
     */
    override fun onRefreshComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean) {
        if (isDataNotEmpty) {
            applyFeedsMargin(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8F))
        }
    }

    override fun refreshComplteAndDataEmpty() {
        // Margins are cleared before the superclass handles the empty result.
        applyFeedsMargin(0)
        super.refreshComplteAndDataEmpty()
    }

    override fun initEmptyView(): View? {
        val lViewGroup = ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_communityloadingview,null,false)
        statusView = lViewGroup.findViewById(R.id.communityLoadingView)
        // A retry tap while already loading goes to jumpPage instead of starting another load.
        statusView?.setOnRetryClickListener {
            if (statusView?.isLoading() == true) {
                jumpPage()
            } else {
                reload()
            }
        }
        return lViewGroup
    }

    override fun getLoadParamsMap(): HashMap<String, Any>? {
        return null
    }

    override fun getLoadMoreParamsMap(): HashMap<String, Any>? {
        val map = HashMap<String, Any>()
        // Only load-more requests carry lastId; getLoadParamsMap returns null.
        map["lastId"] = lastId
        return map
    }

    private fun applyFeedsMargin(margin: Int) {
        if (isDoubleFeeds()) {
            val layoutParams = recyclerView?.layoutParams
            // Only MarginLayoutParams carry margins. Reassigning them makes the list relayout.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMarginStart(margin)
                layoutParams.setMarginEnd(margin)
                recyclerView?.layoutParams = layoutParams
            }
        }
    }

    open fun isDoubleFeeds(): Boolean {
        return recyclerView?.layoutManager is StaggeredGridLayoutManager
    }

    open fun reload() {
        statusView?.showLoading()
        // Without a network, the loading state is shown and later replaced by content through
        // delayTask, and no request is made.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            delayTask {
                statusView?.showContent()
            }
        } else {
            loadData()
        }
    }

    open fun initLoadingStatus() {
        // Offline it starts in the content state; online it starts in the loading state.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            statusView?.showContent()
        } else {
            statusView?.showLoading()
        }
    }

    override fun initFooter(): FooterComponent {
        return HomeCommunityFooter(this)
    }


}
