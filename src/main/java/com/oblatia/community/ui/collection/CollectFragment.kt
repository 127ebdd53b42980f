/*
 * Shows a user's collected feeds in a list, in one of two modes chosen by the is_personal
 * argument. Personal mode shows the top view, allows load-more and has an empty and permission
 * state for another user's page. The other mode hides the top view, needs login, and its jumpPage
 * opens the main activity. Main-thread EventBus subscribers keep items current on collection, sync
 * and block events, handing list edits and feedMap to CollectionListHelper.
 */
package com.oblatia.community.ui.collection

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblatia.community.R
import com.oblatia.community.event.BlockEvent
import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.event.PraiseEvent
import com.oblatia.community.event.SyncDataEvent
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.adapter.CollectionAdapter
import com.oblatia.community.news.helper.CollectionFragmentHelper
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.repository.FeedRepository
import com.oblatia.community.ui.base.BaseNeedCheckPermissionFeedsRefreshFragment
import com.oblatia.community.ui.personal.PersonalViewHost
import com.oblatia.community.ui.personal.PraiseListener
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.CollectionFeedsViewModel
import com.oblatia.community.views.CustomStaggeredGridLayoutManager
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import torrevel.TorreVelSwitch
import ui.host.FragmentHosts
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的收藏 fragment
 */
class CollectFragment : BaseNeedCheckPermissionFeedsRefreshFragment<CommunityFeedModel, CommunityFeedWrapModel, FeedRepository>(), CollectionHost, PraiseListener {

    /**
     * Defaults to false when the argument is absent; layout, paging, messages, login and event
     * handling all branch on it.
     */
    private var isPersonal = false
    private var topView: View? = null
    private var adapterHelper: CollectionFragmentHelper? = null
    /**
     * Feeds keyed by id, shared with CollectionListHelper on collection and sync events and
     * emptied in onDestroy.
     */
    private val feedMap = HashMap<Long, CommunityFeedModel>()
    /**
     * Created on first use, so the helper exists only once an event arrives.
     */
    private val eventHelper: CollectionListHelper by lazy { CollectionListHelper(this) }

    override fun readArguments() {
        super.readArguments()
        isPersonal = arguments?.getBoolean("is_personal") ?: false
    }

    override fun initViews() {
        super.initViews()
        titleBarCommon.visibility = View.GONE
        topView = rootView?.findViewById(R.id.view_top)
        topView?.visibility = if (isPersonal) View.VISIBLE else View.GONE
        initLoadingStatus()
    }

    override fun createViewModel(): BaseFeedsViewModel<CommunityFeedWrapModel, FeedRepository> {
        return ViewModelProviders.of(this).get(CollectionFeedsViewModel::class.java)
    }

    override fun createAdapter(): BaseTorreVelAdapter<*>? {
        adapterHelper = CollectionFragmentHelper(this)
        // Needs activity and recyclerView to be non-null at this point; adapterHelper is set just
        // above so the !! cannot fail.
        return CollectionAdapter(activity!!, this, items, recyclerView!!, adapterHelper!!, isPersonal)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Since isEmptyPage returns isPersonal, personal mode always gets the two-column staggered
        // grid; the other mode gets it only when the TorreVel switch is on and otherwise uses a
        // vertical list.
        return if (TorreVelSwitch.isAbTestOn() || isEmptyPage()) {
            CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                this.isAutoMeasureEnabled = true
            }
        } else {
            LinearLayoutManager(this@CollectFragment.context)
        }
    }

    public override val fromType: Int get() {
        // The personal page reports 9 and the collection page reports 2.
        return if (isPersonal) 9 else 2
    }

    override fun getLayout(): Int {
        return R.layout.community_fragment_collection
    }

    override fun getLoadMoreParams(): HashMap<String, Any>? {
        return HashMap<String, Any>().apply {
            // Paging sends lastId as well, so the next page follows the last loaded item; a
            // refresh sends only userId.
            put("userId", getUserId())
            put("lastId", lastId)
        }
    }

    override fun getRefreshParams(): HashMap<String, Any>? {
        return HashMap<String, Any>().apply { put("userId", getUserId()) }
    }

    override fun isCanRefresh(): Boolean {
        // Pull-to-refresh is always off; reloads come from onRefreshStart and block events
        // instead.
        return false
    }

    override fun isCanLoadMore(): Boolean {
        // Load-more needs both the base condition and personal mode, so the collection page never
        // pages.
        return super.isCanLoadMore() && isPersonal
    }

    override fun getErrorSubtitle(): String? {
        // Three messages: own personal page, another user's personal page, and the non-personal
        // collection page.
        return if (isPersonal) {
            if (isCurrentUser()) DynamicLangController.getPluginString(R.string.community_no_collection)
            else DynamicLangController.getPluginString(R.string.community_his_collect_no_content)
        } else {
            DynamicLangController.getPluginString(R.string.community_empty_collection_warn)
        }
    }

    override fun getErrorTitle(): String? {
        // The personal page shows an empty title; only the collection page shows the prompt to go
        // and look.
        return if (isPersonal) "" else DynamicLangController.getPluginString(R.string.community_goto_look)
    }

    override fun isEmptyPage(): Boolean {
        return isPersonal
    }

    fun isNeedLogin(): Boolean {
        return !isPersonal
    }

    override fun getHostActivity(): FragmentActivity? {
        return activity
    }

    override fun getHostFragment(): Fragment? {
        return this
    }

    override fun isPersonalLoadingMode(): Boolean {
        // True only on another user's personal page hosted by a PersonalViewHost whose user has
        // collects set to 2; the nested return leaves the method directly.
        return if (!isCurrentUser() && isPersonal && activity is PersonalViewHost) {
            return (activity as? PersonalViewHost)?.personalModel?.user?.settings?.collects == 2
        } else false
    }

    override fun getLoadingText(): String {
        return DynamicLangController.getPluginString(R.string.community_collect_no_permission)
    }

    override fun onRefreshStart() {
        // State is reset before reloading so the new request starts from the first page.
        resetState()
        refresh()
    }

    override fun onRefreshEnd() {
        // Jumps to the top only when the list can still scroll upward, i.e. it is not already at
        // the top.
        if (recyclerView?.canScrollVertically(-1) == true) {
            recyclerView?.scrollToPosition(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionEvent(collectionEvent: CollectionEvent) {
        // Only the viewer's own collections are edited; events are ignored on another user's page.
        if (!isCurrentUser()) return
        eventHelper.handleCollectionEvent(adapter, items, collectionEvent, feedMap, statefulView)
    }

    override fun onPraiseEvent(praiseEvent: PraiseEvent) {
        // Unlike the other handlers, praise events are applied without the current-user check.
        eventHelper?.handlePraiseEvent(adapter, items, praiseEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncDataEvent(syncDataEvent: SyncDataEvent) {
        if (!isCurrentUser()) return
        eventHelper?.handleSyncDataEvent(adapter, items, syncDataEvent, feedMap, statefulView)
    }

    override fun onNoInterestedContentClick(position: Int, feedModel: CommunityFeedModel, config: NotInterestedConfigModel?, from: Int) {
        super.onNoInterestedContentClick(position, feedModel, config, from)
    }

    override fun onRevokeClick(position: Int, feedModel: CommunityFeedModel) {
        super.onRevokeClick(position, feedModel)
    }

    /**
     * 非个人主页时跳转到主页并关闭当前页面
     */
    override fun jumpPage() {
        if (!isPersonal) {
            ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).jumpToMainActivity(activity)
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockEvent(blockEvent: BlockEvent) {
        // Acts only on a successful block result for the user shown on another user's personal
        // page; status 0 reloads the list, and any other status empties it and shows the loading
        // state.
        if (isPersonal && getUserId() == blockEvent.userId && blockEvent.isSuccess && !isCurrentUser()) {
            if (blockEvent.status == 0) {
                refresh()
            } else {
                items.clear()
                adapter?.notifyDataSetChangedWrap()
                showLoading()
            }
        }
    }

    override fun onDestroy() {
        // Drops cached feeds before the base fragment tears down.
        feedMap.clear()
        super.onDestroy()
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        // The owner comes from the hosting context rather than from this fragment.
        return FragmentHosts.getHostOwner(this)
    }

}
