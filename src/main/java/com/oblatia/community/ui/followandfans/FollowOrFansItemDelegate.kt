/*
 * Draws one row of the follow/fans list: avatar, nickname, follow button and a background shaped
 * by the row's place in the list. updateItemStyle looks up the child views and stores them in
 * fields, and bindContent then fills those fields from a FollowOrFansFeedModel. Because of this,
 * updateItemStyle must run for a view before bindContent writes to it. The avatar image options
 * are built once in init and reused for every row.
 */
package com.oblatia.community.ui.followandfans

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.feeds.constants.CommunityItemType
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.CommunityFeedDelegate
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.views.CommunityFollowButton
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.account.AccountAction
import com.oblatia.period.base.widget.CircleUserView
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.core.DeviceUtils2

/**
 * 关注/粉丝 item
 */
class FollowOrFansItemDelegate(
    activity: Activity?,
    fragment: Fragment?,
    params: ExtentionParamsModel?,
    recyclerView: RecyclerView?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?,
) : CommunityFeedDelegate<FollowOrFansFeedModel>(adapter, params, listener) {

    /**
     * Kept from the constructor; the superclass receives only the adapter, params and listener.
     */
    val activity: Activity?
    val extParams: ExtentionParamsModel?
    val recyclerView: RecyclerView?

    private var bottomSpaceView: View? = null
    /**
     * These fields hold the views found by the latest updateItemStyle call, and bindContent writes
     * into whichever views they currently point at.
     */
    private var contentLayout: LinearLayout? = null
    private var avatarView: CircleUserView? = null
    private var nameView: TextView? = null
    private var followButton: CommunityFollowButton? = null

    private var mOptions: ImageOptions? = null

    init {
        this.activity = activity
        extParams = params
        this.recyclerView = recyclerView

        // Avatar loading options: a 36 dp square drawn as a circle, with a colour placeholder and
        // no animation.
        val options = ImageOptions()
        options.width = DeviceUtils2.dpToPx(
            AppContextHolder.getContext(),
            36f
        )
        options.height = DeviceUtils2.dpToPx(
            AppContextHolder.getContext(),
            36f
        )
        options.circle = true
        options.placeholder = R.color.black_f
        options.animated = false
        mOptions = options
    }

    override fun getItemType(): Int =
        CommunityItemType.ITEM_TYPE_1

    override fun getLayoutRes(): Int {
        return R.layout.community_item_layout_follow_or_fans
    }

    override fun updateItemStyle(
        view: View?,
        isFirstInit: Boolean,
    ) {
        contentLayout = view?.findViewById(R.id.content_layout)
        avatarView = view?.findViewById(R.id.iv_image)
        nameView = view?.findViewById(R.id.tv_name)
        followButton = view?.findViewById(R.id.followBtn)
        followButton?.setIgnoreBlock(true)
        bottomSpaceView = view?.findViewById(R.id.view_bottom_space)
    }

    override fun bindContent(
        item: FollowOrFansFeedModel,
        position: Int
    ) {
        // The extra bottom space appears only under the row flagged as the list's last item.
        bottomSpaceView?.visibility = if (item.isBottom) View.VISIBLE else View.GONE
        updateBackground(item, position)
        bindName(item)
        bindAvatar(item)
        bindFollowButton(item)
    }

    private fun updateBackground(
        item: FollowOrFansFeedModel,
        position: Int
    ) {
        val resId: Int
        // There are four cases. A lone row (position 0 and bottom) is rounded on every side.
        // Position 0 alone gets the first-row shape, a bottom row gets the last-row shape, and all
        // other rows get plain white. For example, in a three-row list, positions 0, 1 and 2
        // (bottom) get the first, plain and bottom shapes.
        if (position == 0 && item.isBottom) {
            // 只有一个item
            resId = R.drawable.community_all_white_selector_with_round
        } else if (position == 0) {
            resId = R.drawable.community_follow_first_feed_radius_selector
        } else if (item.isBottom) {
            resId = R.drawable.community_follow_bottom_feed_radius_selector
        } else {
            resId = R.drawable.community_all_white_selector
        }
        SkinManager2.getInstance().setDrawable(contentLayout, resId)
    }

    private fun bindFollowButton(item: FollowOrFansFeedModel) {
        // Listener and model are set again on every bind, since one button view is rebound to
        // different users.
        followButton?.setOnFollowClickListener(listener)
        followButton?.bindFeedsModel(item)
        // The button is hidden when the row's user_id equals CommunityHelper.getUserId().
        followButton?.visibility = if (item.user_id == CommunityHelper.getUserId()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun bindAvatar(model: FeedsItem) {
        // The size argument repeats the 36 dp used in mOptions.
        avatarView?.showAvatar(
            model.feedsAvatar,
            DeviceUtils2.dpToPx(
                AppContextHolder.getContext(),
                36f
            ),
            AccountAction.NORMAL_ACCOUNT.accountType,
            0,
            0,
            0,
            0,
            0,
            false,
            mOptions
        )
        // Reset on every bind so a badge left from a previously bound user does not stay on this
        // view.
        avatarView?.userBadgeImageView?.reset()
    }

    private fun bindName(model: FeedsItem) {
        // A null name becomes an empty string first. Then any name that
        // CommunityFormatUtils.isEmpty rejects is replaced by the localized default nickname.
        var nameStr = model.feedsScreenName ?: ""
        if (CommunityFormatUtils.isEmpty(nameStr)) {
            nameStr = DynamicLangController.getString(R.string.community_default_nickname)
        }
        nameView?.text = nameStr
    }
}
