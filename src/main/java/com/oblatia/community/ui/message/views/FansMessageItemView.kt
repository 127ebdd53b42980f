/*
 * Shows a "followed you" notification row with a follow button, built on the base row view.
 * bindContent writes fixed localized text, and bindExtra binds the follow button to the item and
 * hides it when the item's user is the current user.
 */
package com.oblatia.community.ui.message.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.ui.contentdetail.view.FollowStatusListener
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.views.CommunityFollowButton
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2

class FansMessageItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    BaseMessageItemView(context, attrs, defStyleAttr) {
    /**
     * This lookup works because the base constructor has already inflated this class's layout
     * before subclass initializers run.
     */
    private var followButton: CommunityFollowButton? = findViewById(R.id.followBtn)


    init {
        followButton?.apply { setIgnoreBlock(true) }

        // The minimum width is converted from 36dp to pixels.
        followButton?.apply { setMinWidth(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36f)) }
    }

    override fun getLayoutId(): Int = R.layout.community_item_layout_fans_message


    override fun bindContent(_model: FeedsItem) {
        mTvContent?.let {
            it.text = DynamicLangController.getString(R.string.community_message_follow_you)
        }
    }

    override fun bindExtra(_model: FeedsItem) {
        // 如果是本人，则不展示关注按钮
        updateFollowButton(_model)
    }

    private fun updateFollowButton(item: FeedsItem) {
        // Each bind resets the follow listener to mListener, which replaces any listener passed to
        // setOnFollowClickListener.
        followButton?.setOnFollowClickListener(mListener)
        followButton?.bindFeedsModel(item)

        followButton?.visibility =
            if (item.feedsUserId == CommunityHelper.getUserId()) View.GONE else View.VISIBLE
    }

    /**
     * Lets callers attach a follow listener directly; the next bind replaces it with mListener.
     */
    fun setOnFollowClickListener(listener: FollowStatusListener?) {
        followButton?.setOnFollowClickListener(listener)
    }
}
