/*
 * Base fragment for one subject's feed tab. It reads the subject id and name from its arguments
 * and sends them, with the page and the subclass's sort type, on every refresh and load-more
 * request. Items are shown in a two-column staggered grid through
 * CommunitySubjectDoubleFeedsAdapter. An empty-shadow view is shown when there is no network at
 * setup, after every HTTP result and on error, and hidden only after a successful, non-empty
 * refresh. Praise events are synced into this tab's items only while another pager tab is on
 * screen.
 */
package com.oblatia.community.ui.subject

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.event.PraiseEvent
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.TopicFeedRepository
import com.oblatia.community.ui.base.DefaultBaseFeedsRefreshFragment
import com.oblatia.community.ui.subject.adapter.CommunitySubjectDoubleFeedsAdapter
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.SubjectFeedsViewModel
import com.oblatia.community.views.CustomStaggeredGridLayoutManager
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.community.news.helper.FeedItemActionHelper
import ui.host.FragmentHosts
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 兴趣圈子 帖子推荐 列表基类
 */
abstract class BaseSubjectFragment :
    DefaultBaseFeedsRefreshFragment<CommunityFeedModel, CommunityFeedWrapModel, TopicFeedRepository>(),
    ISubjectFragment {
    /**
     * Stays 0 when the "id" argument is missing or arguments are null.
     */
    private var subjectId: Long = 0
    private var subjectName = ""

    /**
     * Null until createAdapter runs, which replaces it with a new helper on each call.
     */
    private var feedsListener: FeedItemActionHelper? = null
    /**
     * Found in initViews, so it is null before then or if the layout lacks the view; every use
     * goes through a safe call.
     */
    private var emptyShadowView: View? = null

    /**
     * Sent as the "sort" request parameter; HotSubjectFragment returns 1 and NewSubjectFragment
     * returns 2.
     */
    abstract fun getSortType(): Int

    /**
     * Compared with the host activity's getCurrentPos in onPraiseEvent to tell whether this tab is
     * the one showing.
     */
    abstract fun getPagerPosition(): Int

    override fun getSubjectId(): Long {
        return subjectId
    }

    protected fun getSubjectIdValue(): Long {
        return subjectId
    }

    protected fun setSubjectIdValue(subjectId: Long) {
        this.subjectId = subjectId
    }

    protected fun getSubjectName(): String {
        return subjectName
    }

    protected fun getFeedsListener(): FeedItemActionHelper? {
        return feedsListener
    }

    protected fun setSubjectName(subjectName: String) {
        this.subjectName = subjectName
    }

    protected fun setFeedsListener(feedsListener: FeedItemActionHelper?) {
        this.feedsListener = feedsListener
    }

    override fun getErrorSubtitle(): String? {
        return DynamicLangController.getPluginString(
            R.string.community_no_content
        )
    }

    override fun getLayout(): Int {
        return R.layout.community_fragment_new_or_hot_subject
    }

    /**
     * Pull-to-refresh is turned off for subject tabs.
     */
    override fun isCanRefresh(): Boolean {
        return false
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun readArguments() {
        super.readArguments()
        subjectId = arguments?.getLong("id") ?: 0
        // Bundle.getString gives null for a missing key, so the name falls back to an empty
        // string.
        subjectName = arguments?.getString("name") ?: ""
    }

    override val fromType: Int get() {
        return 14
    }

    /**
     * For example, a HotSubjectFragment with id 7 sends id=7, sort=1, and name and page as they
     * currently stand.
     */
    override fun getRefreshParams(): HashMap<String, Any>? {
        val params = HashMap<String, Any>()
        params["name"] = subjectName
        params["id"] = subjectId
        params["page"] = page
        params["sort"] = getSortType()
        return params
    }

    /**
     * Builds the same four keys as getRefreshParams, so a change to the request keys must be made
     * in both places.
     */
    override fun getLoadMoreParams(): HashMap<String, Any>? {
        val params = HashMap<String, Any>()
        params["name"] = subjectName
        params["id"] = subjectId
        params["page"] = page
        params["sort"] = getSortType()
        return params
    }

    override fun initViews() {
        super.initViews()
        titleBarCommon.visibility = View.GONE
        emptyShadowView = rootView?.findViewById(R.id.view_empty_shadow)
        statefulView?.getLoadingView()?.setImageMode(2)
        initLoadingStatus()
        // The network is checked only once, at setup; the shadow is not updated later by this
        // check.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())){
            emptyShadowView?.setVisibility(View.VISIBLE)
        }
    }

    override fun onRefreshComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean) {
        super.onRefreshComplete(isHttpSuccess, isDataNotEmpty)
        // If either flag is false, the shadow keeps whatever visibility it already has.
        if (isHttpSuccess && isDataNotEmpty){
            emptyShadowView?.setVisibility(View.GONE)
        }
    }

    override fun onHttpResult(httpResult: CommunityHttpResult<CommunityFeedWrapModel>) {
        super.onHttpResult(httpResult)
        // Runs after every HTTP result, whether it succeeded or not.
        emptyShadowView?.setVisibility(View.VISIBLE)
    }

    override fun showErrorView() {
        super.showErrorView()
        emptyShadowView?.setVisibility(View.VISIBLE)
    }

    override fun createAdapter(): BaseTorreVelAdapter<*>? {
        feedsListener = FeedItemActionHelper(this)
        // The cast and recyclerView!! both throw if they are reached before the fragment is
        // attached and the recycler view exists.
        val adapter = CommunitySubjectDoubleFeedsAdapter(
            activity as Activity,
            this,
            items,
            recyclerView!!,
            feedsListener!!
        )
        // Kept in the inherited field so onPraiseEvent can notify item changes later.
        this.adapter = adapter
        return this.adapter!!
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomStaggeredGridLayoutManager(
            2, // 列数
            StaggeredGridLayoutManager.VERTICAL
        )
    }

    override fun createViewModel(): BaseFeedsViewModel<CommunityFeedWrapModel, TopicFeedRepository> {
        // Scoped to this fragment, so each subject tab gets its own SubjectFeedsViewModel.
        return ViewModelProviders.of(this)[SubjectFeedsViewModel::class.java]
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return FragmentHosts.getHostOwner(this)
    }


    override fun getHostFragment(): Fragment {
        return this
    }

    override fun onNoInterestedContentClick(
        adapterPosition: Int,
        item: CommunityFeedModel,
        noInterestedConfig: NotInterestedConfigModel?,
        type: Int
    ) {
        // Calls the ISubjectFragment implementation explicitly instead of the superclass one.
        super<ISubjectFragment>.onNoInterestedContentClick(adapterPosition, item, noInterestedConfig, type)
    }

    override fun onRevokeClick(adapterPosition: Int, item: CommunityFeedModel) {
        super<ISubjectFragment>.onRevokeClick(adapterPosition, item)
    }

    override fun getHostActivity(): FragmentActivity? {
        return getActivity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseEvent(praiseEvent: PraiseEvent) {
        val activity = activity
        // Nothing happens when the list is empty or when the host activity does not implement
        // ICommunitySubjectCallBack.
        if (items.isEmpty() || activity !is ICommunitySubjectCallBack) {
            return
        }
        val currentPos = activity.getCurrentPos()
        // For example, the hot tab (position 0) updates its items only while the host reports
        // position 1.
        if (currentPos != getPagerPosition()) {
            // 非当前页才需要同步点赞状态
            var index = 0
            val list = items
            for (`object` in list) {
                // An item must match both the item type and the content id; every matching item is
                // checked, not just the first.
                if (praiseEvent.item_type == `object`.feedsItemType && praiseEvent.contentId == `object`.feedsId) {
                    // Items already in the event's praise state are left alone, so no needless
                    // redraw is triggered.
                    if (`object`.isPraise != praiseEvent.isPraise) {
                        `object`.doPraise(praiseEvent.isPraise)
                        val adapter = this.adapter
                        adapter?.notifyItemChangedWrap(index)
                    }
                }
                // The index moves for every item, so it always equals the item's place in items.
                index++
            }
        }
    }

}
