/*
 * Base helper for content-detail screens that holds the current content model and wires up the
 * title bar. Its lifecycle is tied to the host's lifecycle owner through
 * AutoReleaseLifecycleObserver, with event-bus registration optional. bindView must run before the
 * title bar or follow helper is used. It creates a follow-enabled FollowHelper, finds the title
 * bar, and hooks the back, title and follow-change actions.
 */
package com.oblatia.community.ui.contentdetail.helper

import android.view.View
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.ui.contentdetail.view.ContentTitleBarView
import com.oblatia.community.ui.contentdetail.view.TitleClickListener
import com.oblatia.community.ui.followandfans.FollowHelper
import com.oblatia.community.ui.personal.PersonalHomeActivity
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import contentdetail.FeedsContentDetailBase

abstract class FeedsContentFragmentHelper<T : FeedsContentDetailBase<*>>(
    val ctx: T,
    registerEventBus: Boolean = false
) : AutoReleaseLifecycleObserver(ctx.lifecycleOwner, registerEventBus) {

    var followHelper: FollowHelper? = null
    var model: CommunityFeedContentModel? = null

    protected var titleBar: ContentTitleBarView? = null

    fun getContent(): CommunityFeedContentModel? = model

    fun setContent(content: CommunityFeedContentModel?) {
        model = content
    }

    fun getTitleBarView(): ContentTitleBarView? = titleBar

    open fun bindView(view: View?) {
        // A null view leaves followHelper and titleBar null.
        view ?: return
        followHelper = FollowHelper(ctx).apply { followEnabled = true }
        titleBar = view.findViewById(R.id.titleBarView)
        titleBar?.getBarBtnBack()?.setOnClickListener { onBackClicked(this, it) }
        titleBar?.setOnTitleClickListener(object : TitleClickListener {
            override fun onTitleClick(userId: Long) {
                // The user's personal home page opens only while a host activity exists.
                if (ctx.hostActivity == null) return
                PersonalHomeActivity.start(ctx.hostActivity, userId)
            }

            override fun onFollowStatusChanged(state: Int, userId: Long, preStatus: Int) {
                // The feed id is refreshed from the current model before every follow call,
                // falling back to 0 without a model.
                followHelper?.feedId = model?.content_id ?: 0
                followHelper?.followUser(state, userId, preStatus)
            }
        })
    }

    companion object {
        /**
         * The back button closes the host activity.
         */
        private fun onBackClicked(helper: FeedsContentFragmentHelper<*>, view: View) {
            helper.ctx.hostActivity?.finish()
        }
    }
}
