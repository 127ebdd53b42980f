/*
 * Holds what the follow list and the fans list share. Each subclass supplies only its request
 * params, empty texts and privacy check. The base builds the adapter with a listener bound back to
 * this fragment, gets its view model from this fragment, turns off pull-to-refresh and hides the
 * common title bar. It sums vertical scrolling and passes the total to the activity so the status
 * bar and title can follow it.
 */
package com.oblatia.community.ui.followandfans

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.FollowFeedRepository
import com.oblatia.community.ui.base.BaseNeedCheckPermissionFeedsRefreshFragment
import com.oblatia.community.ui.message.ScrollOffsetProvider
import com.oblatia.community.ui.message.StatusBarListener
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.FollowOrFansFeedsViewModel
import ui.host.FragmentHosts

abstract class BaseFollowOrFansFragment :
    BaseNeedCheckPermissionFeedsRefreshFragment<FollowOrFansFeedModel, FollowOrFansFeedWrapModel, FollowFeedRepository>(),
    FeedListCallback, ScrollOffsetProvider {

    private var adapterListener: FollowOrFansListener? = null

    override fun getLifecycleOwner(): LifecycleOwner {
        return FragmentHosts.getHostOwner(this)
    }

    /**
     * activity and recyclerView must be non-null here, because the !! checks throw otherwise. The
     * listener is created before the adapter so that it can be passed into it.
     */
    override fun createAdapter(): BaseTorreVelAdapter<*>? {
        adapterListener = FollowOrFansListener(this)
        adapter =
            FollowOrFansFeedsAdapter(activity!!, this, items, recyclerView!!, adapterListener!!)
        return adapter!!
    }

    /**
     * When the views are set up, the shared title bar is hidden again and the loading state is
     * chosen from the network state.
     */
    override fun initViews() {
        super.initViews()
        titleBarCommon.visibility = View.GONE
        initLoadingStatus()
    }

    /**
     * The view model is scoped to this fragment, so the follow tab and the fans tab each keep
     * their own list state.
     */
    public override fun createViewModel(): BaseFeedsViewModel<FollowOrFansFeedWrapModel, FollowFeedRepository> {
        return ViewModelProviders.of(this).get(FollowOrFansFeedsViewModel::class.java)
    }

    /**
     * Source type id passed on to feed handling for both tabs.
     */
    override val fromType: Int get() {
        return 6
    }

    override fun getHostActivity(): FragmentActivity? {
        return activity
    }

    override fun getHostFragment(): Fragment {
        return this
    }

    override fun getLayout(): Int {
        return R.layout.community_fragment_fans_or_follow
    }

    override fun isCanRefresh(): Boolean {
        return false
    }

    /**
     * 滚动偏移
     */
    private var scrollOffset = 0
    /**
     * scrollOffset is a running total of dy that can go down when scrolling up. For example, dy of
     * +30 and then -10 gives 20. Only this method changes it, and getScrollOffset reports it.
     */
    override fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onRecyclerScrolled(recyclerView, dx, dy)
        scrollOffset += dy
        // The offset is forwarded only when the hosting activity implements StatusBarListener.
        // Otherwise it is just stored.
        if (activity is StatusBarListener) {
           (activity as? StatusBarListener)?.changeStatusBarAndTitleBackGround(
                scrollOffset,
                false
            )
        }
    }

    override fun getScrollOffset() = scrollOffset
}
