/*
 * Top title bar for the content detail screen, holding the back button, the author's avatar and
 * nickname, a follow button and a feedback button. bindData stores the publisher's id and fills
 * the author area only while the network is connected. Taps on the avatar or nickname send that
 * stored id to the TitleClickListener. setOnTitleClickListener also passes the same listener to
 * the follow button, and the getters expose the child views to the hosting screen.
 */
package com.oblatia.community.ui.contentdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.util.ImageLoadHelper
import com.oblatia.community.views.CommunityFollowButton
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.StringUtils
import app.helpers.AppHelper
import app.helpers.NetworkErrorUtils

/**
 * 顶部title布局
 */
class ContentTitleBarView(
    context: Context?,
    attrs: AttributeSet?) : RelativeLayout(context, attrs), View.OnClickListener {

    private var backButton: View? = null
    private var authorIcon: LoaderImageView? = null
    private var authorNickName: TextView? = null
    private var feedbackButton: View? = null
    private var authorLayout: View? = null
    private var followButton: CommunityFollowButton? = null
    /**
     * Stays 0 when there is no publisher. It is used for the self-check and for click callbacks.
     */
    private var userId: Long = 0L
    private var titleClickListener: TitleClickListener? = null

    fun bindData(contentModel: CommunityFeedContentModel?) {
        if (contentModel == null) return
        val user = contentModel.publisher
        userId = user?.user_id ?: 0L
        // When offline, nothing in the author area is touched, so it keeps its layout or
        // previously bound state. Only userId is updated.
        if (NetworkErrorUtils.isNetworkConnected()) {
            authorLayout?.visibility = View.VISIBLE
            // A null or empty screen name falls back to the default nickname string.
            authorNickName?.text = if (StringUtils.isEmpty(user?.screen_name)) {
                AppHelper.getString5(R.string.community_default_nickname)
            } else {
                user?.screen_name
            }
            ImageLoadHelper.loadImage(authorIcon, user?.avatar, 24)
            // follow_status defaults to 0 when the publisher is missing, and blockStatus is always
            // passed as 0 here.
            followButton?.updateStatus(user?.follow_status ?: 0, userId, blockStatus = 0)
            // Hides the follow button when the publisher is the current user; for example, a
            // current id of 42 and a publisher id of 42 give GONE.
            followButton?.visibility = if (CommunityHelper.getUserId() == userId) View.GONE else View.VISIBLE
        }
    }

    /**
     * A later bindData while connected makes the author layout visible again, but the feedback
     * button stays hidden.
     */
    fun hideAuthorAndFeedback() {
        authorLayout?.visibility = View.GONE
        feedbackButton?.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        backButton = findViewById(R.id.barBtnBack)
        authorIcon = findViewById(R.id.barAuthorIcon)
        authorNickName = findViewById(R.id.barAuthorNickName)
        feedbackButton = findViewById(R.id.barBtnFeedback)
        authorLayout = findViewById(R.id.barLayoutAuthor)
        followButton = findViewById(R.id.barAuthorFollow)
        followButton?.setIgnoreBlock(true)

        authorIcon?.setOnClickListener(this)
        authorNickName?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Only the avatar and nickname are registered for clicks. The id sent is the last bound
        // one, or 0 before any bindData.
        if (v == authorIcon || v == authorNickName) {
            titleClickListener?.onTitleClick(userId)
        }
    }

    /**
     * If this is called before inflation, followButton is still null and only the title listener
     * is stored. setMTitleClickListener never wires the follow button.
     */
    fun setOnTitleClickListener(listener: TitleClickListener) {
        titleClickListener = listener
        followButton?.setOnFollowClickListener(listener)
    }

    fun getBarBtnBack(): View? = backButton
    fun getBarLayoutAuthor(): View? = authorLayout
    fun getBarBtnFeedback(): View? = feedbackButton
    fun getBarBtnFollowView(): CommunityFollowButton? = followButton
    /**
     * A replacement button does not get setIgnoreBlock or the follow click listener. Later
     * bindData calls update this new reference.
     */
    fun setBarBtnFollowView(followButton: CommunityFollowButton?) {
        this.followButton = followButton
    }
    fun getMTitleClickListener(): TitleClickListener? = titleClickListener
    fun setMTitleClickListener(listener: TitleClickListener?) {
        titleClickListener = listener
    }
}
