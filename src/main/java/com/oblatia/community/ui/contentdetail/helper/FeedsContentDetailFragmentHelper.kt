/*
 * Runs a post detail screen built on a RecyclerView with one header that shows the content, and
 * rows that are top-level comments with nested replies. bindView finds the views and wires the
 * input bar, the keyboard watcher and the scroll listener. It then sets up comment paging and
 * requests the content. The content callbacks fill the header and title bar, and the refresh path
 * or the error path then requests the first comment page. Row actions arrive through
 * contentCallback and change the adapter data in place after the data loader answers. The title
 * bar button opens an edit/delete menu or a report/dislike menu, chosen from the publisher and the
 * content status, and two EventBus handlers keep the dislike flag and the input bar in step with
 * outside events.
 */
package com.oblatia.community.ui.contentdetail.helper

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.AppContextHolder
import appstate.AppBackgroundEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavolix.crsdk.util.ToastUtils
import com.oblatia.community.R
import com.oblatia.community.event.DislikeEvent
import com.oblatia.community.event.RevokeEvent
import com.oblatia.community.event.SyncDataEvent
import com.oblatia.community.extras.FeedsContentDetailNotInterestActivityExtra
import com.oblatia.community.extras.ReportDetailActivityExtra
import com.oblatia.community.model.BottomActionModel
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.model.CommunityCommentsModel
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityUserModel
import com.oblatia.community.news.helper.NoInterestHelper
import com.oblatia.community.news.helper.PraiseHelper
import com.oblatia.community.ui.contentdetail.activity.FeedsContentDetailNotInterestActivity
import com.oblatia.community.ui.contentdetail.adapter.CommentsCellAdapter
import com.oblatia.community.ui.contentdetail.dialog.FeedsContentDetailBottomActionMenuDialog
import com.oblatia.community.ui.contentdetail.loader.FeedsContentDetailDataLoader
import com.oblatia.community.ui.contentdetail.params.DeleteCommentsParam
import com.oblatia.community.ui.contentdetail.params.GetContentCommentsParam
import com.oblatia.community.ui.contentdetail.params.GetContentDetailParam
import com.oblatia.community.ui.contentdetail.params.PostCommentParam
import com.oblatia.community.ui.contentdetail.view.comments.CommentsExceptionView
import com.oblatia.community.ui.contentdetail.view.comments.CommentsHeaderView
import com.oblatia.community.ui.contentdetail.view.comments.CommentsInputBarView
import com.oblatia.community.ui.contentdetail.view.comments.CommentsItemCellView
import com.oblatia.community.ui.contentdetail.view.comments.InputModel
import com.oblatia.community.ui.contentdetail.view.comments.InputPanelListener
import com.oblatia.community.ui.contentdetail.view.comments.KeyboardWatchLayout
import com.oblatia.community.ui.dislike.report.ReportDetailActivity
import com.oblatia.community.ui.personal.PersonalHomeActivity
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.views.PageLoadingView
import com.oblatia.framework.meetyouwatcher.WatcherManager
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.kotlincore.runOnMain
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem
import com.oblatia.sdk.core.Logger
import com.melnerix.ifunctions.IAction
import com.melnerix.ifunctions.IConsumer
import contentdetail.FeedsContentDetailFeedsDetailBi
import detailcodes.ContentErrorCodes
import contentdetail.FeedsContentDetailView
import app.helpers.AppHelper
import app.helpers.NetworkErrorUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 帖子详情页Fragment的帮助类
 */
@SuppressLint("ConcatenateStringAtLog")
class FeedsContentDetailFragmentHelper(ctx: FeedsContentDetailView) :
    FeedsContentFragmentHelper<FeedsContentDetailView>(ctx, true) {
    /**
     * Log tag for the debug lines in the two EventBus handlers.
     */
    private val TAG: String = "FeedsContentDetailFragmentHelper"
    /**
     * Public and assigned only in bindView, so it stays null until then, and every use here goes
     * through a safe call.
     */
    var recyclerView: RecyclerView? = null
    private var pageLoadingView: PageLoadingView? = null
    private var headerView: CommentsHeaderView? = null
    /**
     * Lazy, so ctx.hostActivity is read on the first like rather than when the helper is built.
     */
    private val likeHelper: PraiseHelper by lazy {
        PraiseHelper(ctx.hostActivity)
    }
    /**
     * Built together with the helper. bindView later attaches it to recyclerView and adds
     * headerView as its header, which is why adapter positions in this class are data indexes plus
     * headerLayoutCount.
     */
    val commentsAdapter: CommentsCellAdapter = CommentsCellAdapter(ctx)
    private var inputBarView: CommentsInputBarView? = null
    private var inputBarShadowLine: View? = null
    /**
     * Paging footer. initCommentsList blanks its end text, and onCommentsLoadFailed sets its
     * failure text before loadMoreFail.
     */
    private val loadMoreView = com.oblatia.community.ui.contentdetail.view.CommentsLoadMoreView()
    /**
     * The progress dialog shown while a comment or reply is posted. showPublishingDialog replaces
     * it, and dismissPublishDialog hides it but keeps the reference.
     */
    private var publishingDialog: Dialog? = null
    /** 点踩状态 */
    private var dislikeIsSet: Boolean = false
    /**
     * Feedback id taken from the last RevokeEvent that toggled the dislike flag. It is reset to 0
     * when an event clears the flag, and the share menu treats 0 as no stored record.
     */
    private var feedbackId: Long = 0
    private val feedbackHelper: NoInterestHelper by lazy {
        NoInterestHelper(ctx.hostActivity)
    }
    /**
     * The menu built most recently. Each menu's click handler dismisses it through this field
     * before acting, so it must point at the dialog on screen.
     */
    private var actionMenuDialog: FeedsContentDetailBottomActionMenuDialog? = null
    /**
     * Readable from outside but assigned only in bindView, after recyclerView, headerView and
     * inputBarView have been looked up.
     */
    var layoutHelper: ContentBrowseHeightHelper? = null
        private set
    private var keyboardWatchLayout: KeyboardWatchLayout? = null
    private var inputHeightHelper: InputHeightHelper? = null
    /**
     * Created in bindView. Every path that opens the input bar first calls
     * captureInputBarLocation, and the post success handlers then call its scroll methods.
     */
    private var scrollHelper: CommentSuccessScrollHelper? = null

    // 内容是否加载成功
    private var contentLoaded = false

    // 评论区一楼、二楼操作回调
    val contentCallback: FeedsContentDetailView.Callback by lazy {
        // Routes row actions from the comment cells. Actions on a top-level comment go to
        // onCommentAction, and actions on a nested reply go to handleSecondFloorAction, which
        // first looks up the reply's parent.
        object : FeedsContentDetailView.Callback {
            override fun onMainFloorAction(action: Int, item: CommunityCommentsItem) {
                onCommentAction(action, item)
            }

            override fun onSecondFloorAction(action: Int, item: CommunityCommentsItem) {
                handleSecondFloorAction(action, item)
            }
        }
    }

    /**
     * Posts a DislikeEvent only if the dislike flag is still set at teardown, using content id 0
     * when no content was loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dislikeIsSet) {
            AppHelper.postEvent(DislikeEvent(getContent()?.content_id ?: 0))
        }
    }

    /**
     * Requests the content with the extras' content id, or 0 when there are no extras. The loader
     * gets three callbacks: onContentLoaded, onContentRefreshed and onContentError. The first two
     * both finish in onContentDetailLoaded through successConsumer.
     */
    private fun loadContentDetail() = with(ctx) {
        val successConsumer = IConsumer<CommunityFeedContentModel?> {
            onContentDetailLoaded(it)
        }
        val dataLoader: FeedsContentDetailDataLoader = getDataLoader() as FeedsContentDetailDataLoader
        dataLoader.loadContentDetail(
            GetContentDetailParam(
                getExtras()?.contentId ?: 0,
                1
            ),
            { onContentLoaded(successConsumer, it) },
            { onContentRefreshed(successConsumer, it) },
            { onContentError(it) })
    }

    /**
     * 内容加载成功
     */
    private fun onContentDetailLoaded(value: CommunityFeedContentModel?) = with(ctx) {
        // 设置数据
        setContent(value)
        getTitleBarView()?.bindData(value)
        headerView?.bindContent(value)
        // The loading page is hidden only for a non-null model, so a null result leaves it on
        // screen.
        if (value != null) {
            // 取消掉loading页面
            pageLoadingView?.hideLoading()
        }
    }

    /**
     * Records whether this callback delivered content; onContentError reads that flag later. This
     * path does not request comments. Only onContentRefreshed and onContentError do.
     */
    private fun onContentLoaded(
        success: IConsumer<CommunityFeedContentModel?>,
        it: CommunityFeedContentModel?
    ) {
        contentLoaded = it != null
        // true marks this callback, and the refreshed callback passes false to the same log call.
        com.oblatia.community.preload.news.comm.DetailLogHelper.endDetailLog2(ctx.getPageName(), true)
        updateTitleBarActions(it)
        success.accept(it)
    }

    private fun onContentRefreshed(
        success: IConsumer<CommunityFeedContentModel?>,
        it: CommunityFeedContentModel?
    ) {
        // Comments are fetched from here, so every successful refresh asks for the first comment
        // page, even when onContentLoaded already ran.
        loadComments()
        com.oblatia.community.preload.news.comm.DetailLogHelper.endDetailLog2(ctx.getPageName(), false)
        // Posts the content id and collect value, each falling back to 0 for a null model.
        sendSyncDataEvent(it)
        updateTitleBarActions(it)
        success.accept(it)
    }

    /**
     * The Triple carries the error, a code and a server message. Example: a not-found code with
     * the message "gone" shows that toast and finishes the activity 150 ms later. The same code
     * with an empty message falls through to the generic handling below.
     */
    private fun onContentError(it: Triple<Throwable?, Int, String?>): Unit = with(ctx) {
        if (it.second == ContentErrorCodes.notFoundCode()
            || it.second == ContentErrorCodes.removedCode()) {
            if (!it.third.isNullOrEmpty()) {
                AppHelper.showToastText(it.third!!)
                mainHandler.postDelayed({
                    hostActivity?.finish()
                }, 150L)
                return
            }
        }
        // If content already arrived through onContentLoaded, the failed refresh still leaves a
        // page to show, so the loading view is dropped and comments are requested. Otherwise the
        // full-page error with a retry is shown.
        if (contentLoaded) {
            // 取消掉loading页面
            pageLoadingView?.hideLoading()
            loadComments()
        } else {
            showPageError()
        }
    }

    /**
     * Actions 1 and 2 show a toast and clear both the flag and the stored id. Any other action
     * flips the flag and stores the event's feedbackId. Example: with the flag false, an event
     * with action 0 and feedbackId 88 sets the flag to true and feedbackId to 88.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRevokeEvent(event: RevokeEvent) {
        Logger.debug(TAG, "onRevokeEvent event.action=${event.action}")
        if (event.action == 1 || event.action == 2) {
            AppHelper.showToastText(AppHelper.getString(R.string.community_feedscontent_dislike_revoke_toast))
            dislikeIsSet = false
            feedbackId = 0L
        } else {
            dislikeIsSet = !dislikeIsSet
            feedbackId = event.feedbackId
        }
    }

    override fun bindView(view: View?) {
        // A null view returns before super.bindView, so nothing below is set up.
        view?: return
        super.bindView(view)
        // Starts the detail log that the two content callbacks end.
        com.oblatia.community.preload.news.comm.DetailLogHelper.startDetailLog2(ctx.getPageName())
        keyboardWatchLayout = view.findViewById(R.id.keyboardWatchLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        // Both helpers exist before the input bar and keyboard listeners that call them are
        // attached below.
        inputHeightHelper = InputHeightHelper(ctx)
        scrollHelper = CommentSuccessScrollHelper(ctx)
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        pageLoadingView = view.findViewById(R.id.pageLoadingView)
        pageLoadingView?.showLoading()
        inputBarView = view.findViewById(R.id.inputBarView)
        // Dismissing the input panel reopens the bar through showInputBar, which puts it back in
        // plain comment mode. Line height changes are passed to inputHeightHelper.
        inputBarView?.setOnInputBarViewListener(object : InputPanelListener {
            override fun onDismiss() {
                showInputBar()
            }

            override fun onKeyboardHeightChanged(disLineHeight: Int) {
                inputHeightHelper?.onLineHeightChanged(disLineHeight)
            }
        })

        keyboardWatchLayout?.setOnKeyboardStateChangeListener { isKeyboardShown: Boolean ->
            onKeyboardStateChanged(isKeyboardShown)
        }
        inputBarShadowLine = view.findViewById(R.id.inputBarViewShadowLine)
        // The shadow line above the input bar shows only while the list is scrolled away from the
        // top. An offset of 0 hides it.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                inputBarShadowLine?.visibility =
                    if (verticalScrollOffset > 0) View.VISIBLE else View.GONE
            }
        })
        // Binding has to come before addHeaderView and before initCommentsList, which hands
        // recyclerView to the load-more listener.
        commentsAdapter.bindToRecyclerView(recyclerView)
        headerView = CommentsHeaderView(ctx.hostActivity)
        commentsAdapter.addHeaderView(headerView)
        layoutHelper = ContentBrowseHeightHelper(recyclerView, headerView, inputBarView)

        // Paging is configured before the content request, so the settings are in place when the
        // first comments arrive.
        initCommentsList()
        loadContentDetail()
    }

    private fun onKeyboardStateChanged(isKeyboardShown: Boolean) {
        inputBarView?.setIsShowKeyboard(isKeyboardShown)
        if (!isKeyboardShown) {
            inputHeightHelper?.onKeyboardHidden()
        }
    }

    private fun initCommentsList() {
        // With an empty end text, the footer shows nothing once loadMoreEnd is called.
        loadMoreView.setEndText("")
        commentsAdapter.setLoadMoreView(loadMoreView)
        commentsAdapter.setEnableLoadMore(true)
        commentsAdapter.isUseEmpty(false)
        commentsAdapter.disableLoadMoreIfNotFullPage()
        // Paging stops when fewer than 10 comments are in the adapter. With 7 comments, reaching
        // the bottom ends load-more without a request. With 12, it calls loadLocatingComments,
        // which uses the loader's lastOffset.
        commentsAdapter.setOnLoadMoreListener({
            if (commentsAdapter.data.size < 10) {
                commentsAdapter.loadMoreEnd(true)
                return@setOnLoadMoreListener
            }
            loadLocatingComments()
        }, recyclerView)
    }

    /**
     * First-page request: it sends last_offset 0 and the extras' comment id as
     * locating_comment_id. onCommentsRefreshed replaces the list, and onCommentsError puts a retry
     * into the header.
     */
    private fun loadComments() = with(ctx) {
        headerView?.getCommentsExceptionView()?.showLoading()
        val dataLoader = getDataLoader()
        dataLoader.getContentComments(
            GetContentCommentsParam(
                item_id = getExtras()?.contentId ?: 0,
                item_type = 1,
                last_offset = 0,
                locating_comment_id = getExtras()?.commentId ?: 0
            ),
            { onCommentsRefreshed(it) },
            { onCommentsError(it) })
    }

    /**
     * A non-empty result replaces all adapter data. An empty result keeps the current rows and
     * shows the header's empty state. When more is false, paging ends at once.
     */
    private fun onCommentsRefreshed(it: CommunityCommentsModel) {
        if (it.comments.isNotEmpty()) {
            headerView?.getCommentsExceptionView()?.hide()
            commentsAdapter.setNewData(it.comments)
        } else {
            headerView?.getCommentsExceptionView()?.showEmpty()
        }
        if (!it.more) {
            commentsAdapter.loadMoreEnd(true)
        }
        handleLocatingComment(it)
    }

    /**
     * Runs only when the page was opened with a comment id above 0. Example: request 42 and get
     * back locating id 42, and the comment is highlighted. Get back 17 instead, and the list
     * scrolls to the first comment's locating_comment_ids, and the extras' id becomes 17. A
     * returned id of 0, or no comments, shows the missing-comment toast.
     */
    private fun handleLocatingComment(it: CommunityCommentsModel?) {
        it ?: return
        if ((ctx.getExtras()?.commentId ?: 0) > 0) {
            if (it.locating_comment_id > 0
                && !it.comments.isNullOrEmpty()
            ) {
                val locatingCommentIds = it.comments[0].locating_comment_ids
                // With null extras the first operand is true, so the !! on the right is reached
                // only when extras exist.
                if (ctx.getExtras() == null || it.locating_comment_id != ctx.getExtras()?.commentId!!) {
                    scrollHelper?.scrollToReplyIds(locatingCommentIds)
                } else {
                    scrollHelper?.scrollToHighlight()
                }
                // Because the returned id is stored here, later loadLocatingComments calls send
                // the id the server returned, not the one the page was opened with.
                ctx.getExtras()?.commentId = it.locating_comment_id
            } else {
                ToastUtils.showToast(
                    AppContextHolder.getContext(),
                    DynamicLangController.getPluginString(R.string.commuinty_comment_no_exsit)
                )
            }
        }
    }

    /**
     * Retry goes through onRetryComments, which shows the loading state again and repeats the
     * first-page request.
     */
    private fun onCommentsError(it: Throwable?) {
        headerView?.getCommentsExceptionView()?.showError(CommunityHelper.getErrorText()) {
            onRetryComments(it)
        }
    }

    /**
     * Next-page request using the loader's lastOffset and the extras' comment id, which
     * handleLocatingComment may have changed. Success appends the comments, and failure shows a
     * toast and a retryable footer.
     */
    private fun loadLocatingComments() {
        val dataLoader = ctx.getDataLoader()
        dataLoader.getContentComments(
            GetContentCommentsParam(
                item_id = ctx.getExtras()?.contentId ?: 0,
                item_type = 1,
                last_offset = ctx.getDataLoader().lastOffset,
                locating_comment_id = ctx.getExtras()?.commentId ?: 0
            ),
            { onCommentsLoaded(it) },
            { onCommentsLoadFailed(it) })
    }

    /**
     * Another page is allowed only when more is true. Otherwise the footer switches to its end
     * state, even if this page added comments.
     */
    private fun onCommentsLoaded(it: CommunityCommentsModel) {
        if (it.comments.isNotEmpty()) {
            commentsAdapter.addData(it.comments)
        }
        if (it.more) {
            commentsAdapter.loadMoreComplete()
        } else {
            commentsAdapter.loadMoreEnd(true)
        }
    }

    /**
     * loadMoreFail shows the footer in its failure state, using the text set just before.
     */
    private fun onCommentsLoadFailed(it: Throwable?) {
        AppHelper.showToastText(CommunityHelper.getErrorMessage())
        loadMoreView.setFailText(CommunityHelper.getErrorText())
        commentsAdapter.loadMoreFail()
    }

    private fun onRetryComments(it: View?) {
        headerView?.getCommentsExceptionView()?.showLoading()
        loadComments()
    }

    /**
     * Codes 0 and 6 open the publisher's page, with user id 0 if the publisher is missing. Code 1
     * opens the delete sheet, 2 toggles the like, and 3 to 5 open the reply input and notify
     * inputHeightHelper. Other codes do nothing.
     */
    private fun onCommentAction(
        action: Int,
        mainFloorModel: CommunityCommentsItem
    ): Unit = with(ctx) {
        when (action) {
            0, 6 -> {
                PersonalHomeActivity.start(hostActivity, mainFloorModel.publisher?.user_id ?: 0)
            }
            1 -> showCommentDeleteDialog(
                mainFloorModel.comment_id
            ) {
                removeMainFloorComment(mainFloorModel)
            }
            2 -> likeMainFloorComment(mainFloorModel)
            3, 4, 5 -> {
                replyMainFloorComment(mainFloorModel)
                inputHeightHelper?.onReplyInputShown()
            }
        }
    }

    /**
     * Removes the row at its data index, then shows the header's empty state when that was the
     * last comment.
     */
    private fun removeMainFloorComment(mainFloorModel: CommunityCommentsItem) {
        commentsAdapter.remove(commentsAdapter.data.indexOf(mainFloorModel))
        if (commentsAdapter.data.isEmpty()) {
            headerView?.getCommentsExceptionView()?.showEmpty()
        }
    }

    /**
     * Shows a bottom sheet with one item, so only position 0 exists. When offline, the sheet stays
     * open and a toast is shown. Otherwise it closes and the delete request goes out with the
     * current content id. success runs only in the server's success callback, so the local row is
     * removed only after the server confirms.
     */
    private fun showCommentDeleteDialog(commentId: Long, success: IAction) {
        //dialog的item集合
        val items = ArrayList<BottomDialogItem>()
        items.add(BottomDialogItem().apply {
            text = AppHelper.getString(R.string.community_delete)
            flag = false
        })
        // The item list is built before this check, but nothing is shown without a host activity.
        ctx.hostActivity ?: return
        val dialog = BottomDialog(ctx.hostActivity, items)
        dialog.show()
        dialog.setOnItemClickListener { position: Int, text: String? ->
            if (position == 0) {
                if (!NetworkErrorUtils.isNetworkConnected()) {
                    AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
                } else {
                    dialog.dismissDialogEx()
                    val dataLoader = ctx.getDataLoader()
                    dataLoader.deleteComments(
                        DeleteCommentsParam(
                            item_id = getContent()?.content_id ?: 0,
                            item_type = 1,
                            comment_id = commentId
                        ),
                        { AppHelper.showToastText(AppHelper.getString(R.string.community_feedscontent_reply_delete_successful));success.run() },
                        { AppHelper.showToastText(AppHelper.getString(R.string.community_feedscontent_reply_delete_fail)) })
                }
            }
        }
    }

    /**
     * 点赞二楼回复
     */
    private fun likeSecondFloorComment(
        cellView: CommentsItemCellView,
        replyPosition: Int,
        mainFloorModel: CommunityCommentsItem?,
        secondFloorModel: CommunityCommentsItem?
    ) {
        mainFloorModel ?: return
        secondFloorModel ?: return
        // like 0 means not yet liked, so the tap likes the reply and sends 1. Any other value
        // unlikes it and sends 0. The model and the cell change before the request, and the
        // completion callback passed here is empty.
        val isLiked: Boolean = secondFloorModel.like == 0
        // 更新Item的点赞状态
        secondFloorModel.likeAction(isLiked)
        // 通知显示层更新点赞视图
        cellView.refreshItem(replyPosition)
        // 异步发送点赞状态
        likeHelper.praiseComment(
            getContent()?.content_id ?: 0,
            if (isLiked) 1 else 0,
            2,
            secondFloorModel.comment_id,
            mainFloorModel.comment_id,
            secondFloorModel.publisher?.user_id ?: 0L,
            { runOnMain { } },
            false
        )
    }

    /**
     * 点赞一楼回复
     */
    private fun likeMainFloorComment(mainFloorModel: CommunityCommentsItem?) {
        mainFloorModel ?: return
        // The adapter position includes the header: data index 2 with one header gives position 3.
        val pos =
            commentsAdapter.data.indexOf(mainFloorModel) + commentsAdapter.headerLayoutCount
        val isLiked: Boolean = mainFloorModel.like == 0
        // 更新Item的点赞状态
        mainFloorModel.likeAction(isLiked)
        // 通知显示层更新点赞视图
        commentsAdapter.notifyItemChanged(pos)
        // 异步发送点赞状态
        likeHelper.praiseComment(
            getContent()?.content_id ?: 0,
            if (isLiked) 1 else 0,
            2,
            mainFloorModel.comment_id,
            getContent()?.content_id ?: 0,
            mainFloorModel.publisher?.user_id ?: 0L,
            { runOnMain { } },
            false
        )
    }

    private fun replyMainFloorComment(mainFloorModel: CommunityCommentsItem?) {
        mainFloorModel ?: return
        scrollHelper?.captureInputBarLocation(inputBarView)
        inputBarView?.openInputBar(
            ctx.hostActivity,
            { onMainFloorReplySubmit(mainFloorModel, it) },
            "@${mainFloorModel.publisher?.screen_name ?: ""}",
            mainFloorModel.publisher?.user_id ?: 0,
            mainFloorModel.comment_id,
            -1,
            mainFloorModel.publisher?.screen_name ?: ""
        )
    }

    private fun onMainFloorReplySubmit(
        mainFloorModel: CommunityCommentsItem,
        it: InputModel
    ) {
        if (it.isClearReply) {
            // 清除回复，变成一个新的帖子的评论
            postComment(it.content)
        } else {
            // Without isClearReply, the text is posted as a reply under mainFloorModel.
            publishReply(it.content, mainFloorModel)
        }
    }

    /**
     * Same flow as a top-level reply, but the hint and user id come from the nested reply, and
     * both the parent id and the reply's comment_id are passed.
     */
    private fun replySecondFloorComment(
        mainFloorModel: CommunityCommentsItem?,
        secondFloorModel: CommunityCommentsItem?
    ) {
        mainFloorModel ?: return
        secondFloorModel ?: return
        scrollHelper?.captureInputBarLocation(inputBarView)
        inputBarView?.openInputBar(
            ctx.hostActivity,
            { onSecondFloorReplySubmit(mainFloorModel, secondFloorModel, it) },
            "@${secondFloorModel.publisher?.screen_name ?: ""}",
            secondFloorModel.publisher?.user_id ?: 0L,
            mainFloorModel.comment_id,
            secondFloorModel.comment_id,
            secondFloorModel.publisher?.screen_name ?: ""
        )
    }

    private fun onSecondFloorReplySubmit(
        mainFloorModel: CommunityCommentsItem,
        secondFloorModel: CommunityCommentsItem,
        it: InputModel
    ) {
        if (it.isClearReply) {
            // 清除回复，变成一个新的帖子的评论
            postComment(it.content)
        } else {
            publishReplyToReply(it.content, mainFloorModel, secondFloorModel)
        }
    }

    /**
     * Hides the title bar's author and feedback parts and shows the full-page error. Its retry
     * shows the loading view again and repeats loadContentDetail.
     */
    private fun showPageError() = with(ctx) {
        getTitleBarView()?.hideAuthorAndFeedback()
        pageLoadingView?.showStatus(
            50500001,
            CommunityHelper.getErrorText()
        ) {
            pageLoadingView?.showLoading()
            loadContentDetail()
        }
    }

    /**
     * Checks every top-level comment's replies with == to find the parent. The loop does not stop
     * at a match, so the last parent holding an equal reply is used. It returns when no parent is
     * found, or when the parent row has no bound view holder (for example, when it is scrolled off
     * screen), because the cell view is needed for removal and like refresh.
     */
    private fun handleSecondFloorAction(
        action: Int,
        secondFloorModel: CommunityCommentsItem
    ) {
        // 查找该二级回复所属的一级评论
        var mainFloorModel: CommunityCommentsItem? = null
        var secondFloorTempModel: CommunityCommentsItem?
        val allItems = commentsAdapter.data
        for (item in allItems) {
            secondFloorTempModel = null
            for (tempModel in item.replies) {
                if (tempModel == secondFloorModel) {
                    secondFloorTempModel = tempModel
                    break
                }
            }
            if (secondFloorTempModel != null) {
                mainFloorModel = item
            }
        }
        mainFloorModel ?: return
        val mainFloorIndex = commentsAdapter.data.indexOf(mainFloorModel)
        val secondFloorIndex = mainFloorModel.replies.indexOf(secondFloorModel)
        val adapterIndex = mainFloorIndex + commentsAdapter.headerLayoutCount
        val cellView = (recyclerView?.findViewHolderForAdapterPosition(
            adapterIndex
        ) as? BaseViewHolder)?.itemView?.findViewById<CommentsItemCellView>(R.id.commentsItemCellView)
            ?: return
        // Codes match onCommentAction, plus 7, which opens the page of the reply's target
        // publisher.
        when (action) {
            0, 6 -> {
                PersonalHomeActivity.start(ctx.hostActivity, secondFloorModel.publisher?.user_id ?: 0)
            }
            1 -> showCommentDeleteDialog(
                secondFloorModel.comment_id
            ) { onSecondFloorRemove(cellView, secondFloorIndex, mainFloorModel) }
            2 -> likeSecondFloorComment(
                cellView,
                secondFloorIndex,
                mainFloorModel,
                secondFloorModel
            )
            3, 4, 5 -> {
                replySecondFloorComment(mainFloorModel, secondFloorModel)
                inputHeightHelper?.onReplyInputShown()
            }
            7 -> {
                // 点击了二楼回复的目标用户，打开其个人页面
                PersonalHomeActivity.start(ctx.hostActivity, secondFloorModel.target_publisher?.user_id ?: 0)
            }
        }
    }

    /**
     * Removes the reply from the cell view and lowers the parent's last_offset by one, so 5
     * becomes 4. The adapter row itself is not notified.
     */
    private fun onSecondFloorRemove(
        cellView: CommentsItemCellView,
        index: Int,
        mainFloorModel: CommunityCommentsItem?
    ) {
        // 移除子评论并刷新CommentsCellView
        cellView.removeItem(index)
        if (mainFloorModel != null) {
            mainFloorModel.last_offset = mainFloorModel.last_offset - 1
        }
    }

    /**
     * On success, the local model goes to data index 0, and scrollHelper gets adapter position 1,
     * the first comment row below the single header. The dialog is closed on both outcomes, and
     * failure shows no message here.
     */
    private fun postComment(content: String) = with(ctx) {
        showPublishingDialog()
        ctx.getDataLoader().postComment(
            PostCommentParam(
                item_id = getContent()?.content_id ?: 0,
                item_type = 1,
                body = content,
                publish_user_id = getContent()?.publisher?.user_id ?: 0
            ),
            {
                commentsAdapter.addData(
                    0, createLocalDataModel(
                        content, it.comment_id
                    )
                )
                scrollHelper?.scrollToCommentIfHidden(1)
                refreshCommentsState()
                // 隐藏弹出框
                dismissPublishDialog()
            },
            {
                onCommentPostFailed(it)
            })
    }

    private fun onCommentPostFailed(ex: Throwable?) {
        dismissPublishDialog()
    }

    /**
     * Builds a comment that is shown before any reload. It uses the id the server returned and the
     * signed-in user's id, avatar and nickname, and is_local_insert marks it.
     */
    private fun createLocalDataModel(
        content: String,
        inserted_id: Long
    ): CommunityCommentsItem {
        val m = CommunityCommentsItem()
        m.comment_id = inserted_id
        m.body = content
        // The callback passed to formatCurrentTime also dismisses the publishing dialog.
        m.publish_date = CommunityHelper.formatCurrentTime {
            dismissPublishDialog()
        }
        m.publisher = CommunityUserModel().apply {
            user_id = CommunityHelper.getUserId()
            avatar = CommunityHelper.getUserHeadUrl2()
            screen_name = AppHelper.getUserCircleNickname()
        }
        m.is_local_insert = true
        return m
    }

    /**
     * Called after each successful post. It resets the bar to the write-comment hint and sets the
     * header's empty state from the adapter data.
     */
    private fun refreshCommentsState() {
        inputBarView?.resetInputBar(
            AppHelper.getString(R.string.community_write_comment)
        )
        // 评论显示条
        val exceptionView: CommentsExceptionView? = headerView?.getCommentsExceptionView()
        if (commentsAdapter.data.isEmpty()) {
            exceptionView?.showEmpty()
        } else {
            exceptionView?.hide()
        }
    }

    /**
     * Posts with parent_comment_id set and target 0, then puts the reply at the top of the
     * parent's replies and rebinds the parent row. The scroll uses the adapter position: data
     * index 4 with one header gives 5.
     */
    private fun publishReply(
        replyText: String,
        mainFloorModel: CommunityCommentsItem?
    ): Unit = with(ctx) {
        mainFloorModel ?: return@with
        showPublishingDialog()
        ctx.getDataLoader().postComment(
            PostCommentParam(
                item_id = getContent()?.content_id ?: 0,
                item_type = 1,
                publish_user_id = getContent()?.publisher?.user_id ?: 0,
                body = replyText,
                parent_comment_id = mainFloorModel.comment_id,
                target_comment_id = 0
            ),
            { postModel ->
                val newReply = createLocalDataModel(
                    replyText, postModel.comment_id
                )
                // Copies the parent's publisher into the reply's target_publisher when that object
                // is present. Missing fields become 0 or "".
                newReply.target_publisher?.run {
                    user_id = mainFloorModel.publisher?.user_id ?: 0
                    avatar = mainFloorModel.publisher?.avatar ?: ""
                    screen_name = mainFloorModel.publisher?.screen_name ?: ""
                }
                mainFloorModel.replies.add(0, newReply)
                val index =
                    commentsAdapter.data.indexOf(mainFloorModel) + commentsAdapter.headerLayoutCount
                commentsAdapter.notifyItemChanged(index)
                refreshCommentsState()
                // 隐藏弹出框
                dismissPublishDialog()
                scrollHelper?.scrollToCommentIfHidden(index)
            },
            {
                onReplyPostFailed(it)
            })
    }

    private fun onReplyPostFailed(ex: Throwable?) {
        dismissPublishDialog()
    }

    /**
     * Posts with both the parent id and the target id, then inserts the new reply right after the
     * one it answers: pos 2 places it at index 3. If the answered reply is no longer in the list,
     * indexOf gives -1, and the insert goes to index 0.
     */
    private fun publishReplyToReply(
        replyText: String,
        mainFloorModel: CommunityCommentsItem?,
        replyModel: CommunityCommentsItem?
    ): Unit = with(ctx) {
        mainFloorModel ?: return@with
        replyModel ?: return@with
        showPublishingDialog()
        ctx.getDataLoader().postComment(
            PostCommentParam(
                item_id = getContent()?.content_id ?: 0,
                item_type = 1,
                publish_user_id = getContent()?.publisher?.user_id ?: 0,
                body = replyText,
                parent_comment_id = mainFloorModel.comment_id,
                target_comment_id = replyModel.comment_id
            ),
            { postModel ->
                val pos = mainFloorModel.replies.indexOf(replyModel)
                mainFloorModel.replies.add(pos + 1, createLocalDataModel(
                    replyText, postModel.comment_id
                ).apply {
                    target_publisher?.run {
                        user_id = replyModel.publisher?.user_id ?: 0
                        avatar = replyModel.publisher?.avatar ?: ""
                        screen_name = replyModel.publisher?.screen_name ?: ""
                    }
                })
                val index =
                    commentsAdapter.data.indexOf(mainFloorModel) + commentsAdapter.headerLayoutCount
                commentsAdapter.notifyItemChanged(index)
                refreshCommentsState()
                // 隐藏弹出框
                dismissPublishDialog()
                // scrollToReply gets the parent's adapter position and the answered reply's index
                // from before the insert.
                scrollHelper?.scrollToReply(index, pos)
            },
            {
                onSecondReplyFailed(it)
            })
    }

    private fun onSecondReplyFailed(ex: Throwable?) {
        dismissPublishDialog()
    }

    /**
     * Any earlier dialog is hidden first. The new one cannot be closed by touch or back, so it
     * stays until a post callback dismisses it.
     */
    private fun showPublishingDialog(): Unit = with(ctx) {
        dismissPublishDialog()
        hostActivity ?: return
        publishingDialog =
            ProgressDialogFactory.createWithMessage(
                hostActivity, AppHelper.getString(
                    R.string.community_publishing
                )
            )
        publishingDialog?.setCanceledOnTouchOutside(false)
        publishingDialog?.setCancelable(false)
        publishingDialog?.show()
    }

    /**
     * Does nothing when no dialog exists or it is already hidden. The field keeps the old dialog
     * either way.
     */
    private fun dismissPublishDialog() {
        if (publishingDialog != null && publishingDialog!!.isShowing) {
            publishingDialog?.dismiss()
        }
    }

    /**
     * Position 0 is edit. It shows editToastStr unless the status is 5 or 10 and edit is not
     * grayed, in which case the edit confirmation opens. Position 1 is delete. Statuses 3, 4 and
     * 11 show deleteToastStr, and every other status opens the delete confirmation. Example:
     * status 12 with a grayed edit shows the toast on edit but confirms on delete.
     */
    private fun showBottomActionMenu(
        status: Int,
        editToastStr: String,
        deleteToastStr: String,
        isEditGray: Boolean,
        isDeleteGray: Boolean
    ): Unit = with(ctx) {
        hostActivity ?: return
        actionMenuDialog = FeedsContentDetailBottomActionMenuDialog(
            getContent()
                ?.share_body,
            buildEditDeleteActions(isEditGray, isDeleteGray),
            { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                actionMenuDialog?.dismissEx()
                when (position) {
                    // 编辑
                    0 -> if ((status != 5 && status != 10) || isEditGray) {
                        AppHelper.showToastText(editToastStr)
                    } else {
                        showEditConfirmDialog()
                    }
                    // 删除
                    1 -> if (status != 3 && status != 4 && status != 11) {
                        showDeleteConfirmDialog()
                    } else {
                        AppHelper.showToastText(deleteToastStr)
                    }
                }
            })
        actionMenuDialog?.showEx(hostActivity.supportFragmentManager)
    }

    /**
     * Both rows use the same constructor values. A grayed row gets the light text color and a 0.3
     * icon alpha but still receives clicks, which showBottomActionMenu handles by status.
     */
    private fun buildEditDeleteActions(
        isEditGray: Boolean,
        isDeleteGray: Boolean
    ): List<BottomActionModel> {
        val items = ArrayList<BottomActionModel>()
        items.add(
            BottomActionModel(
                0,
                AppHelper.getString(R.string.community_edit),
                R.drawable.content_manage_edit,
                R.drawable.content_manage_edit,
                false
            ).apply {
                if (isEditGray) {
                    textColor = R.color.community_color_B2B2B2
                    iconAlpha = 0.3f
                }
            })
        items.add(
            BottomActionModel(
                0,
                AppHelper.getString(R.string.community_delete),
                R.drawable.content_manage_delete,
                R.drawable.content_manage_delete,
                false
            ).apply {
                if (isDeleteGray) {
                    textColor = R.color.community_color_B2B2B2
                    iconAlpha = 0.3f
                }
            })
        return items
    }

    /**
     * Confirmation with a hidden title. DeleteContentDialogCallback receives the dialog and this
     * helper and handles the buttons.
     */
    private fun showDeleteConfirmDialog(): Unit = with(ctx) {
        hostActivity ?: return
        val dialog = ConfirmDialog(
            hostActivity, "",
            AppHelper.getString(R.string.community_feedscontent_dialog_delete_subtitle)
        )
        dialog.setTitleVisible(false)
        dialog.setButtonCancleTextColor(SkinManager.getInstance().getColor(R.color.black_a))
        dialog.setButtonOKTextColor(SkinManager.getInstance().getColor(R.color.black_a))
        dialog.setOnClickListener(DeleteContentDialogCallback(dialog, this@FeedsContentDetailFragmentHelper))
        dialog.setButtonOkText(
            AppHelper.getString(
                R.string.community_feedscontent_dialog_delete_text
            )
        )
        dialog.setButtonCancleText(AppHelper.getString(R.string.community_cancel))
        dialog.show()
    }

    /**
     * Same layout as the delete confirmation, with PublishTopicDialogCallback handling the
     * buttons.
     */
    private fun showEditConfirmDialog(): Unit = with(ctx) {
        hostActivity ?: return
        val dialog = ConfirmDialog(
            hostActivity, "",
            AppHelper.getString(R.string.community_feedscontent_dialog_edit_subtitle)
        )
        dialog.setTitleVisible(false)
        dialog.setButtonCancleTextColor(SkinManager.getInstance().getColor(R.color.black_a))
        dialog.setButtonOKTextColor(SkinManager.getInstance().getColor(R.color.black_a))
        dialog.setOnClickListener(PublishTopicDialogCallback(dialog, this@FeedsContentDetailFragmentHelper))
        dialog.setButtonOkText(AppHelper.getString(R.string.community_feedscontent_dialog_edit_text))
        dialog.setButtonCancleText(AppHelper.getString(R.string.community_cancel))
        dialog.show()
    }

    /**
     * Unlike showBottomActionMenu, both rows are enabled, and each goes straight to its
     * confirmation. The dialog is built before the host activity check, so actionMenuDialog is
     * replaced even when nothing can be shown.
     */
    private fun showEditMenu(): Unit = with(ctx){
        getContent() ?: return
        val list = ArrayList<BottomActionModel>()
        list.add(
            BottomActionModel(
                0,
                AppHelper.getString(R.string.community_edit),
                R.drawable.content_manage_edit,
                R.drawable.content_manage_edit,
                false
            )
        )
        list.add(
            BottomActionModel(
                0,
                AppHelper.getString(R.string.community_delete),
                R.drawable.content_manage_delete,
                R.drawable.content_manage_delete,
                false
            )
        )
        actionMenuDialog = FeedsContentDetailBottomActionMenuDialog(
            getContent()?.share_body,
            list,
            { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                actionMenuDialog?.dismissEx()
                when (position) {
                    // 编辑
                    0 -> showEditConfirmDialog()
                    // 删除
                    1 -> showDeleteConfirmDialog()
                }
            })
        hostActivity ?: return
        actionMenuDialog?.showEx(hostActivity.supportFragmentManager)
    }

    /**
     * Opens the bar in plain comment mode with the write-comment hint, and submitting always posts
     * a new top-level comment. It is public and also runs when the input panel is dismissed.
     */
    fun showInputBar() = with(ctx) {
        scrollHelper?.captureInputBarLocation(inputBarView)
        inputBarView?.openInputBar(
            ctx.hostActivity, {
                // 发表评论
                postComment(it.content)
            }, AppHelper.getString(R.string.community_write_comment),
            1,
            -1,
            -1,
            ""
        )
    }

    /**
     * Runs after both the loaded and the refreshed content callbacks, so it can act twice on one
     * page. For the publisher, statuses 1, 5, 10, 11 and 12, and 3 or 4 with modify_count above 0,
     * show the title bar button with a handler for that status. 3 or 4 with no edits hides the
     * button and disables input. Unlisted statuses change nothing.
     */
    private fun updateTitleBarActions(model: CommunityFeedContentModel?): Unit = with(ctx) {
        model ?: return
        // 本人操作
        if (model.publisher?.user_id == CommunityHelper.getUserId()) {
            when (model.status) {
                1 -> {
                    getTitleBarView()?.getBarBtnFeedback()?.run {
                        visibility = View.VISIBLE
                        setOnClickListener { onEditClick(model, it) }
                    }
                }
                // 审核中
                3, 4 -> {
                    if (model.modify_count > 0) {
                        getTitleBarView()?.getBarBtnFeedback()?.run {
                            visibility = View.VISIBLE
                            setOnClickListener { onReviewingClick(model, it) }
                        }
                    } else {
                        getTitleBarView()?.getBarBtnFeedback()?.visibility = View.GONE
                        resetInputAndOperation()
                    }
                }
                5, 10 -> {
                    getTitleBarView()?.getBarBtnFeedback()?.run {
                        visibility = View.VISIBLE
                        setOnClickListener { onEditBlockedClick(model, it) }
                    }
                }
                // 待发布
                12 -> {
                    getTitleBarView()?.getBarBtnFeedback()?.run {
                        visibility = View.VISIBLE
                        setOnClickListener { onWaitPublishClick(model, it) }
                    }
                }
                // 已删除
                11 -> {
                    getTitleBarView()?.getBarBtnFeedback()?.run {
                        visibility = View.VISIBLE
                        setOnClickListener { onDeletedStatusClick(model, it) }
                    }
                }
            }
        } else {
            // For other users, only status 1 gets the share button. 3 or 4 with modify_count above
            // 0, and every status not listed, show a toast and finish the activity. 3 or 4 without
            // edits hides the button and disables input.
            when (model.status) {
                1 -> {
                    getTitleBarView()?.getBarBtnFeedback()?.run {
                        visibility = View.VISIBLE
                        setOnClickListener { onShareClick(it) }
                    }
                }
                // 审核中
                3, 4 -> {
                    if (model.modify_count > 0) {
                        AppHelper.showToastText(AppHelper.getString(R.string.commuinty_post_no_exsit))
                        hostActivity?.finish()
                    } else {
                        getTitleBarView()?.getBarBtnFeedback()?.visibility = View.GONE
                        resetInputAndOperation()
                    }
                }
                // 其他状态：提示内容不存在并退出页面
                else -> {
                    AppHelper.showToastText(AppHelper.getString(R.string.commuinty_post_no_exsit))
                    hostActivity?.finish()
                }
            }
        }
    }

    private fun resetInputAndOperation() {
        headerView?.getCommentsOperationView()?.disable()
        inputBarView?.disable()
    }

    /**
     * Status 12 path: edit always shows the wait-publish toast, while delete reaches the
     * confirmation, so the empty delete toast is never used.
     */
    private fun onWaitPublishClick(model: CommunityFeedContentModel, it: View) {
        showBottomActionMenu(
            status = model.status,
            editToastStr = AppHelper.getString(R.string.community_wait_publish_can_not_edit),
            deleteToastStr = "",
            isEditGray = true,
            isDeleteGray = false
        )
    }

    /**
     * Status 3 or 4 path: both rows are grayed, and both only show toasts, since
     * showBottomActionMenu accepts neither status for edit or delete.
     */
    private fun onReviewingClick(model: CommunityFeedContentModel, it: View) {
        showBottomActionMenu(
            status = model.status,
            editToastStr = AppHelper.getString(R.string.community_feedscontent_state_reviewing_cannotedit),
            deleteToastStr = AppHelper.getString(R.string.community_feedscontent_state_reviewing_cannotdel),
            isEditGray = true,
            isDeleteGray = true
        )
    }

    /**
     * For status 5 or 10, edit is grayed only with at least 3 edits and under 7 days since
     * publish. modify_count 3 at 2 days shows the limit toast. modify_count 3 at 8 days, or
     * modify_count 1, opens the edit confirmation.
     */
    private fun onEditBlockedClick(model: CommunityFeedContentModel, it: View) {
        val isEditGray =
            model.modify_count >= 3 && CommunityFormatUtils.daysSincePublish(model.publish_date) < 7
        showBottomActionMenu(
            status = model.status,
            editToastStr = AppHelper.getString(R.string.community_feedscontent_state_editmax),
            deleteToastStr = "",
            isEditGray = isEditGray,
            isDeleteGray = false
        )
    }

    /**
     * Status 11 path: both actions show their toasts, since 11 is neither an edit status nor
     * accepted for delete.
     */
    private fun onDeletedStatusClick(model: CommunityFeedContentModel, it: View) {
        showBottomActionMenu(
            status = model.status,
            editToastStr = AppHelper.getString(
                R.string.community_feedscontent_state_deleted_cannotedit
            ),
            deleteToastStr = AppHelper.getString(
                R.string.community_feedscontent_state_deleted_cannotdel
            ),
            isEditGray = true,
            isDeleteGray = true
        )
    }

    /**
     * Status 1 path: 3 or more edits, or 7 or more days since publish, give a grayed edit that
     * shows the matching toast while delete still confirms. Otherwise showEditMenu opens with both
     * actions enabled.
     */
    private fun onEditClick(model: CommunityFeedContentModel, it: View) {
        if (model.modify_count >= 3) {
            showBottomActionMenu(
                status = model.status,
                editToastStr = AppHelper.getString(
                    R.string.community_feedscontent_state_editmax
                ),
                deleteToastStr = "",
                isEditGray = true,
                isDeleteGray = false
            )
        } else if (CommunityFormatUtils.daysSincePublish(model.publish_date) >= 7) {
            showBottomActionMenu(
                status = model.status,
                editToastStr = AppHelper.getString(
                    R.string.community_feedscontent_editmax_7day
                ),
                deleteToastStr = "",
                isEditGray = true,
                isDeleteGray = false
            )
        } else {
            showEditMenu()
        }
    }

    private fun onShareClick(v: View) {
        showShareMenu()
    }

    /**
     * Row 0 is always report. Row 1 exists only when the content has not_interested_configs, and
     * its label follows the dislike flag. With the flag set, row 1 needs a network and then sends
     * a request. Without the flag, it opens the panel activity. The BI call and the show happen
     * only with a host activity.
     */
    private fun showShareMenu(): Unit = with(ctx) {
        getContent() ?: return
        val list = ArrayList<BottomActionModel>()
        list.add(
            BottomActionModel(
                2,
                DynamicLangController.getPluginString(R.string.community_feedscontent_share_report),
                R.drawable.content_feedback_report,
                R.drawable.content_feedback_report,
                false
            )
        )
        // isNullOrEmpty is true for a null content and for an empty list, so the negation is true
        // only for a non-empty list.
        val hasNotInterest = !getContent()?.not_interested_configs.isNullOrEmpty()
        if (hasNotInterest) {
            list.add(
                BottomActionModel(
                    3,
                    if (dislikeIsSet) DynamicLangController.getPluginString(R.string.community_feedscontent_share_dislike_revoke) else DynamicLangController.getPluginString(
                        R.string.community_feedscontent_share_dislike
                    ),
                    R.drawable.content_feedback_interest_not,
                    R.drawable.content_feedback_interest_not,
                    false
                )
            )
        }
        actionMenuDialog = FeedsContentDetailBottomActionMenuDialog(
            getContent()?.share_body,
            list,
            { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                actionMenuDialog?.dismissEx()
                when (position) {
                    // 举报
                    0 -> showUserReportPanel()
                    // 不感兴趣或者撤销不感兴趣
                    1 -> if (dislikeIsSet) {
                        if (!NetworkErrorUtils.isNetworkConnected()) {
                            AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
                        } else {
                            // A feedbackId of 0 means no feedback record is stored. The request
                            // then goes through submitNoInterest with a zero id and 2L. Otherwise the
                            // stored record is revoked.
                            if (feedbackId.toInt() == 0) {
                                feedbackHelper.submitNoInterest(
                                    getContent()?.content_id ?: 0,
                                    getContent()?.type ?: 0,
                                    0L,
                                    2L,
                                    getContent()?.publisher
                                )
                            } else {
                                feedbackHelper.revokeFeedback(feedbackId)
                            }
                        }
                    } else {
                        showNotInterestsPanel()
                    }
                }
            })
        hostActivity ?: return
        FeedsContentDetailFeedsDetailBi.reportFx()
        actionMenuDialog?.showEx(hostActivity.supportFragmentManager)
    }

    /**
     * 显示用户投诉面板
     */
    private fun showUserReportPanel() = with(ctx) {
        // Packs the content's id, title, body and publisher into a serializable extra under
        // "page_extra", using 0 or "" for missing fields.
        val dialogBundle = Bundle()
        dialogBundle.putSerializable(
            "page_extra",
            ReportDetailActivityExtra().apply {
                contentId = getContent()?.content_id ?: 0
                contentTitle = getContent()?.title ?: ""
                contentBody = getContent()?.body ?: ""
                userId = getContent()?.publisher?.user_id ?: 0
                userScreenName = getContent()?.publisher?.screen_name ?: ""
            })
        try {
            // Falls back to the application context when no activity is tracked.
            // FLAG_ACTIVITY_NEW_TASK lets the start work from that non-activity context. Any
            // failure to start is only printed.
            val context = WatcherManager.getInstance().activityWatcher.currentActivity ?: AppContextHolder.getContext()
            val intent = Intent(context, ReportDetailActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtras(dialogBundle)
            }
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 弹出不感兴趣面板
     */
    private fun showNotInterestsPanel() = with(ctx) {
        // Same launch pattern as the report panel. It carries the content id, type,
        // not_interested_configs (an empty list if none) and publisher.
        val dialogBundle = Bundle()
        dialogBundle.putSerializable(
            "page_extra",
            FeedsContentDetailNotInterestActivityExtra().apply {
                item_id = getContent()?.content_id ?: 0
                item_type = getContent()?.type ?: 0
                not_interested_configs = getContent()?.not_interested_configs ?: arrayListOf()
                publisher = getContent()?.publisher
            })
        try {
            val context = WatcherManager.getInstance().activityWatcher.currentActivity ?: AppContextHolder.getContext()
            val intent = Intent(context, FeedsContentDetailNotInterestActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtras(dialogBundle)
            }
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Posts on the default EventBus directly, while onDestroy goes through AppHelper.postEvent.
     */
    private fun sendSyncDataEvent(model: CommunityFeedContentModel?) {
        EventBus.getDefault().post(
            SyncDataEvent(model?.content_id ?: 0, model?.collect
                ?: 0)
        )
    }

    /**
     * When the app goes to the background, the input bar is reset to the write-comment hint, the
     * same reset refreshCommentsState applies after a post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppBackgroundEvent(event: AppBackgroundEvent) {
        Logger.debug(TAG, "onAppBackgroundEvent")
        inputBarView?.resetInputBar(
            AppHelper.getString(R.string.community_write_comment)
        )
    }

}
