/*
 * Renders one follow, unfollow or unblock button, working out its text, colours, background, width
 * and loading indicator from a follow status, a block status and a requesting flag. Callers supply
 * state through bindFeedsModel or updateStatus, and both store it and call updateView. updateView
 * takes the follow branch (applyFollowStyle, then updateFollowView) when blockStatus is 0, and the
 * block branch (applyBlockStyle, then updateBlockView) otherwise. A tap marks the button as
 * requesting, shows a loader and passes the action to the follow or block listener. The result
 * returns through FollowEvent or BlockEvent subscriptions matched by userId, which clear the flag
 * and redraw.
 */
package com.oblatia.community.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.AppContextHolder
import app.helpers.AppHelper
import com.oblatia.community.R
import com.oblatia.community.event.BlockEvent
import com.oblatia.community.event.FollowEvent
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.ui.contentdetail.view.FollowStateListener
import com.oblatia.community.ui.contentdetail.view.FollowStatusListener
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ViewInflater

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des:关注/已关注/相互关注/解除屏蔽
 * 注意：
 * 1：关注态下，点击当前控件，触发关注、取关操作
 * 2：屏蔽态下，点击当前控件，触发 解除屏蔽 操作
 * 3：若不屏蔽屏蔽后加载情况下被刷掉，继续屏蔽的情况，设置【setIgnoreBlock】:  true
 */
public class CommunityFollowButton : BaseView {


    /**
     * Set to true on a tap and cleared by a matching FollowEvent or BlockEvent. While it is true,
     * the text is blanked and a loader is shown instead.
     */
    private var requesting = false // 是否加载中
    /**
     * Any non-zero value sends rendering to the block branch. The value 2 also disables the view
     * and makes taps return early.
     */
    private var blockStatus: Int = 0 // 屏蔽状态：0 正常，1/3 已屏蔽，2 用户不存在
    /**
     * Kept so that setRequesting and onIgnoredBlockEvent can write the requesting flag and the
     * status back into the item.
     */
    private var feedsModel: FeedsItem? = null // 动态model
    private var followClickListener: FollowStatusListener? = null // 关注点击监听事件回调
    private var blockClickListener: FollowStateListener? = null  // 屏蔽点击监听事件回调
    /**
     * When true, a FollowEvent's block status is forced to 0 and a BlockEvent goes through
     * onIgnoredBlockEvent.
     */
    private var ignoreBlock: Boolean = false // 是否忽略屏蔽状态，详见文件头注释
    /**
     * When positive, applyFollowStyle uses it instead of both followMinWidth and blockMinWidth. It
     * is read only on the next redraw, so set it before binding.
     */
    private var minWidth: Int = 0 // 自定义最小宽度，<=0 时使用默认值
    /**
     * Only 1 and 3 count as followed in isFollowed, so values such as 0 or 2 render as the plain
     * follow state.
     */
    private var followStatus: Int = 0 // 关注态：1 已关注，3 相互关注
    /**
     * Events are dropped unless their userId equals this value.
     */
    var userId: Long = 0 // 用户id
        private set

    /**
     * The two background setters only take effect the next time updateView runs.
     */
    private var selectBgResId = R.drawable.community_bg_feeds_follow_select // 关注背景
    private var normalBgResId = R.drawable.community_bg_feeds_follow_normal // 已关注/屏蔽背景

    /**
     * Both widths are converted to pixels once, at construction, through the application context.
     */
    private var followMinWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36f) // 未关注状态下，最小宽度
    private var blockMinWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 53f) // 已关注状态下，最小宽度

    private var followLayout: ConstraintLayout? = null // 关注总布局
    private var textView: AppCompatTextView? = null // 关注文字
    private var progressBar: ProgressBar? = null // 圆形进度条
    private var loadingImage: ImageView? = null // 帧动画加载图

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflates into this view itself, so the findViewById lookups below must come after this
        // call.
        ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_follow_button, this)
        followLayout = findViewById(R.id.follow_layout)
        textView = findViewById(R.id.tv_text)
        progressBar = findViewById(R.id.loading)
        loadingImage = findViewById(R.id.iv_loading_white)
        setOnClickListener { v -> onButtonClick(this, v) }
    }

    /*******************************************************************************************************
     * 设置参数
     ********************************************************************************************************/

    /**
     * 绑定FeedsItem，并用其关注状态、用户id和请求状态刷新按钮；
     * 请求状态变化时会回写 feedsIsRequesting
     */
    public fun bindFeedsModel(item: FeedsItem?) {
        // A null item leaves the previous model and display untouched.
        if (item == null) return
        this.feedsModel = item
        // Block status is always passed as 0, so a freshly bound item shows the follow branch
        // until a BlockEvent changes it.
        updateStatus(item.feedsStatus, item.feedsUserId, item.feedsIsRequesting, 0)
    }

    /** 设置关注状态点击监听事件回调*/
    public fun setOnFollowClickListener(listener: FollowStatusListener?) {
        this.followClickListener = listener
    }

    /** 设置解除屏蔽点击监听事件回调*/
    public fun setOnBlockClickListener(listener: FollowStateListener?) {
        this.blockClickListener = listener
    }

    /*******************************************************************************************************
     * 设置UI，关注宽度
     ********************************************************************************************************/
    /** 设置宽度*/
    public fun setMinWidth(minWidth: Int) {
        this.minWidth = minWidth
    }

    /** 自定义已关注、屏蔽状态下的按钮背景*/
    public fun setNormalBgResourceId(resId: Int) {
        this.normalBgResId = resId
    }

    /** 自定义未关注状态下的按钮背景*/
    public fun setSelectBgResourceId(resId: Int) {
        this.selectBgResId = resId
    }

    /** 设置关注状态文字大小*/
    public fun setTextSize(size: Float) {
        this.textView?.textSize = size
    }

    /*******************************************************************************************************
     * 功能性更新方法
     *
     * updateView：判断是否为屏蔽状态，更新button
     * updateBlockView：更新屏蔽按钮
     * updateFollowView：更新关注按钮
     ********************************************************************************************************/

    /** 手动设置状态并刷新按钮*/
    public fun updateStatus(followStatus: Int, userId: Long, isRequesting: Boolean = false, blockStatus: Int) {
        // All four fields are stored before drawing, so tap handling and later events read the
        // same state that was rendered.
        this.followStatus = followStatus
        this.userId = userId
        this.requesting = isRequesting
        this.blockStatus = blockStatus
        updateView(followStatus, isRequesting, blockStatus)
    }

    /** 更新屏蔽用户txt以及UI效果*/
    private fun updateBlockView(blockStatus: Int, isRequesting: Boolean) {
        // Status 2 disables the view, while 1 and 3 leave it clickable so the user can unblock.
        val normal = blockStatus != 2
        setClickable(normal)
        setEnabled(normal)
        // Any value other than 1 or 3, not only 2, shows the user-does-not-exist text.
        textView?.text = when {
            isRequesting -> ""
            blockStatus == 1 || blockStatus == 3 -> {
                DynamicLangController.getPluginString(R.string.community_cancel_block)
            }
            else -> {
                DynamicLangController.getPluginString(R.string.community_user_no_exist)
            }
        }
        // In block state only the ProgressBar can appear, and the frame-animation image is always
        // hidden and stopped.
        progressBar?.visibility = if (isRequesting) View.VISIBLE else View.GONE
        loadingImage?.apply {
            visibility = View.GONE
            stopLoadingAnimation()
        }
    }

    /** 更新关注用户txt以及UI效果*/
    private fun updateFollowView(followStatus: Int, isRequesting: Boolean) {
        textView?.text = when {
            isRequesting -> ""
            followStatus == 3 -> DynamicLangController.getPluginString(R.string.community_each_follow)
            followStatus == 1 -> DynamicLangController.getPluginString(R.string.community_followed)
            else -> DynamicLangController.getPluginString(R.string.community_follow)
        }
        // The two loaders are split by follow state. For example, followStatus 0 while requesting
        // shows loadingImage and starts its animation, and followStatus 1 shows progressBar
        // instead.
        progressBar?.visibility = if (isRequesting && isFollowed(followStatus)) View.VISIBLE else View.GONE
        loadingImage?.visibility = if (isRequesting && !isFollowed(followStatus)) {
            startLoadingAnimation()
            View.VISIBLE
        } else {
            stopLoadingAnimation()
            View.GONE
        }
    }

    /**
     * 更新屏蔽效果和关注效果
     * 判断:根据[blockStatus]状态判断当前是否为屏蔽状态，
     * 不是走applyFollowStyle、updateFollowView，显示普通效果更新
     * 是走applyBlockStyle，显示屏蔽效果
     */
    private fun updateView(followStatus: Int, isRequesting: Boolean, blockStatus: Int) {
        // Only this branch re-enables the view, which undoes the disabling that updateBlockView
        // applies for status 2.
        if (blockStatus == 0) {
            setClickable(true)
            setEnabled(true)
            applyFollowStyle(followStatus)
            updateFollowView(followStatus, isRequesting)
        } else {
            applyBlockStyle(blockStatus, isRequesting)
        }
    }

    /** 应用没有屏蔽态下关注、未关注等UI样式*/
    private fun applyFollowStyle(followStatus: Int) {
        if (isFollowed(followStatus)) {
            this.textView?.setTextColor(SkinManager2.getInstance().getColor(R.color.community_color_66))
            SkinManager2.getInstance().setDrawableBackground(followLayout, normalBgResId)
            // Example: with minWidth at 0, a followed button falls back to the 53dp value and an
            // unfollowed one to 36dp.
            followLayout?.minWidth = if (minWidth > 0) minWidth else blockMinWidth
        } else {
            this.textView?.setTextColor(SkinManager2.getInstance().getColor(R.color.white_an))
            SkinManager2.getInstance().setDrawableBackground(followLayout, selectBgResId)
            followLayout?.minWidth = if (minWidth > 0) minWidth else followMinWidth
        }
    }

    /** 应用屏蔽态下UI样式*/
    private fun applyBlockStyle(blockStatus: Int, isRequesting: Boolean) {
        // Guards direct calls, such as the failure path in onBlockEvent, where the status may be
        // 0.
        if (blockStatus == 0) return
        this.textView?.setTextColor(SkinManager2.getInstance().getColor(R.color.community_color_66))
        SkinManager2.getInstance().setDrawableBackground(followLayout, normalBgResId)
        this.updateBlockView(blockStatus, isRequesting)
    }

    /**
     * 忽略屏蔽时：屏蔽事件成功后，把按钮重置为未屏蔽、未关注状态
     */
    private fun onIgnoredBlockEvent(event: BlockEvent) {
        // A failed event changes nothing, not even the requesting flag.
        if (!event.isSuccess) return
        blockStatus = 0
        followStatus = 0
        setRequesting(false)
        feedsModel?.apply {
            setFeedsIsRequesting(false)
            setFeedsStatus(0)
        }
        // updateView re-enables the view and shows the plain follow text, because both statuses
        // are now 0.
        updateView(followStatus, requesting, blockStatus)
    }

    /** 界面点击：未屏蔽时触发关注/取关，屏蔽时触发解除屏蔽*/
    private fun onButtonClick(communityFollowButton: CommunityFollowButton, v: View) {
        // Taps are ignored for status 2 even if the view is still clickable.
        if (communityFollowButton.blockStatus == 2) {
            return
        }
        // The network and login checks run before setRequesting, so a rejected tap leaves no
        // loader showing.
        if (!CommunityHelper.isNetworkConnected()) {
            AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
            return
        }
        if (!AppHelper.isLoggedIn()) {
            var protocol = ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java)
            protocol.jumpToLoginActivity(AppContextHolder.getContext())
            return
        }
        if (communityFollowButton.blockStatus == 0) {
            //关注
            communityFollowButton.setRequesting(true)
            // Only the text and loader are redrawn here, and the colours, background and width
            // stay as they are until the event arrives.
            communityFollowButton.updateFollowView(communityFollowButton.followStatus, communityFollowButton.requesting)
            // The listener receives the action from getFollowAction (1 to follow, 0 to unfollow),
            // the user id and the current follow status.
            communityFollowButton.followClickListener?.onFollowStatusChanged(communityFollowButton.getFollowAction(), communityFollowButton.userId, communityFollowButton.followStatus)
        } else {
            //解除屏蔽
            communityFollowButton.setRequesting(true)
            communityFollowButton.updateBlockView(communityFollowButton.blockStatus, communityFollowButton.requesting)
            // Unblock always sends 0 as the requested state, together with the current block
            // status.
            communityFollowButton.blockClickListener?.onFollowStateChanged(0, communityFollowButton.userId, communityFollowButton.blockStatus)
        }
    }

    /*******************************************************************************************************
     * 设置加载动画
     ********************************************************************************************************/

    private fun stopLoadingAnimation() = (loadingImage?.drawable as? AnimationDrawable)?.stop()

    /**
     * Both animation helpers do nothing when the image holds no AnimationDrawable.
     */
    private fun startLoadingAnimation() = (loadingImage?.drawable as? AnimationDrawable)?.start()

    /*******************************************************************************************************
     * 私有方法
     ********************************************************************************************************/

    /** 1：已关注，3：相互关注*/
    private fun isFollowed(followStatus: Int) = followStatus == 3 || followStatus == 1

    /** 未关注时返回 1（关注），否则返回 0（取消关注）*/
    private fun getFollowAction() = if (!isFollowed(followStatus)) 1 else 0

    /*******************************************************************************************************
     * 接收事件方法
     ********************************************************************************************************/

    override fun isEventBusEnabled() = true

    /**
     * Delivered on the main thread because it touches views. Events for other users are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowEvent) {
        if (userId == event.userId) {
            setRequesting(false)
            // With ignoreBlock on, the event's block status is replaced by 0, so a follow event
            // can never switch the button into block state.
            updateStatus(event.status, event.userId, false, if (ignoreBlock) 0 else event.blockStatus)
        }
    }

    /**
     * Keeps the view's flag and the bound item's feedsIsRequesting in step, so rebinding the same
     * item restores the loader.
     */
    private fun setRequesting(requesting: Boolean) {
        this.requesting = requesting
        feedsModel?.apply { setFeedsIsRequesting(requesting) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockEvent(event: BlockEvent) {
        if (userId == event.userId) {
            if (ignoreBlock) {  // 是否忽略屏蔽操作
                onIgnoredBlockEvent(event)
            } else {
                // blockStatus is stored before the success check, so even a failed event changes
                // which branch later redraws take.
                blockStatus = event.status
                setRequesting(false)
                updateFollowFromBlock(event)
                // On success the full updateView runs. On failure only applyBlockStyle runs, and
                // it returns at once for status 0.
                if (event.isSuccess) {
                    updateView(followStatus, false, event.status)
                } else {
                    applyBlockStyle(event.status, false)
                }
            }
        }
    }

    /** 屏蔽成功后，去掉自己对对方的关注*/
    private fun updateFollowFromBlock(event: BlockEvent) {
        // Only a successful block to status 1 changes the follow status. 3 becomes 2, 1 becomes 0,
        // and other values stay, so a mutual follow of 3 ends at 2, which isFollowed treats as not
        // followed.
        if (event.isSuccess && event.status == 1) {
            if (followStatus == 3) {
                followStatus = 2
            } else if (followStatus == 1) {
                followStatus = 0
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the animation stopped on detach, under the same condition updateFollowView uses
        // to show the image.
        if (!isFollowed(followStatus) && requesting) {
            startLoadingAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The requesting flag is left as it is, so reattaching can resume the animation.
        stopLoadingAnimation()
    }

    /**
     * Read only when events arrive, so it can be set at any time before the result event.
     */
    public fun setIgnoreBlock(flag: Boolean) {
        this.ignoreBlock = flag
    }

}
