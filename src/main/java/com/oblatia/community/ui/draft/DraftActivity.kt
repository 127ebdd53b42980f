/*
 * Shows the current user's drafts in a two-column staggered grid, with a header that shows the
 * draft count. The list is loaded by the base feeds activity through DraftViewModel, starting from
 * page 0 with the userId and page parameters. Deleting a draft first asks the view model to act on
 * it, then removes the draft's local image files. The view model's result2 answer then removes the
 * row and triggers a new count fetch. EventBus draft events refetch the count or reload the page,
 * and a publish success event with from 1 closes the screen.
 */
package com.oblatia.community.ui.draft

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblatia.community.R
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.model.DraftWrapperModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.DraftRepository
import com.oblatia.community.ui.base.DefaultBaseFeedsRefreshActivity
import com.oblatia.community.ui.publish.event.PublishSuccessEvent
import com.oblatia.community.ui.publish.utils.TempFileCleaner
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.DraftViewModel
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.dratevio.base.utils.ViewInflater
import ui.host.FragmentHosts
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/feeds/draft")
class DraftActivity : DefaultBaseFeedsRefreshActivity<DraftTopicModel, DraftWrapperModel, DraftRepository>(),
    DraftFeedHost {

    /**
     * Filled in when result2 reports operation 4; it stays unchanged until then.
     */
    private var draftCountView: TextView? = null
    private var headerView: View? = null

    /**
     * Created in initAdapter and handed to DraftAdapter as its item callback.
     */
    private var draftListener: DraftFeedListener? = null

    /**
     * The first page index is 0, and pageIndex is what both parameter maps send as "page".
     */
    override fun pageFirstValue(): Int {
        return 0
    }

    override fun preInit() {
        overridePendingTransition(R.anim.community_slide_in_from_bottom, R.anim.community_no_move)
    }

    override fun jumpPage() {

    }

    override fun isNeedCheckNetWork(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.community_activity_draft
    }

    override fun isCanRefresh(): Boolean {
        return false
    }

    override fun initLayoutManager(): RecyclerView.LayoutManager {
        // Items are laid out in two vertical columns whose heights can differ per item.
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            isAutoMeasureEnabled = true
        }
    }

    override fun initAdapter(): BaseTorreVelAdapter<*> {
        draftListener = DraftFeedListener(this)
        // The adapter shares the activity's items list, so removeAt on items changes what the
        // adapter shows.
        return DraftAdapter(this, null, items, recyclerView!!, draftListener!!)
    }

    override fun initUI() {
        super.initUI()
        headerView = ViewInflater.getLayoutInflater2()
            .inflate(R.layout.community_layout_draft_head_view, null)
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.community_draft_title))
        titleBarCommon.setLeftIconRes(R.drawable.nav_btn_close_black)
        draftCountView = headerView?.findViewById(R.id.tv_draft_count)
        // The header stays hidden until onRefreshComplete sees a successful, non-empty load.
        headerView?.visibility = View.GONE
        adapter?.addHeaderView(headerView!!)
    }

    override fun initViewModel(): BaseFeedsViewModel<DraftWrapperModel, DraftRepository> {
        return ViewModelProviders.of(this).get(DraftViewModel::class.java)
    }

    override fun initListener() {
        super.initListener()

        val viewModel = viewModel as? DraftViewModel ?: return
        // Operation 1 is a completed delete and operation 4 is a loaded draft count; any other
        // operation is ignored here.
        viewModel.result2.observe(this){ result ->
            when (result.operation) {
                // a draft was deleted: drop it from the list and reload the count
                1 -> {
                    val originPos = result.originPos
                    val draftId = result.draftId
                    // The stored position is used only if it is still within the list; otherwise
                    // the draft is looked up by id.
                    if (originPos > -1 && items.size > originPos) {
                        removeDraftAt(originPos)
                    } else {
                        var i = -1;
                        // The loop does not stop at a match, so the last item with draftId wins;
                        // with no match i stays -1 and removeDraftAt does nothing.
                        for ((index,item) in items.withIndex()) {
                            if (item.id == draftId) {
                                i = index
                            }
                        }
                        removeDraftAt(i)
                    }

                    // The count is fetched again after each delete, and the header text is updated
                    // when operation 4 arrives.
                    viewModel.fetchDraft(CommunityHelper.getUserId())
                }

                // draft count loaded
                4 -> {
                    val draftNum = result.result
                    draftCountView?.text = DynamicLangController.getPluginFormattedString(R.string.community_draft_count, draftNum)
                }
            }
        }

        // Fetches the count once at setup, alongside the list load done by the base class.
        viewModel.fetchDraft(CommunityHelper.getUserId())
    }

    override fun onRefreshComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean) {
        super.onRefreshComplete(isHttpSuccess, isDataNotEmpty)
        // Example: a successful load that returns no drafts hides the header, so the empty text
        // from getEmptyWarnText shows without a count.
        headerView?.visibility = if (isHttpSuccess && isDataNotEmpty) View.VISIBLE else View.GONE
    }

    override fun getLoadParamsMap(): HashMap<String, Any> {
        val userId = CommunityHelper.getUserId()
        val map = hashMapOf<String, Any>()
        map["userId"] = userId
        map["page"] = pageIndex
        return map
    }

    /**
     * Builds the same map as getLoadParamsMap, so a page load and a load-more differ only in the
     * current pageIndex.
     */
    override fun getLoadMoreParamsMap(): HashMap<String, Any> {
        val userId = CommunityHelper.getUserId()
        val map = hashMapOf<String, Any>()
        map["userId"] = userId
        map["page"] = pageIndex
        return map
    }

    companion object {
        @SuppressLint("StartActivityUseError")
        fun launch(context: Context){
            context.startActivity(Intent(context, DraftActivity::class.java))
        }
    }

    /**
     * The same value DraftAdapter sets on its delegate.
     */
    override val fromType: Int get() {
        return 4
    }

    override fun getHostActivity(): FragmentActivity {
        return this
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        // Uses the owner from FragmentHosts instead of returning the activity directly.
        return FragmentHosts.getHostOwner(this)
    }

    override fun getHostFragment(): Fragment? {
        return null
    }

    override fun getEmptyWarnText(): String? {
        return DynamicLangController.getPluginString(R.string.community_no_draft)
    }

    /**
     * removeLocalImages reads items[pos] right away, so pos must index the current list when this
     * is called.
     */
    override fun delete(draftId: Long, pos: Int) {
        // Copied to a local val so the is-check smart-casts it for the call.
        val viewModel = viewModel
        if (viewModel is DraftViewModel) {
            viewModel.loadDraftPage(draftId, pos)
        }

        removeLocalImages(pos)
    }

    private fun removeLocalImages(pos: Int) {
        val list = arrayListOf<String>()
        val images = items[pos].images
        // Paths containing "http" count as remote and are kept; a path such as /storage/a.jpg is
        // collected and deleted.
        images.filter {
            !it.filePath.contains("http")
        }.also { filteredList ->
            filteredList.forEach {
                list.add(it.filePath)
            }
        }

        TempFileCleaner.deleteFiles(list)
    }

    /**
     * Out-of-range positions, including -1 from a failed id lookup, are ignored.
     */
    private fun removeDraftAt(pos: Int) {
        if (pos > -1 && items.size > pos) {
            items.removeAt(pos)
            adapter?.notifyDataSetChangedWrap()
            // Removing the last draft switches the page to its empty state without a reload.
            if (items.size <= 0) {
                refreshComplteAndDataEmpty()
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.community_slide_out_from_bottom)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDraftEvent(event: DraftEvent) {
        when (event.action) {
            // Actions 1 and 2 refresh only the draft count, not the list.
            1, 2 -> {
                (viewModel as? DraftViewModel)?.fetchDraft(CommunityHelper.getUserId())
            }

            // Action 3 reloads the whole list, but only when the event carries a draft.
            3 -> {
                if (event.draftModel != null) {
                    refresh()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishSuccessEvent(event: PublishSuccessEvent) {
        // Only a publish from source 1 closes this screen; other publish events are ignored.
        if (event.from == 1) {
            finish()
        }
    }
}
