/*
 * Shows the signed-in user's own feed posts in a two-column grid, with a title bar whose
 * right-hand button shows a draft count and opens the drafts screen. The base refresh activity
 * loads pages through ContentManagerViewModel using the parameter maps built here, and renders
 * them with ContentManagerAdapter and ContentManagerHelper. A separate DraftViewModel keeps the
 * draft count current. It fetches once in initUI, fetches again on publish and draft events, and
 * its result2 observer rewrites the title text. The send button appears only after a load that
 * succeeds and returns items.
 */
package com.oblatia.community.ui.contentmanager

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.AppContextHolder
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.ContentFeedWrapModel
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.ContentFeedRepository
import com.oblatia.community.ui.base.DefaultBaseFeedsRefreshActivity
import com.oblatia.community.ui.draft.DraftActivity
import com.oblatia.community.ui.draft.DraftEvent
import com.oblatia.community.ui.publish.PublishTopicActivity
import com.oblatia.community.ui.publish.event.PublishSuccessEvent
import com.oblatia.community.ui.publish.helper.PublishStatistics
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.ContentManagerViewModel
import com.oblatia.community.viewmodel.DraftViewModel
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DisplayUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.host.FragmentHosts

@ActivityProtocol("/global/content_manager")
class ContentManagerActivity :
    DefaultBaseFeedsRefreshActivity<CommunityFeedContentModel, ContentFeedWrapModel, ContentFeedRepository>(),
    FeedListCallback {

    private var draftViewModel: DraftViewModel? = null
    private var helper: ContentManagerHelper? = null
    private var sendView: ImageView? = null
    override fun getLayoutId() = R.layout.community_activity_contentmanager
    override fun initViewModel(): BaseFeedsViewModel<ContentFeedWrapModel, ContentFeedRepository> =
        ViewModelProviders.of(this).get(ContentManagerViewModel::class.java)

    /**
     * The page value is read from pageIndex at call time, so the map reflects whatever page the
     * base class has set, for example {status=0, page=2, userId=<current id>} when pageIndex is 2.
     */
    override fun getLoadParamsMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["status"] = 0
        map["page"] = pageIndex
        map["userId"] = CommunityHelper.getUserId()
        return map
    }

    /**
     * This builds the same keys and values as getLoadParamsMap, so first load and load-more differ
     * only in the pageIndex current when each is called.
     */
    override fun getLoadMoreParamsMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["status"] = 0
        map["page"] = pageIndex
        map["userId"] = CommunityHelper.getUserId()
        return map
    }

    /**
     * The helper is assigned before the adapter is built, so helper!! cannot fail here.
     * recyclerView must already exist, or !! throws.
     */
    override fun initAdapter(): BaseTorreVelAdapter<*>? {
        helper = ContentManagerHelper(this)
        return ContentManagerAdapter(
                this,
                null,
                items,
                recyclerView!!,
                helper!!
        )
    }

    /**
     * This must stay equal to the setFromType(3) call in ContentManagerAdapter.onInitDelegate so
     * that the screen and its delegate agree on the source type.
     */
    override val fromType: Int get() = 3

    override fun initLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            isAutoMeasureEnabled = true
        }

    /**
     * Only user pull-to-refresh is turned off. onPublishSuccessEvent still calls refresh()
     * directly to reload the list.
     */
    override fun isCanRefresh() = false

    /**
     * sendView and draftViewModel are assigned in initUI. If this ran before initUI, both safe
     * calls would skip, and neither the click listener nor the draft observer would be attached.
     */
    override fun initListener() {
        super.initListener()
        val eventListener = View.OnClickListener {
            PublishTopicActivity.start()
            PublishStatistics.trackPublicTypeClick(3)
        }
        sendView?.setOnClickListener(eventListener)
        // Only results with operation 4 update the title, and their result is used as the draft
        // count. Every other operation is ignored here.
        draftViewModel?.result2?.observe(this, Observer {
            when (it.operation) {
                4 -> {
                    updateDraftTitle(it.result)
                }
            }
        })

    }

    /**
     * This opens the same publish screen as the send button but reports 2 instead of 3 to
     * PublishStatistics.
     */
    override fun jumpPage() {
        PublishTopicActivity.start()
        PublishStatistics.trackPublicTypeClick(2)
    }

    override fun initUI() {
        super.initUI()
        setupTitleBar()
        // The lookup goes through the decor view. If the layout has no iv_send, sendView stays
        // null and the listener and visibility changes do nothing.
        sendView = window.decorView.findViewById(R.id.iv_send)
        draftViewModel = ViewModelProviders.of(this).get(DraftViewModel::class.java)
        draftViewModel?.fetchDraft(CommunityHelper.getUserId())
    }

    private fun setupTitleBar() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.community_content_manager_title))
        // For the listed languages only, the title's maximum width is capped at 120 dp converted
        // to pixels for the current display. Every other language keeps the title view's default
        // width.
        var language = IntlManager.getInstance().getCurrentLanguage()
        if (
                language == IntlLanguageType.RUSSIAN.language //俄语
                || language == IntlLanguageType.INDONESIA.language //印尼语
                || language == IntlLanguageType.PHILIPPINE.language //菲律宾语
                || language == IntlLanguageType.ESPANOL.language //西班牙语
                || language == IntlLanguageType.DEUTSCH.language //德语
                || language == IntlLanguageType.PORTUGUES.language //葡萄牙语
                || language == IntlLanguageType.FANCAIS.language //法语
                || language == IntlLanguageType.ITALY.language //意大利语
        ) {
            titleBarCommon.getTvTitle().maxWidth = DisplayUtils.dpToPx(AppContextHolder.getContext(), 120f)
        }
        titleBarCommon.setLeftClickListener {
            this.onBackPressed()
        }
        // This shows a count of 0 until fetchDraft in initUI delivers a result through the result2
        // observer.
        updateDraftTitle(0)
        titleBarCommon.setRightClickListener {
           DraftActivity.launch(this)
        }
    }

    /**
     * The count is appended in parentheses to the localized label, so a label of "Drafts" with a
     * count of 3 becomes "Drafts(3)".
     */
    private fun updateDraftTitle(draftCount: Int) {
        val name = DynamicLangController.getPluginString(R.string.community_draft_title)
        titleBarCommon.setRightText("$name($draftCount)")
    }

    override fun getHostActivity(): FragmentActivity? = this

    override fun getHostFragment(): Fragment? = null

    override fun getLifecycleOwner() = FragmentHosts.getHostOwner(this)

    override fun getEmptyWarnText(): String? =
        DynamicLangController.getPluginString(R.string.community_no_content)

    override fun getEmptyBtnText(): String? =
        DynamicLangController.getPluginString(R.string.community_goto_publish)

    /**
     * Runs on the main thread. When from is 1, the published draft's id is passed to loadDraftPage
     * with -1. The draft count is fetched again after 50 ms, while refresh() reloads the post list
     * at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishSuccessEvent(event: PublishSuccessEvent) {
        if (event.from == 1) {
            draftViewModel?.loadDraftPage(event.id, -1)
        }
        delayTask(50) {
            draftViewModel?.fetchDraft(CommunityHelper.getUserId())
        }
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDraftEvent(event: DraftEvent) {
        // Only actions 1 and 2 fetch the count again. Any other DraftEvent leaves the title
        // unchanged.
        if (event.action == 1 || event.action == 2) {
            draftViewModel?.fetchDraft(CommunityHelper.getUserId())
        }
    }

    override fun onNoInterestedContentClick(
        position: Int,
        feed: CommunityFeedModel,
        content: NotInterestedConfigModel?,
        action: Int
    ) {
        super.onNoInterestedContentClick(
            position,
            feed,
            content,
            action
        )
    }

    override fun onRevokeClick(position: Int, feed: CommunityFeedModel) {
        super.onRevokeClick(position, feed)
    }

    override fun onRefreshComplete(
        loadListSuccess: Boolean,
        isNotEmptyData: Boolean
    ) {
        super.onRefreshComplete(loadListSuccess, isNotEmptyData)
        // The send button is hidden whenever loading fails or returns no items, so it is visible
        // only alongside a non-empty list.
        sendView?.visibility =
                if (loadListSuccess && isNotEmptyData) View.VISIBLE else View.GONE

    }
}
