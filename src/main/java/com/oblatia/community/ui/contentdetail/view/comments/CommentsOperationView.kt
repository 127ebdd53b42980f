/*
 * Shows a content item's like, comment and collect counts with their icons, and turns taps on each
 * count's container into actions. Praise taps send a request through PraiseHelper, then flip the
 * model locally and rebind. Collect taps only send the request; the model changes when a matching
 * CollectionEvent arrives while the view is attached. bindContent needs the count views, which are
 * found in onFinishInflate, so it has an effect only after inflation. bindClickListeners and
 * disable can later override or switch off the taps.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.news.helper.CollectionViewModelHelper
import com.oblatia.community.news.helper.PraiseHelper
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.dratevio.base.utils.EventPoster
import contentdetail.FeedsContentDetailView
import app.helpers.AppHelper
import ui.host.HostProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentsOperationView(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(
    context, attrs
) {
    private var praiseCountView: TextView? = null
    private var commentCountView: TextView? = null
    private var collectCountView: TextView? = null

    private var contentModel: CommunityFeedContentModel? = null

    /**
     * Built on first use, which is the first praise tap. The context must implement HostProvider,
     * or the cast throws ClassCastException at that moment.
     */
    private val praiseHelperLazy = lazy {
        PraiseHelper((context as HostProvider).hostActivity)
    }


    private val collectionHelperLazy = lazy {
        CollectionViewModelHelper((context as HostProvider).hostActivity)
    }

    private val praiseHelper by praiseHelperLazy
    private val collectionHelper by collectionHelperLazy
    override fun onFinishInflate() {
        super.onFinishInflate()

        praiseCountView = findViewById(R.id.tv_praise_count)
        commentCountView = findViewById(R.id.tv_comment_count)
        (commentCountView?.parent as? View)?.setOnClickListener {
            onCommentClick(it)
        }

        collectCountView = findViewById(R.id.tv_collect_count)

        (praiseCountView?.parent as? View)?.setOnClickListener {
            onPraiseClick(it)
        }

        (collectCountView?.parent as? View)?.setOnClickListener {
            onCollectClick(it)
        }
    }

    private fun onCommentClick(view: View) {
        // Looks for FeedsContentDetailView on the host fragment first, then on the host activity,
        // and asks its callback to go back; if neither matches, nothing happens.
        val contentPagerView = hostProvider?.let {
            (it.hostFragment as? FeedsContentDetailView)
                ?: (it.hostActivity as? FeedsContentDetailView)
        }
        contentPagerView?.getCallback()?.onBack()
    }

    private val hostProvider: HostProvider? get() = context as? HostProvider

    private fun onPraiseClick(view: View) {
        // isCancel is true when the model is not praised yet, which sends 1 as the first argument.
        // A null model counts as not praised and sends ids of 0.
        val isCancel = !(contentModel?.isPraise ?: false)
        praiseHelper.praiseContent(
            if (isCancel) 1 else 0,
            contentModel?.content_id ?: 0L,
            1,
            contentModel?.publisher?.user_id ?: 0L
        )
        // The model and the view are updated right away, without waiting for any result from
        // praiseContent.
        contentModel?.doPraise(isCancel)
        // With a null model, bindContent returns at once, so nothing is redrawn.
        bindContent(contentModel)
    }

    private fun onCollectClick(view: View) {
        // When offline, a toast is shown and no request is sent.
        if (!CommunityHelper.isNetworkConnected()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), CommunityHelper.getNetworkBrokenText())
            return
        }
        // Unlike praise, the model and icons are not touched here; the collect icon changes only
        // when onCollectionEvent gets a matching event.
        val isCancel = !(contentModel?.isCollection ?: false)
        collectionHelper.submitContent(
            if (isCancel) 1 else 0,
            contentModel?.content_id ?: 0L,
            1,
            "",
            contentModel?.publisher?.user_id ?: 0L
        )
    }

    fun bindContent(contentModel: CommunityFeedContentModel?) {
        // A null model leaves both the stored model and the views as they were.
        contentModel ?: return
        this.contentModel = contentModel
        // A negative like count is written back into the model itself, so -3 is stored and
        // formatted as 0.
        if (contentModel.like_count < 0) {
            contentModel.like_count = 0
        }
        praiseCountView?.text = CommunityFormatUtils.formatCount(contentModel.like_count, "")
        // Icon and text colour follow isPraise, and the colour is read from SkinManager2 on every
        // bind.
        if (contentModel.isPraise) {
            praiseCountView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.content_detail_like_sel, 0, 0, 0
            )
            praiseCountView?.setTextColor(SkinManager2.getInstance().getColor(R.color.red_a))
        } else {
            praiseCountView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.content_detail_like_nor, 0, 0, 0
            )
            praiseCountView?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_m))
        }

        commentCountView?.text = CommunityFormatUtils.formatCount(contentModel.comment_count, "")

        // Only the icon shows the collection state; collectCountView's text is never set in this
        // class.
        if (contentModel.isCollection) {
            collectCountView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.content_detail_save_sel, 0, 0, 0
            )
        } else {
            collectCountView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.content_detail_save_nor, 0, 0, 0
            )
        }
    }

    // Replaces the action listeners with one that only shows the reviewing notice
    fun bindClickListeners() {
        // Must run after onFinishInflate, because the views are null before that and these calls
        // would do nothing.
        val statusClickListener = OnClickListener {
            AppHelper.showToastText(AppHelper.getString5(R.string.community_status_reviewing))
        }

        (commentCountView?.parent as? View)?.setOnClickListener(statusClickListener)
        (praiseCountView?.parent as? View)?.setOnClickListener(statusClickListener)
        (collectCountView?.parent as? View)?.setOnClickListener(statusClickListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering in onDetachedFromWindow limits the subscription to
        // the attached period, so events posted while detached are missed.
        EventPoster.registerSubscriber(this)
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionEvent(event: CollectionEvent) {
        // Events for other content ids are ignored.
        if (event.contentId == contentModel?.content_id) {
            // Stores the event's state in collect as 1 or 0, then rebinds from the updated model.
            contentModel?.collect = if (event.isCollection) 1 else 0
            bindContent(contentModel)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventPoster.unregisterSubscriber(this)
    }

    /** Turns this view and every view inside it off, so none of them takes taps any more. */
    fun disable() {
        disableTree(this)
    }

    private fun disableTree(view: android.view.View) {
        // Works depth-first: this view first, then every descendant of each ViewGroup. Click
        // listeners stay attached; only the enabled state changes.
        view.isEnabled = false
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                disableTree(view.getChildAt(i))
            }
        }
    }
}
