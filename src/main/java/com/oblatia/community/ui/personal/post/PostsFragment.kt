/*
 * Shows one user's posts in a two-column staggered grid, and on the viewer's own page puts a
 * drafts entry item at the head of the list. The target user comes from the "userId" argument.
 * isSelfPage compares it with the signed-in user, and that result drives the from-type, the draft
 * fetching and which empty view is shown. Draft counts arrive through DraftViewModel.result2 and
 * are merged into items by the observer set up in initListeners, while onItemsReceived inserts the
 * entry into each received list. Event-bus handlers for block, draft and publish events reload the
 * list or the draft count. readArguments must run before createAdapter and initViews so the owner
 * check uses the real id.
 */
package com.oblatia.community.ui.personal.post

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblatia.community.R
import com.oblatia.community.controller.CommunityConfigHelper
import com.oblatia.community.event.BlockEvent
import com.oblatia.community.event.PraiseEvent
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.ContentFeedWrapModel
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.ContentFeedRepository
import com.oblatia.community.ui.base.DefaultBaseFeedsRefreshFragment
import com.oblatia.community.ui.draft.DraftEvent
import com.oblatia.community.ui.personal.PraiseListener
import com.oblatia.community.ui.publish.event.PublishSuccessEvent
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.util.WebParamUtils
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.ContentManagerViewModel
import com.oblatia.community.viewmodel.DraftViewModel
import com.oblatia.community.views.CommunityPersonalLoadingView
import com.oblatia.community.views.CustomStaggeredGridLayoutManager
import com.oblatia.community.views.StatefulView
import com.oblatia.dilutions.Router
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.dratevio.base.utils.ViewInflater
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.host.FragmentHosts

class PostsFragment : DefaultBaseFeedsRefreshFragment<CommunityFeedContentModel,
        ContentFeedWrapModel, ContentFeedRepository>(), PostsCallback, PraiseListener {

    /**
     * Becomes true after the first refresh that succeeds and returns data.
     */
    private var hasLoaded: Boolean = false
    private var postsActionHelper: PostsItemActionHelper? = null
    /**
     * Read from config in initViews. When it is false on the owner's page, the empty view shows
     * the no-permission message instead of the usual empty text.
     */
    private var authorPublishAllowed = false
    private var draftViewModel: DraftViewModel? = null;
    private var userId: Long = 0
    /**
     * Holds the last count delivered by operation 4. createDraftPost and onItemsReceived read it.
     */
    private var draftCount: Int = 0
    private var tvPublishWarn: TextView? = null
    /**
     * Set when a draft add or remove event arrives, so the count observer applies later counts.
     */
    private var draftChanged: Boolean = false

    // Placeholder item at the head of the list that opens the drafts page
    private fun createDraftPost(): CommunityFeedContentModel {
        val model = CommunityFeedContentModel()
        model.isDraftEnter = true
        model.draftCount = draftCount
        return model
    }


    fun getEmptyText(): String? {
        return DynamicLangController.getPluginString(R.string.community_no_post)
    }

    override fun isSelfPage(): Boolean {
        return userId == CommunityHelper.getUserId()
    }

    /**
     * Refresh and load-more send identical parameters; only the base class's page value differs
     * between calls.
     */
    override fun getRefreshParams(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("status", 0)
            put("page", page)
            put("userId", userId)
        }
    }

    override fun getLoadMoreParams(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("status", 0)
            put("page", page)
            put("userId", userId)
        }
    }

    override fun isCanRefresh(): Boolean {
        return false
    }

    override fun onRefreshStart() {
        resetState()
        refresh()
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return FragmentHosts.getHostOwner(this)
    }

    override fun createAdapter(): BaseTorreVelAdapter<*>? {
        postsActionHelper = PostsItemActionHelper(this)
        // isSelfPage is read once here. userId must already be set by readArguments, or the owner
        // check compares against 0.
        return PostsAdapter(activity!!, this, items, recyclerView!!, postsActionHelper!!, isSelfPage())
    }

    override fun createLoadingView(): View? {
        val rootView: View =
            ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_personal_post_loadingview, null, false)
        statefulView =
            rootView.findViewById<View>(R.id.communityLoadingView) as? StatefulView
        statefulView?.let {
            // While the view is loading, retry calls jumpPage; otherwise it reloads.
            it.setOnRetryClickListener {
                if (statefulView?.isLoading() == true) {
                    jumpPage()
                } else {
                    reload()
                }
            }
        }
        return rootView
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomStaggeredGridLayoutManager(
            2, StaggeredGridLayoutManager.VERTICAL
        ).apply {
            isAutoMeasureEnabled = true
        }
    }

    override fun onRefreshEnd() {
        // canScrollVertically(-1) is true when the list is not at its top, so the list jumps back
        // to the first item after a refresh. A null recycler view counts as already at the top.
        val isRecyclerViewScrollUp = recyclerView?.canScrollVertically(-1) ?: false
        if (isRecyclerViewScrollUp) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun initListeners() {
        super.initListeners()
        tvPublishWarn?.setOnClickListener {
            Router.getInstance().open(WebParamUtils.buildHelpUrl())
        }
        draftViewModel?.result2?.observe(this, Observer {
            // Operation 4 delivers the current draft count
            if (it.operation == 4) {
                draftCount = it.result
                // Counts are merged only on the owner's page or after a draft change.
                if (isSelfPage() || draftChanged) {
                    // For a count of 3: with items [entry, post], item 0 is updated in place; with
                    // [post], an entry is inserted at 0 and the whole list is redrawn; with an
                    // empty list, the entry is inserted and the empty state is shown.
                    if (draftCount > 0) {
                        if (items.isNotEmpty()) {
                            if (items[0].isDraftEnter) {
                                items[0].draftCount = draftCount
                                adapter?.notifyItemChangedWrap(0)
                            } else {
                                items.add(0, createDraftPost())
                                adapter?.notifyDataSetChangedWrap()
                            }
                        } else {
                            items.add(0, createDraftPost())
                            adapter?.notifyDataSetChangedWrap()
                            statefulView?.showEmpty()
                        }
                    } else if (items.isNotEmpty() && items[0].isDraftEnter) {
                        items.removeAt(0)
                        adapter?.notifyDataSetChangedWrap()
                        if (items.isNullOrEmpty()) {
                            showErrorView()
                        }
                    }
                }
            }
        })
    }

    override fun initViews() {
        authorPublishAllowed = CommunityConfigHelper.isAuthorPublishAllowed()
        // initListeners observes result2 through a null-safe call, so this view model must exist
        // before it runs, or no draft counts are ever received.
        draftViewModel = ViewModelProviders.of(this).get(DraftViewModel::class.java)
        if (isSelfPage()) {
            draftViewModel?.fetchDraft(CommunityHelper.getUserId())
        }
        super.initViews()
        titleBarCommon.visibility = View.GONE
        tvPublishWarn = rootView?.findViewById(R.id.tv_how_to_publish_warn);
        initLoadingStatus()
    }

    override fun createViewModel(): BaseFeedsViewModel<ContentFeedWrapModel, ContentFeedRepository> {
        return ViewModelProviders.of(this).get(ContentManagerViewModel::class.java)
    }

    /**
     * Uses the same 8 and 10 choice as PostsAdapter.
     */
    override val fromType: Int get() {
        return if (isSelfPage()) 8 else 10
    }

    override fun getHostActivity(): FragmentActivity? {
        return activity
    }

    override fun getHostFragment(): Fragment {
        return this
    }

    override fun getLayout(): Int {
        return R.layout.community_fragment_post
    }

    override fun readArguments() {
        super.readArguments()
        // Bundle.getLong returns 0 for a missing key, so the signed-in user's id is used only when
        // there are no arguments at all; a bundle without "userId" gives 0.
        userId = arguments?.getLong("userId") ?: CommunityHelper.getUserId()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockEvent(event: BlockEvent) {
        // Applies only to another user's page, and only when the block action succeeded. Status 0
        // reloads the posts; any other status clears the list and shows the empty view.
        if (userId == event.userId && event.isSuccess && !isSelfPage()) {
            if (event.status == 0) {
                refresh()
            } else {
                items.clear()
                adapter?.notifyDataSetChangedWrap()
                showErrorView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDraftEvent(event: DraftEvent) {
        if (!isSelfPage()) {
            return
        }
        // Actions 1 and 2 mark drafts as changed and refetch the count; all other actions are
        // ignored.
        if (event.action == 1 || event.action == 2) {
            draftChanged = true
            draftViewModel?.fetchDraft(CommunityHelper.getUserId())
        }
    }

    override fun onNoInterestedContentClick(
        position: Int,
        model: CommunityFeedModel,
        notInterestedConfigModel: NotInterestedConfigModel?,
        clickPos: Int
    ) {
        // super<PostsCallback> selects the interface's implementation rather than the base
        // fragment's.
        super<PostsCallback>.onNoInterestedContentClick(position, model, notInterestedConfigModel, clickPos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishSuccessEvent(event: PublishSuccessEvent) {
        if (!isSelfPage()) {
            return
        }
        // A publish with from == 1 also calls loadDraftPage with the published id and -1.
        if (event.from == 1) {
            draftViewModel?.loadDraftPage(event.id, -1)
        }
        // The draft count and the post list both reload after a 50 ms delay.
        delayTask(50) {
            draftViewModel?.fetchDraft(CommunityHelper.getUserId())
            refresh()
        }
    }

    override fun onRefreshComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean) {
        super.onRefreshComplete(isHttpSuccess, isDataNotEmpty)
        if (isHttpSuccess && isDataNotEmpty) {
            hasLoaded = true
        }
    }

    override fun onRevokeClick(position: Int, model: CommunityFeedModel) {
        // As above, this delegates to PostsCallback's implementation.
        super<PostsCallback>.onRevokeClick(position, model)
    }

    override fun showErrorView() {
        applyFeedsMargin(0)
        // Throws if statefulView is null or is not a CommunityPersonalLoadingView.
        val loadingView2 = statefulView as CommunityPersonalLoadingView
        // An owner without publish permission sees the no-permission message plus the help link,
        // whose click opens the help URL. Everyone else sees the error title with the no-post
        // text.
        if (isSelfPage() && !authorPublishAllowed) {
            loadingView2.showNoPermission(DynamicLangController.getPluginString(R.string.community_no_permission_to_post));
            tvPublishWarn?.visibility = View.VISIBLE;
        } else {
            tvPublishWarn?.visibility = View.GONE;
            loadingView2.showError(getErrorTitle(), getEmptyText());
        }
    }

    override fun onItemsReceived(list: List<CommunityFeedContentModel>) {
        // When the owner has drafts, the received list is changed in place so that it starts with
        // the drafts entry.
        if (draftCount > 0 && isSelfPage()) {
            (list as MutableList<CommunityFeedContentModel>).add(0, createDraftPost())
        }
    }

    override fun onPraiseEvent(event: PraiseEvent) {
        if (items.isEmpty()) {
            return
        }
        // Every item whose content id matches and whose praise state differs is toggled and
        // redrawn; two copies of the same post both change.
        items.forEachIndexed { index, model ->
            if (model.content_id == event.contentId && model.isPraise != event.isPraise) {
                model.doPraise(event.isPraise)
                adapter?.notifyItemChanged(index)
            }
        }
    }

}
