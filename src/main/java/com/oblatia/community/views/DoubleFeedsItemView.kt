/*
 * Renders one post as a card in a two-column feed and keeps its like state in step with the rest
 * of the app. The adapter calls setItemActionClickListener and then bind for each item. bind
 * stores the item, position and params, then runs a chain of bind* helpers that size the cover
 * image, fill the text and toggle visibility according to the feed's fromType. A tap on the like
 * area changes the FeedsItem and the like views here and reports to the adapter callback. The two
 * @Subscribe handlers apply like changes made elsewhere, matched by item type and id.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import app.feeds.constants.CommunityStatus
import app.helpers.AppHelper
import com.oblatia.community.R
import com.oblatia.community.controller.CommunityConfigHelper
import com.oblatia.community.event.PraiseEvent
import com.oblatia.community.event.PraiseTreadEvent
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.model.FeedBiModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.util.EmojiVisibleUtil
import com.oblatia.community.util.ImageUtils2
import com.oblatia.community.util.LazyConfig
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.account.AccountAction
import com.oblatia.period.base.widget.CircleUserView
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.third.roundcorners.RoundLinearLayout
import community.feed.log.FeedTypeChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 双列动态列表项视图
 * 用于双列瀑布流布局中展示单个帖子
 */
class DoubleFeedsItemView : BaseView {

    /**
     * Kotlin runs the property initializers before this body, so loadFailColors already exists
     * when it is filled. Inflation must come before initViews, because findViewById only finds
     * children once the layout has been inflated.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.community_layout_view_doublefeeds, this)
        initOptions()
        fillLoadFailColors()
        initViews()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * These fields are empty until bind gets a non-null item and non-null params. The click
     * listeners and event handlers read them later, so each of them checks feed first.
     */
    private var feed: FeedsItem? = null
    private var position: Int = 0
    private var params: ExtentionParamsModel? = null
    private var actionListener: FeedsAdapterCallback<FeedsItem>? = null
    /**
     * Holds the first hashtag of the current item, or null if there is none. bind reads it to set
     * topical_id in the tracking model.
     */
    private var hashTag: CommunityHashTagModel? = null

    // UI 组件
    private var roundLayout: RoundLinearLayout? = null
    private var backgroundView: View? = null
    private var imageView: LoaderImageView? = null
    private var titleView: TextView? = null
    private var subjectView: TextView? = null
    private var recallTagInfoView: TextView? = null
    private var avatarView: CircleUserView? = null
    private var nicknameView: TextView? = null
    private var praiseLayout: LinearLayout? = null
    private var praiseIcon: ImageView? = null
    private var tvPraise: TextView? = null
    private var deleteLayout: LinearLayout? = null
    private var editView: TextView? = null
    private var statusView: TextView? = null
    private var reviewCountView: TextView? = null

    // 图片加载相关
    private var avatarOptions: ImageOptions? = null
    /**
     * This one options object is reused for every bind. Its width, height and placeholderColor are
     * overwritten per item in bindImage.
     */
    private var imageOptions: ImageOptions? = null
    /**
     * Filled once from CommunityHelper at construction. bindImage picks a random entry from it as
     * the image placeholder.
     */
    private val loadFailColors: MutableList<Int> = mutableListOf()


    // 每个 item 的宽度：（屏幕宽度 - 32dp）/ 2
    private val itemWidth: Int =
        (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) -
                DeviceUtils2.dpToPx(AppContextHolder.getContext(), 32f)) / 2

    private fun initOptions() {
        avatarOptions = ImageOptions().apply {
            width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f)
            height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f)
            cacheEnabled = true
            placeholderColor = R.color.black_f
            animated = false
        }

        imageOptions = ImageOptions().apply {
            // Uses the same scale-type rule as imageView in initViews, so the loader and the view
            // agree on cropping or fitting.
            scaleType = if (CommunityConfigHelper.isCutShortImage()) {
                ImageView.ScaleType.CENTER_CROP
            } else {
                ImageView.ScaleType.FIT_CENTER
            }
            cacheEnabled = true
            animated = false
        }
    }

    private fun initViews() {
        subjectView = findViewById(R.id.tv_subject)
        roundLayout = findViewById(R.id.roundLinearLayout)
        recallTagInfoView = findViewById(R.id.tv_recall_tag_info)
        backgroundView = findViewById(R.id.view_backgound)
        titleView = findViewById(R.id.tv_title)
        if (AppHelper.isFlagEnabled()) {
            titleView?.textAlignment = View.TEXT_ALIGNMENT_INHERIT
        }
        imageView = findViewById(R.id.iv_image)
        imageView?.scaleType = if (CommunityConfigHelper.isCutShortImage()) {
            ImageView.ScaleType.CENTER_CROP
        } else {
            ImageView.ScaleType.FIT_CENTER
        }
        avatarView = findViewById(R.id.vi_icon)
        nicknameView = findViewById(R.id.tv_nickname)
        praiseIcon = findViewById(R.id.iv_praise)
        tvPraise = findViewById(R.id.tv_praise)
        praiseLayout = findViewById(R.id.vi_praise_ll)

        // The guards below run in order: no item, admin fromType, then a post under review. A post
        // under review blocks the tap on personal or draft lists, and on home lists only when the
        // post is the user's own just-published one. A blocked tap shows a toast and changes
        // nothing.
        praiseLayout?.setOnClickListener {
            val item = feed ?: return@setOnClickListener
            if (FeedTypeChecker.isAdminType(getFromType())) {
                return@setOnClickListener
            }
            if ((FeedTypeChecker.isPersonalType(getFromType())
                        || FeedTypeChecker.isDraftType(getFromType()))
                && CommunityStatus.isReviewing(item.feedsStatus ?: 1)) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.community_status_reviewing))
                return@setOnClickListener
            }

            if (FeedTypeChecker.isHomeType(getFromType())
                && item.isMyPublishNow
                && CommunityStatus.isReviewing(item.feedsStatus ?: 1)) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.community_status_reviewing))
                return@setOnClickListener
            }

            // The tap toggles the current state, so a post already liked gets an unlike.
            val toPraise = !item.isPraise

            // Only list-type feeds report the tap through onItemClick. Every tap that passes the
            // guards also calls onPraiseClick.
            if (FeedTypeChecker.isListType(getFromType())) {
                // 5：点赞，8：取消点赞
                actionListener?.onItemClick(
                    position,
                    item,
                    if (toPraise) 5 else 8
                )
            }

            // notifyPraiseListener reads feed's type, id and user id, not its like state. doPraise
            // comes before updatePraiseView so the count shown is the one after doPraise has run.
            notifyPraiseListener(toPraise)
            item.doPraise(toPraise)
            updatePraiseView(toPraise, item.feedsLikeCount)
        }

        deleteLayout = findViewById(R.id.layout_delete)
        deleteLayout?.setOnClickListener {
            // With no feed bound, the delete request goes out with id 0L.
            actionListener?.delete(feed?.feedsId ?: 0L, position)
        }
        editView = findViewById(R.id.tv_edit)
        editView?.setOnClickListener {
            actionListener?.onFeedModelChanged(feed)
        }
        statusView = findViewById(R.id.tv_status)
        reviewCountView = findViewById(R.id.tv_review_count)
    }

    /**
     * Returns true on an admin fromType for any user, or on a personal fromType when the post
     * belongs to the current user. isOwnFeed below applies exactly the same test.
     */
    private fun canManageFeed(feedsUserId: Long): Boolean {
        val currentType = getFromType()
        return (FeedTypeChecker.isPersonalType(currentType) && feedsUserId == CommunityHelper.getUserId())
                || FeedTypeChecker.isAdminType(currentType)
    }

    private fun isOwnFeed(feedsUserId: Long) : Boolean {
        val currentType = getFromType()
        return (FeedTypeChecker.isPersonalType(currentType) && feedsUserId == CommunityHelper.getUserId())
                || FeedTypeChecker.isAdminType(currentType)
    }

    /**
     * Returns without changing any state when item or params is null, so the view keeps its
     * previous contents.
     */
    fun bind(item: FeedsItem?, position: Int, params: ExtentionParamsModel?) {
        if (item == null) return
        if (params == null) return
        feed = item
        this.position = position
        this.params = params

        bindTitle(item)
        bindAvatar(item)
        bindNickname(item)
        bindPraise(item)
        bindImage(item)
        updateEditViews()
        bindStatus(item)
        bindReviewCount(item)
        bindRecallTag(item)
        // bindHashTag must run before the tracking model is built, so that topical_id comes from
        // this item and not from the last item shown in this recycled view.
        bindHashTag(item)
        // topical_id is set only when a hashtag exists. Otherwise the model keeps whatever default
        // FeedBiModel gives it.
        val feedbackModel = FeedBiModel(1, -1, position)
        if (null != hashTag) {
            feedbackModel.topical_id = hashTag?.id ?: 0L
        }
        actionListener?.bindFeedBi(feedbackModel, item, roundLayout)
    }

    private fun bindAvatar(item: FeedsItem) {
        avatarView?.showAvatar(
            item.feedsAvatar,
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f),
            AccountAction.NORMAL_ACCOUNT.accountType,
            0, 0, 12, 0, 0, false,
            avatarOptions
        )
        // The badge is reset on every bind so a recycled view does not carry over a badge from an
        // earlier user.
        avatarView?.getUserBadgeImageView()?.reset()
    }

    /**
     * Image width is always itemWidth, which is (display width − 32dp) / 2. For example, a
     * 1080px-wide screen at 3x density gives (1080 − 96) / 2 = 492px. Height comes from
     * computeTargetSize, using the first image's size as parsed by ImageUtils2.
     */
    private fun bindImage(item: FeedsItem) {
        // 计算图片宽高（宽度固定为 itemWidth）
        val firstImage = item.feedImages?.let { if (it.isNotEmpty()) it[0] else "" } ?: ""
        val size = ImageUtils2.getImageSize(firstImage)
        // If the size array is null or too short, the missing width or height becomes 0.
        val imgWidth = size?.let { if (it.size > 0) it[0] else 0 } ?: 0
        val imgHeight = size?.let { if (it.size > 1) it[1] else 0 } ?: 0
        val height = ImageUtils2.computeTargetSize(itemWidth, imgWidth, imgHeight)

        imageView?.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            width = itemWidth
            this.height = height
        }

        // The background view gets the same width and height as the image, so it fills the image's
        // area.
        backgroundView?.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            width = itemWidth
            this.height = height
        }

        imageOptions?.width = itemWidth
        imageOptions?.height = height

        // On a non-empty color list this picks one random color. On an empty list placeholderColor
        // keeps the value from the previous bind.
        loadFailColors.shuffled().take(1).forEach { failColor ->
            imageOptions?.placeholderColor = failColor
        }
        ImageLoader.getInstance().loadImageWithUrl(
            AppContextHolder.getContext(),
            imageView,
            firstImage,
            imageOptions,
            null
        )
    }

    private fun bindNickname(item: FeedsItem) {
        var nickname = item.feedsScreenName ?: ""
        // A nickname that CommunityFormatUtils treats as empty is replaced with the localized
        // default.
        if (CommunityFormatUtils.isEmpty(nickname)) {
            nickname = DynamicLangController.getPluginString(R.string.community_default_nickname)
        }
        nicknameView?.text = nickname
    }

    private fun bindPraise(item: FeedsItem) {
        updatePraiseView(item.isPraise, item.feedsLikeCount)
    }

    private fun bindRecallTag(item: FeedsItem) {
        val feedsRecallTagInfo = item.feedsRecallTagInfo
        val hasRecallTag = StringUtils.isNotEmpty(feedsRecallTagInfo)
        // The text is cleared when there is no tag, so a recycled view does not keep an old tag.
        recallTagInfoView?.text = if (!hasRecallTag) "" else feedsRecallTagInfo

        val config = LazyConfig
        // The tag is shown only when four things hold together: the feature is on, dev mode is
        // off, the fromType is a home type and a tag exists.
        val visibility = if (config.isRecallTagEnabled()
            && !config.isDevMode()
            && FeedTypeChecker.isHomeType(getFromType()) && hasRecallTag) View.VISIBLE else View.GONE
        recallTagInfoView?.visibility = visibility
    }

    private fun bindReviewCount(feed: FeedsItem?) {
        if (feed == null) return
        val visibility =
            if (canManageFeed(feed.feedsUserId)) View.VISIBLE else View.GONE
        reviewCountView?.visibility = visibility
        // The count is formatted with "0" as the second argument to formatCount.
        reviewCountView?.text = CommunityFormatUtils.formatCount(feed.reviewCount, "0")
    }

    /**
     * Delete and edit are shown only on a my-feed fromType. updatePraiseView hides the like area
     * under the same condition, so the two sets of controls never show together.
     */
    private fun updateEditViews() {
        val isMyFeedType = FeedTypeChecker.isMyFeedType(getFromType())
        deleteLayout?.visibility = if (isMyFeedType) View.VISIBLE else View.GONE
        editView?.visibility = if (isMyFeedType) View.VISIBLE else View.GONE
    }

    private fun bindStatus(feed: FeedsItem?) {
        if (feed == null) return
        // An empty server status text falls back to the text CommunityStatus gives for
        // feedsStatus.
        var statusText = feed.feedStatusText ?: ""
        if (CommunityFormatUtils.isEmpty(statusText)) {
            statusText = CommunityStatus.getStatusText(feed.feedsStatus)
        }
        // Hidden when the feed is not the user's own (see canManageFeed), when the status text is
        // empty, or when feedsStatus is 1.
        val visibility = if (isOwnFeed(feed.feedsUserId) && statusText.isNotEmpty() && feed.feedsStatus != 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        statusView?.visibility = visibility
        statusView?.text = statusText
    }

    private fun bindHashTag(item: FeedsItem) {
        val hashTagList = item.feedsHashTagList
        // Only the first hashtag is used. A null first entry is handled the same as an empty list.
        if (hashTagList != null && hashTagList.isNotEmpty() && hashTagList[0] != null) {
            hashTag = hashTagList[0]
            subjectView?.text = hashTag?.name
            subjectView?.visibility = View.VISIBLE
        } else {
            hashTag = null
            subjectView?.visibility = View.GONE
        }
    }

    private fun bindTitle(item: FeedsItem) {
        var title = item.feedsTitle
        // 双列样式若无标题，用内容作为标题填充
        if (title.isEmpty()) {
            title = item.feedsContent
        }
        titleView?.text = EmojiVisibleUtil.buildEmojiSpannable(title)
        EmojiVisibleUtil.fixEllipsisEmoji(titleView)
        titleView?.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Called from bind, from a like tap and from both event handlers. It also recomputes the like
     * area's visibility on every call.
     */
    private fun updatePraiseView(isPraise: Boolean, praiseCount: Long) {
        val textColor: Int
        val iconResId: Int
        if (isPraise) {
            textColor = SkinManager2.getInstance().getColor(R.color.community_praise_color)
            iconResId = R.drawable.content_action_like_sel
        } else {
            textColor = SkinManager2.getInstance().getColor(R.color.colour_c)
            iconResId = R.drawable.content_action_like_nor
        }

        val praiseTitle = DynamicLangController.getPluginString(R.string.community_like_title)
        // The localized like title is passed to formatCount along with the count.
        tvPraise?.text = CommunityFormatUtils.formatCount(praiseCount, praiseTitle)
        tvPraise?.setTextColor(textColor)
        praiseIcon?.setImageResource(iconResId)
        praiseLayout?.visibility = if (FeedTypeChecker.isMyFeedType(getFromType())) View.GONE else View.VISIBLE
    }

    /**
     * Falls back to 3 only while params is null. bind never stores null params.
     */
    private fun getFromType(): Int = params?.fromType ?: 3

    private fun notifyPraiseListener(isPraise: Boolean) {
        actionListener?.onPraiseClick(
            isPraise,
            position,
            feed?.feedsItemType ?: 1,
            feed?.feedsId ?: 0L,
            feed?.feedsUserId ?: 0L
        )
    }

    /**
     * Clears the list before filling it, so calling this again replaces the colors rather than
     * adding to them.
     */
    private fun fillLoadFailColors() {
        loadFailColors.clear()
        loadFailColors.addAll(CommunityHelper.getLoadFailColors())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseEvent(event: PraiseEvent) {
        // Ignores events for other posts. The item is changed only when its like state differs
        // from the event's, so a repeated event does not call doPraise a second time.
        val item = feed ?: return
        if (event.item_type != item.feedsItemType) return
        if (event.contentId != item.feedsId) return
        if (item.isPraise != event.isPraise) {
            item.doPraise(event.isPraise)
            updatePraiseView(event.isPraise, item.feedsLikeCount)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseTreadEvent(event: PraiseTreadEvent) {
        val item = feed ?: return
        if (event.item_type != item.feedsItemType) return
        if (event.contentId != item.feedsId) return
        updatePraiseView(event.isPraise, event.likeCount)
    }

    /**
     * Must be set before bind, because bind sends the tracking model through this listener right
     * away.
     */
    fun setItemActionClickListener(listener: FeedsAdapterCallback<FeedsItem>) {
        this.actionListener = listener
    }
}
