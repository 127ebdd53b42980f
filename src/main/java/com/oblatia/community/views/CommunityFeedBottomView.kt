/*
 * Shows a feed item's like and dislike buttons with a like count that animates from its old value
 * to its new one, and keeps them matched to the same content shown elsewhere through EventBus. A
 * tap is checked for a logged-in user, dropped while busy, reported to the NewsFeedbackListener,
 * written into the held CommunityFeedModel, animated, and posted as a PraiseEvent or TreadEvent.
 * Incoming PraiseEvent, TreadEvent and PraiseTreadEvent for the same item type and content id
 * rewrite the model and set every view to its resting state without animation. bindModel or
 * setInitialState must run first, since a logged-in tap does nothing while no model is held.
 */
package com.oblatia.community.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatia.app.common.support.UserSupport
import com.oblatia.community.R
import com.oblatia.community.event.PraiseEvent
import com.oblatia.community.event.PraiseTreadEvent
import com.oblatia.community.event.TreadEvent
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.sdk.core.DeviceUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles clicks for its own two button layouts in onClick, choosing the action by view id.
 */
class CommunityFeedBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseView(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * During a praise change tvPraiseCount holds the lower count and tvPraiseCount2 the higher
     * one. The swap animation slides one out while the other slides in, and at rest their alpha
     * picks which one shows.
     */
    private var tvPraiseCount: TextView? = null
    private var tvPraiseCount2: TextView? = null
    private var praiseLayout: RelativeLayout? = null
    private var treadLayout: RelativeLayout? = null
    /**
     * Each button has a normal icon and a selected icon. The selected one is faded and scaled by
     * the animations and hidden with GONE when cleared.
     */
    private var ivPraiseNor: ImageView? = null
    private var ivPraiseSel: ImageView? = null
    private var ivTreadNor: ImageView? = null
    private var treadSelView: ImageView? = null
    /**
     * Null until bindModel or setInitialState runs. The handlers read and rewrite its content's
     * like, unlike and like_count in place.
     */
    private var feedModel: CommunityFeedModel? = null
    var mFeedBottomOnClickListener: NewsFeedbackListener? = null
    /**
     * Handed back to the listener unchanged. setInitialState leaves it at its previous value.
     */
    private var position = 0
    private val animDuration = 300L
    /**
     * True from an accepted tap until an icon animation ends or is cancelled, and taps in between
     * are dropped. Whichever icon animation finishes first clears it.
     */
    private var busy = false
    /**
     * Pixel offsets for the icon bounce (4dp) and the count slide (10dp), converted once at
     * construction.
     */
    private val dip4: Float = DeviceUtils.dpToPx(getContext(), 4f).toFloat()
    private val dip10: Float = DeviceUtils.dpToPx(getContext(), 10f).toFloat()
    /**
     * Carried in every posted event. Only HOME_FEED_ITEM also sends onItemClick on praise.
     */
    private var pageFrom: PageFrom = PageFrom.HOME_FEED_ITEM

    init {
        initViews()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    private fun initViews() {
        // Inflates into this view itself, so the ids looked up next are found among its children.
        ViewFactory.getInstance(context).layoutInflater.inflate(
            R.layout.community_feed_bottom_view, this
        )
        tvPraiseCount = findViewById(R.id.tv_praise_count) as TextView?
        tvPraiseCount2 = findViewById(R.id.tv_praise_count2) as TextView?
        praiseLayout = findViewById(R.id.rl_praise_layout) as RelativeLayout?
        treadLayout = findViewById(R.id.rl_tread_layout) as RelativeLayout?
        ivPraiseNor = findViewById(R.id.iv_praise_nor) as ImageView?
        ivPraiseSel = findViewById(R.id.iv_praise_sel) as ImageView?
        ivTreadNor = findViewById(R.id.iv_tread_nor) as ImageView?
        treadSelView = findViewById(R.id.iv_tread_sel) as ImageView?
        praiseLayout?.setOnClickListener(this)
        treadLayout?.setOnClickListener(this)
        registerEventBus()
    }

    override fun onClick(v: View?) {
        // A user id of zero or below counts as logged out. The tap then opens login and changes no
        // state, so busy stays false.
        if (UserSupport.getInstance().getUserId(context) <= 0) {
            val intelCommunityProtocol = ProtocolInterpreter.getDefault()
                .create(IntelCommunityProtocol::class.java)
            intelCommunityProtocol.jumpToLoginActivity(context)
            return
        }
        when (v?.id) {
            R.id.rl_praise_layout -> {
                handleLikeClick(true)
            }

            R.id.rl_tread_layout -> {
                handleLikeClick(false)
            }

            else -> {}
        }
    }

    /**
     * Ignored while busy or when no model is held. busy is set before the work starts, and only
     * the icon animation listener clears it.
     */
    private fun handleLikeClick(isPraise: Boolean) {
        if (busy) return //操作中
        feedModel?.let {
            busy = true
            if (isPraise) {//点赞
                handlePraise(it)
            } else {//点踩
                handleTread(it)
            }
        }
    }

    /**
     * 处理点赞
     */
    private fun handlePraise(feedModel: CommunityFeedModel) {
        // Only on the home feed is the tap also reported as an item click, with 8 when the item
        // was already praised and 5 otherwise.
        if (pageFrom == PageFrom.HOME_FEED_ITEM) {
            mFeedBottomOnClickListener?.onItemClick(
                position,
                feedModel,
                if (feedModel.isPraise) 8 else 5
            )
        }
        // The listener receives the target state, the inverse of the current isPraise, and ids
        // that default to 0 when content or publisher is missing.
        mFeedBottomOnClickListener?.onPraiseClick(
            !feedModel.isPraise,
            position,
            feedModel.item_type,
            feedModel.content?.content_id ?: 0,
            feedModel.content?.publisher?.user_id ?: 0
        )
        // The count and texts are updated before dispatchLikeEvent, so the posted PraiseEvent
        // carries the new like_count.
        updateLikeCount(feedModel, !feedModel.isPraise)
        dispatchLikeEvent(true, !feedModel.isPraise)
        // like and unlike are written last because the calls above read the current isPraise and
        // isTread as the old state. Praising also clears unlike, matching the tread icon being
        // faded out in dispatchLikeEvent, while unpraising leaves unlike as it is.
        if (feedModel.isPraise) {
            feedModel.content?.like = 0
        } else {
            feedModel.content?.like = 1
            feedModel.content?.unlike = 0
        }
    }

    /**
     * 处理点踩
     */
    private fun handleTread(feedModel: CommunityFeedModel) {
        // Unlike praise, this sends no onItemClick and passes no publisher id.
        mFeedBottomOnClickListener?.onTreadClick(
            !feedModel.isTread,
            position,
            feedModel.item_type,
            feedModel?.content?.content_id ?: 0
        )
        dispatchLikeEvent(false, !feedModel.isTread)
        //取消点踩
        if (feedModel.isTread) {
            feedModel.content?.unlike = 0
        } else {//点踩
            // Treading an item that is praised also takes back the like and lowers the count, so
            // 12 becomes 11. This happens after dispatchLikeEvent has already started the count
            // swap.
            if (feedModel.isPraise) {//已点赞的情况下，也执行取消点赞操作
                updateLikeCount(feedModel, false)
            }
            feedModel.content?.unlike = 1
            feedModel.content?.like = 0
        }
    }

    /**
     * Fills both count views for the swap. Praising at 9 puts 9 in tvPraiseCount and 10 in
     * tvPraiseCount2 and stores 10. Unpraising at 10 puts 10 in tvPraiseCount2 and 9 in
     * tvPraiseCount and stores 9. Unpraising at 0 keeps 0. Both views are made visible because
     * animateCountSwap hides one with GONE when it ends.
     */
    private fun updateLikeCount(feedModel: CommunityFeedModel, isPraise: Boolean) {
        var likeCount = feedModel.content?.like_count ?: 0L
        tvPraiseCount?.visibility = View.VISIBLE
        tvPraiseCount2?.visibility = View.VISIBLE
        if (isPraise) {
            tvPraiseCount?.text = CommunityFormatUtils.formatCount(likeCount, "")
            likeCount++
            tvPraiseCount2?.text = CommunityFormatUtils.formatCount(likeCount, "")
        } else {
            tvPraiseCount2?.text = CommunityFormatUtils.formatCount(likeCount, "")
            likeCount--
            if (likeCount < 0) likeCount = 0 //保护处理
            tvPraiseCount?.text = CommunityFormatUtils.formatCount(likeCount, "")
        }
        feedModel.content?.like_count = likeCount
    }

    /**
     * Runs before the model flags are rewritten, so isTread and isPraise here still give the old
     * state, and an earlier opposite choice is animated away. The count swap then runs, and the
     * event is posted with isCheck as the new state.
     */
    private fun dispatchLikeEvent(isPraise: Boolean, isCheck: Boolean) {
        if (isPraise) {
            playPraiseAnim(isCheck)
            if (feedModel?.isTread == true) {//已点踩
                playTreadAnim(false)//老的点踩需要恢复
            }
        } else {
            playTreadAnim(isCheck)
            if (feedModel?.isPraise == true) {//已点赞
                playPraiseAnim(false)//老的点赞需要恢复
            }
        }
        animateCountSwap(isPraise, isCheck)
        if (isPraise) {
            EventBus.getDefault().post(
                PraiseEvent(
                    isPraise = isCheck,
                    likeCount = feedModel?.content?.like_count ?: 0,
                    contentId = feedModel?.content?.content_id ?: 0,
                    pageFrom = pageFrom
                )
            )
        } else {
            EventBus.getDefault().post(
                TreadEvent(
                    isTread = isCheck,
                    contentId = feedModel?.content?.content_id ?: 0,
                    pageFrom = pageFrom
                )
            )
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun playTreadAnim(isCheck: Boolean) {
        // The icon is made visible at the animation's starting alpha straight away. The run is
        // posted so the pivot is worked out from the view's laid-out width.
        treadSelView?.let { imageView ->
            imageView.visibility = View.VISIBLE
            imageView.alpha = if (isCheck) 0f else 1f
            imageView.post { runTreadAnim(imageView, isCheck) }
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun playPraiseAnim(isCheck: Boolean) {
        ivPraiseSel?.let { imageView ->
            imageView.visibility = View.VISIBLE
            imageView.alpha = if (isCheck) 0f else 1f
            imageView.post { runPraiseAnim(imageView, isCheck) }
        }
    }

    /**
     * The pivot sits at top centre and the icon starts 4dp up, so a checked tread icon drops into
     * place while growing from 60% as the normal icon fades out. Unchecking only fades the
     * selected icon.
     */
    private fun runTreadAnim(panImageView: ImageView, isCheck: Boolean) {
        panImageView.pivotX = panImageView.width.toFloat() / 2f
        panImageView.pivotY = 0f
        val animatorSet: MutableList<Animator> = ArrayList()
        val alphaAnim: ObjectAnimator
        if (isCheck) {
            alphaAnim = ObjectAnimator.ofFloat(panImageView, "alpha", 0f, 1f)
        } else {//隐藏
            alphaAnim = ObjectAnimator.ofFloat(panImageView, "alpha", 1f, 0f)
        }
        animatorSet.add(alphaAnim)
        if (isCheck) { //显示放大动画
            val scaleXAnim = ObjectAnimator.ofFloat(panImageView, "scaleX", 0.6f, 1.0f)
            val scaleYAnim = ObjectAnimator.ofFloat(panImageView, "scaleY", 0.6f, 1.0f)
            val transAnim =
                ObjectAnimator.ofFloat(
                    panImageView,
                    "translationY",
                    -dip4,
                    0f
                )
            val alphaAnim2 = ObjectAnimator.ofFloat(ivTreadNor, "alpha", 1f, 0f)
            animatorSet.add(scaleXAnim)
            animatorSet.add(scaleYAnim)
            animatorSet.add(transAnim)
            animatorSet.add(alphaAnim2)
        }
        playAnimators(panImageView, ivTreadNor, isCheck, animatorSet)
    }

    private fun runPraiseAnim(panImageView: ImageView, isCheck: Boolean) {
        // The pivot sits at bottom centre and the icon starts 4dp down, so a checked praise icon
        // grows upward into place, the mirror of runTreadAnim.
        panImageView.pivotX = panImageView.width.toFloat() / 2f
        panImageView.pivotY = panImageView.height.toFloat()
        val animatorSet: MutableList<Animator> = ArrayList()
        val alphaAnim = if (isCheck) {
            ObjectAnimator.ofFloat(panImageView, "alpha", 0f, 1f)
        } else {//隐藏
            ObjectAnimator.ofFloat(panImageView, "alpha", 1f, 0f)
        }
        animatorSet.add(alphaAnim)
        if (isCheck) { //显示放大动画
            val scaleXAnim = ObjectAnimator.ofFloat(panImageView, "scaleX", 0.6f, 1.0f)
            val scaleYAnim = ObjectAnimator.ofFloat(panImageView, "scaleY", 0.6f, 1.0f)
            val transAnim =
                ObjectAnimator.ofFloat(panImageView, "translationY", dip4, 0f)
            val alphaAnim2 = ObjectAnimator.ofFloat(ivPraiseNor, "alpha", 1f, 0f)
            animatorSet.add(scaleXAnim)
            animatorSet.add(scaleYAnim)
            animatorSet.add(transAnim)
            animatorSet.add(alphaAnim2)
        }
        playAnimators(panImageView, ivPraiseNor, isCheck, animatorSet)
    }

    /**
     * Plays the whole list together, 300ms for each animator.
     */
    private fun playAnimators(
        selImageView: View,
        norImageView: View?,
        isCheck: Boolean,
        animList: Collection<Animator>
    ) {
        for (anim in animList) {
            anim.duration = animDuration
        }
        val set = AnimatorSet()
        set.playTogether(animList)
        set.start()
        // The listener is added after start(). The end callback still fires because the set
        // finishes on later frames.
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // On end, a cleared icon is removed with GONE, the normal icon's alpha (faded by
                // the check animation) goes back to 1, and taps are accepted again. Cancel only
                // clears busy and leaves visibility as the animation left it.
                selImageView.visibility = if (isCheck) View.VISIBLE else View.GONE
                norImageView?.alpha = 1f //恢复状态
                busy = false
            }

            override fun onAnimationCancel(animation: Animator) {
                busy = false
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateCountSwap(isPraise: Boolean, isCheck: Boolean) {
        // A tread changes the count only when it removes an existing praise. Otherwise there is
        // nothing to swap.
        if (!isPraise && feedModel?.isPraise != true) return
        // In new mode (praise turned on), tvPraiseCount slides up 10dp and fades out while
        // tvPraiseCount2 rises from 10dp below and fades in. Every other case runs the reverse:
        // tvPraiseCount comes down from -10dp into view and tvPraiseCount2 slides down and out.
        val isNewMode = isPraise && isCheck
        val outAnim: ObjectAnimator
        val inAnim: ObjectAnimator
        val outAlpha: ObjectAnimator
        val inAlpha: ObjectAnimator
        if (isNewMode) {
            outAnim = ObjectAnimator.ofFloat(tvPraiseCount, "translationY", 0f, -dip10)
            inAnim = ObjectAnimator.ofFloat(tvPraiseCount2, "translationY", dip10, 0f)
            outAlpha = ObjectAnimator.ofFloat(tvPraiseCount, "alpha", 1f, 0f)
            inAlpha = ObjectAnimator.ofFloat(tvPraiseCount2, "alpha", 0f, 1f)
        } else {
            outAnim = ObjectAnimator.ofFloat(tvPraiseCount, "translationY", -dip10, 0f)
            inAnim = ObjectAnimator.ofFloat(tvPraiseCount2, "translationY", 0f, dip10)
            outAlpha = ObjectAnimator.ofFloat(tvPraiseCount, "alpha", 0f, 1f)
            inAlpha = ObjectAnimator.ofFloat(tvPraiseCount2, "alpha", 1f, 0f)
        }
        outAnim.duration = animDuration
        inAnim.duration = animDuration
        outAlpha.duration = animDuration
        inAlpha.duration = animDuration
        val set = AnimatorSet()
        set.playTogether(outAnim, inAnim, outAlpha, inAlpha)
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The view that faded out is hidden. updateLikeCount and refreshLikeState make
                // both visible again.
                val hideTv = if (isNewMode) tvPraiseCount else tvPraiseCount2
                hideTv?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseEvent(event: PraiseEvent) {
        // Only events with the same item type and content id as the held model are handled.
        if (feedModel != null && event.item_type == feedModel?.feedsItemType && feedModel?.content != null && event.contentId == feedModel?.content?.content_id) {
            // Skipped when the model already has the event's praise state, so a repeated event
            // does not change the count twice. The new count is read back from the model after
            // doPraise.
            if (feedModel == null || feedModel?.isPraise != event.isPraise) {//避免本身就点赞/点踩了
                feedModel?.doPraise(event.isPraise)
                val newCount = feedModel?.content?.like_count ?: 0L
                refreshLikeState(newCount, event.isPraise, false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTreadEvent(event: TreadEvent) {
        // Also requires an actual change in tread state. If the item was praised, the like is
        // taken back and like_count drops by one, floored at 0, so 1 becomes 0 and 0 stays 0.
        if (feedModel != null && event.item_type == feedModel?.feedsItemType && feedModel?.isTread != event.isTread && feedModel?.content != null && event.contentId == feedModel?.content?.content_id) {
            val praised = feedModel?.isPraise == true
            //已点赞情况下先
            if (praised) {
                feedModel?.content?.like = 0
                feedModel?.content?.let { it.like_count = it.like_count - 1 }
                val likeCount = feedModel?.content?.like_count ?: 0L
                if (likeCount <= 0) feedModel?.content?.like_count = 0
            }
            val newCount = feedModel?.content?.like_count ?: 0L
            refreshLikeState(newCount, false, event.isTread)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseTreadEvent(event: PraiseTreadEvent) {
        // Takes the count and both flags straight from the event, with no check against the
        // current state.
        if (feedModel != null && event.item_type == feedModel?.feedsItemType && feedModel?.content != null && event.contentId == feedModel?.content?.content_id) {
            refreshLikeState(event.likeCount, event.isPraise, event.isTread)
        }
    }

    /**
     * Writes the three model fields, then sets the views to their resting state. Both counts get
     * the same text, and alpha shows tvPraiseCount2 when praised and tvPraiseCount otherwise.
     * Selected icons are shown or hidden by state, all icon translations are zeroed, and the
     * selected icons and the normal praise icon get alpha and scale 1.
     */
    private fun refreshLikeState(newCount: Long, praised: Boolean, treaded: Boolean) {
        feedModel?.content?.like_count = newCount
        feedModel?.content?.like = if (praised) 1 else 0
        feedModel?.content?.unlike = if (treaded) 1 else 0
        tvPraiseCount?.text = CommunityFormatUtils.formatCount(newCount, "")
        tvPraiseCount2?.text = tvPraiseCount?.text
        tvPraiseCount?.visibility = View.VISIBLE
        tvPraiseCount2?.visibility = View.VISIBLE
        tvPraiseCount?.translationY = 0f
        tvPraiseCount2?.translationY = 0f
        tvPraiseCount?.alpha = if (praised) 0f else 1f
        tvPraiseCount2?.alpha = if (praised) 1f else 0f
        ivPraiseSel?.visibility = if (praised) View.VISIBLE else View.GONE
        treadSelView?.visibility = if (treaded) View.VISIBLE else View.GONE
        ivPraiseSel?.translationY = 0f
        treadSelView?.translationY = 0f
        ivPraiseNor?.translationY = 0f
        ivTreadNor?.translationY = 0f
        ivPraiseSel?.alpha = 1f
        treadSelView?.alpha = 1f
        ivPraiseNor?.alpha = 1f
        treadSelView?.alpha = 1f
        ivPraiseSel?.scaleX = 1f
        treadSelView?.scaleX = 1f
        ivPraiseNor?.scaleX = 1f
        treadSelView?.scaleX = 1f
        ivPraiseSel?.scaleY = 1f
        treadSelView?.scaleY = 1f
        ivPraiseNor?.scaleY = 1f
        treadSelView?.scaleY = 1f
    }

    /**
     * 点赞监听
     */
    fun setOnIFeedBottomOnClickListener(listener: NewsFeedbackListener) {
        mFeedBottomOnClickListener = listener
    }

    /**
     * 设置初始状态。
     */
    fun setInitialState(
        contentId: Long,
        likeCount: Long,
        praise: Boolean,
        tread: Boolean,
        pageFrom: PageFrom = PageFrom.HOME_FEED_ITEM
    ) {
        // The views are refreshed first. A minimal model holding only the content fields is then
        // built, so taps and event matching work without a full feed model. Its item type is
        // whatever a new CommunityFeedModel holds, and incoming events are compared against that.
        this.pageFrom = pageFrom
        refreshLikeState(likeCount, praise, tread)
        feedModel = CommunityFeedModel().apply {
            val outerContent = CommunityFeedContentModel()
            outerContent.like_count = likeCount;
            outerContent.like = if (praise) 1 else 0;
            outerContent.unlike = if (tread) 1 else 0;
            outerContent.content_id = contentId;
            this.content = outerContent
        }
    }

    /**
     * 绑定数据
     */
    fun bindModel(communityFeedModel: CommunityFeedModel, position: Int = 0) {
        // When content is null the model is still replaced, but the views keep whatever state they
        // showed before.
        this.position = position
        feedModel = communityFeedModel
        val content = communityFeedModel.content;
        if (content != null) {
            refreshLikeState(content.like_count, communityFeedModel.isPraise, communityFeedModel.isTread)
        }
    }

}
