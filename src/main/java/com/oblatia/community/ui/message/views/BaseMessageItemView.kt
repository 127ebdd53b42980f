/*
 * Provides the shared row view for a message list: the constructor inflates the layout chosen by
 * the subclass, looks up the common header views and builds the avatar image options, and bind()
 * fills them from a FeedsItem. bind() runs a fixed sequence of title, top space, background,
 * avatar, name, the bindContent hook, time and the bindExtra hook, then hands the row to the
 * listener for tracking. Subclasses supply the layout id and the two hooks. Any id missing from
 * that layout leaves its field null, and every update to it is skipped through safe calls.
 */
package com.oblatia.community.ui.message.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.model.FeedBiModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.account.AccountAction
import com.oblatia.period.base.widget.CircleUserView
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ViewInflater

abstract class BaseMessageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
), View.OnClickListener {
    /**
     * Stays null until setItemActionClickListener or a direct assignment sets it; while it is
     * unset, taps and the tracking call are dropped.
     */
    var mListener:  FeedsAdapterCallback<FeedsItem>? = null
    var mHeadImageLoadParams: ImageOptions? = null
    /**
     * Holds the user id of the item bound last (0 before the first bind); onClick reports this
     * value.
     */
    var mUserId = 0L
     var mContainLayout:LinearLayout? = null
     var mTvTitle: TextView? = null
     var mViewTopSpace: View? = null
     var mViewLine: View? = null
     var mMainLayout: ConstraintLayout? = null
     var mCircleUserView: CircleUserView? = null
     var mTvName: TextView? = null
     var mTvContent: TextView? = null
     var mTvTime: TextView? = null

    /**
     * This block runs inside the base constructor, so the getLayoutId and initHeadImageParams
     * overrides execute before any subclass property initializer and must not read subclass
     * fields.
     */
    init {
        ViewInflater.getLayoutInflater2().inflate(getLayoutId(), this)
        mContainLayout = findViewById(R.id.layout_contain)
        mTvTitle = findViewById(R.id.tv_title)
        mViewTopSpace = findViewById(R.id.view_top_space)
        mViewLine = findViewById(R.id.view_line)
        mMainLayout = findViewById(R.id.layout_main)

        mCircleUserView = findViewById(R.id.iv_head)
        mTvName = findViewById(R.id.tv_name)
        mTvContent = findViewById(R.id.tv_content)
        mTvTime = findViewById(R.id.tv_time)

        initHeadImageParams()

        // Avatar and name share this view as their listener; onClick tells them apart by identity.
        mCircleUserView?.setOnClickListener(this)
        mTvName?.setOnClickListener(this)
    }

    /**
     * The read and bottom flags pick the corner shape, for example position 0, read status 1 and
     * bottom gives the fully rounded selector, while position 0, read status 0 and bottom falls
     * through to the bottom-radius selector.
     */
    private fun updateBackground(_model: FeedsItem?, _position: Int) {
        if (_model == null) return
        //如果是底部
        var resId = if (_model.isFeedsBottom && _position == 0 && _model.feedsReadStatus == 1) {
            R.drawable.community_all_white_selector_with_round
        } else if (_position == 0 && _model.feedsReadStatus == 1) {
            R.drawable.community_follow_first_feed_radius_selector
        } else if (_model.isFeedsBottom) {
            R.drawable.community_follow_bottom_feed_radius_selector
        } else {
            R.drawable.community_all_white_selector
        }
        // The background is applied through the skin manager rather than set directly on the view.
        SkinManager2.getInstance().setViewBackground(mMainLayout, resId)
    }

    private fun updateAvatar(_model: FeedsItem) {
        mCircleUserView?.showAvatar(
            _model.feedsAvatar,
            DeviceUtils2.dpToPx(
                AppContextHolder.getContext(),
                36f
            ), AccountAction.NORMAL_ACCOUNT.accountType,
            0, 0, 12, 0, 0, false, mHeadImageLoadParams
        )

        //头像下的v标
        mCircleUserView?.userBadgeImageView?.reset()
    }

    private fun updateName(_model: FeedsItem) {
        // A null screen name and an empty one both fall back to the localized default nickname.
        var name = _model.feedsScreenName ?: ""
        if (CommunityFormatUtils.isEmpty(name)) name =
            DynamicLangController.getString(R.string.community_default_nickname)

        mTvName?.setText(name)
    }

    private fun updateTime(_model: FeedsItem) {
        mTvTime?.setText(CommunityFormatUtils.formatPublishTime(_model.feedsTime))
    }

    private fun updateTitle(_model: FeedsItem?) {
        if (_model == null) return

        val titleStr: String = getTitleText(_model)
        // The divider line is shown and hidden together with the title.
        val visible =
            if (CommunityFormatUtils.isEmpty(titleStr) || !_model.isFeedsShowTitle) View.GONE else View.VISIBLE
        mTvTitle?.text = titleStr
        mTvTitle?.visibility = visible
        mViewLine?.visibility = visible
    }

    private fun updateTopSpace(_model: FeedsItem?, _position: Int) {
        if (_model == null) return

        // Adds spacing above a titled group unless the group starts the list at position 0.
        mViewTopSpace?.visibility =
            if (_model.isFeedsShowTitle && _position != 0) VISIBLE else GONE
    }

    /**
     * Only read status 0 or 1 with the show-title flag set produces text; any other combination
     * returns an empty string, which updateTitle turns into GONE.
     */
    private fun getTitleText(_model: FeedsItem?): String {
        if (_model == null) return ""
        var result = ""
        if (_model.feedsReadStatus == 0 && _model.isFeedsShowTitle) {
            result =
                DynamicLangController.getString(R.string.community_new_title)
        } else if (_model.feedsReadStatus == 1 && _model.isFeedsShowTitle) {
            result =
                DynamicLangController.getString(R.string.community_history_title)
        }
        return result
    }


    fun bind(_model: FeedsItem?, _position: Int) {
        if (_model == null) return

        // Set before the other updates so that a later tap reports this item's user.
        mUserId = _model.feedsUserId

        //分割标题
        updateTitle(_model)

        updateTopSpace(_model, _position)

        updateBackground(_model, _position)

        //头像
        updateAvatar(_model)

        //名字
        updateName(_model)

        bindContent(_model)
        //时间
        updateTime(_model)

        bindExtra(_model)
        // The row position goes into the tracking model along with the two constants, and the
        // listener receives it with the container layout.
        val biModel: FeedBiModel = FeedBiModel(1, -1, _position)
        mListener?.bindFeedBi(biModel, _model, mContainLayout)
    }

    abstract fun getLayoutId(): Int

    abstract fun bindContent(_model: FeedsItem)

    abstract fun bindExtra(_model: FeedsItem)

    /**
     * Subclasses may override this to build further image options, but it is called from the base
     * constructor.
     */
    open fun initHeadImageParams() {
        mHeadImageLoadParams = ImageOptions().apply {
            width = DeviceUtils2.dpToPx(
                AppContextHolder.getContext(),
                36f
            )
            height = DeviceUtils2.dpToPx(
                AppContextHolder.getContext(),
                36f
            )
            roundAsCircle = true
            defaultHolder = R.color.black_f
            animated = false
        }
    }


    /**
     * Taps on any other view are ignored.
     */
    override fun onClick(v: View?) {
        if (v == mTvName || v == mCircleUserView) {
            mListener?.onUserClick(mUserId)
        }
    }



    fun setItemActionClickListener(listener: FeedsAdapterCallback<FeedsItem>) {
        this.mListener = listener
    }
}
