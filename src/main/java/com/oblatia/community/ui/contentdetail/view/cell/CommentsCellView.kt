/*
 * Base view for one comment row on a content detail screen: it shows a CommunityCommentsItem's
 * nickname, publish time, like state and count and delete button, and turns taps into events for
 * the host. onFinishInflate must run first to find the child views and attach listeners; bindModel
 * then fills those views and stores the model that the click handlers read. Each click handler
 * finds a FeedsContentDetailView through the HostProvider context and sends its callback a
 * CommentCellItem holding getCellType(), a fixed action code and the model. Taps on the comment,
 * time and reply views first record the comment block's bottom screen position with
 * ScreenOffsetUtils. Subclasses supply the cell type and fill the body text and avatar.
 */
package com.oblatia.community.ui.contentdetail.view.cell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.ui.contentdetail.helper.ScreenOffsetUtils
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.util.EmojiVisibleUtil
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.StringUtils
import app.helpers.AppHelper
import app.helpers.NetworkErrorUtils
import contentdetail.FeedsContentDetailView
import community.comment.CommentCellItem
import ui.host.HostProvider

/**
 * 详情页评论item的基类
 */
abstract class CommentsCellView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Set by bindModel. While it is null, every click handler returns without sending an event;
     * the praise handler runs its network check first.
     */
    protected var model: CommunityCommentsItem? = null
    /**
     * The child views from here to deleteButton are looked up by id in onFinishInflate and are
     * null before that, which the safe calls in bindModel tolerate.
     */
    private var avatarView: LoaderImageView? = null
    private var nickView: AppCompatTextView? = null
    private var timeView: AppCompatTextView? = null
    private var replyView: AppCompatTextView? = null
    private var commentView: AppCompatTextView? = null
    private var commentLayout: RelativeLayout? = null
    private var praiseCountView: AppCompatTextView? = null
    private var praiseIconView: AppCompatImageView? = null
    private var praiseLayout: View? = null
    private var deleteButton: AppCompatImageButton? = null

    /**
     * These protected accessors expose three private child views, so subclasses can fill the
     * avatar and body text that the base bindModel leaves alone.
     */
    protected var ivAvatar: LoaderImageView?
        get() = avatarView
        set(value){
            avatarView = value
        }
    protected var llComment: RelativeLayout?
        get() = commentLayout
        set(value){
            commentLayout = value
        }
    protected var tvComment: AppCompatTextView?
        get() = commentView
        set(value){
            commentView = value
        }

    /**
     * Goes in the first field of every CommentCellItem this view sends, so the host can tell which
     * kind of cell raised the event.
     */
    abstract fun getCellType(): Int

    /**
     * Binding replaces the model used by later clicks. A null model takes the not-liked style,
     * shows a count formatted from 0 and shows the default nickname.
     */
    open fun bindModel(model: CommunityCommentsItem?) {
        this.model = model
        // Only like == 1 gets the selected icon and red text; 0, any other value or a null like
        // gets the normal icon and black_b text.
        if (model?.like == 1) {
            praiseIconView?.setImageResource(R.drawable.content_comment_like_sel)
            praiseCountView?.setTextColor(SkinManager2.getInstance().getColor(R.color.red_a))
        } else {
            praiseIconView?.setImageResource(R.drawable.content_comment_like_nor)
            praiseCountView?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b))
        }
        // A null like_count is formatted as 0L, with an empty string as the second argument.
        praiseCountView?.text = CommunityFormatUtils.formatCount(model?.like_count ?: 0L, "")
        deleteButton?.let {
            // Delete is shown only when the publisher's user_id equals
            // CommunityHelper.getUserId(); otherwise it is GONE and takes no space.
            val visible = model?.publisher?.user_id == CommunityHelper.getUserId()
            it.visibility = if (visible) VISIBLE else GONE
        }
        timeView?.setText(CommunityFormatUtils.formatPublishTime(model?.publish_date))

        val publisher = model?.publisher
        var nickName = publisher?.screen_name
        // A null or empty screen_name shows the default nickname resource; a non-empty one is set
        // through EmojiVisibleUtil.setEmojiText.
        if (StringUtils.isEmpty(nickName)) {
            nickView?.setText(AppHelper.getString5(R.string.community_default_nickname))
        } else {
            nickName = nickName ?: AppHelper.getString5(R.string.community_default_nickname)
            nickView?.let {
                EmojiVisibleUtil.setEmojiText(it, nickName ?: "")
            }
        }
    }


    /**
     * Lookup shared by every click handler: if the context is a HostProvider, its host fragment is
     * used when it is a FeedsContentDetailView, otherwise its host activity if that is one. With
     * no match or a null callback, the tap is dropped silently. This handler sends action code 0.
     */
    open fun onAvatarClick() {
        val model = model ?: return
        var contentDetailView: FeedsContentDetailView? = null
        val context = context
        if (context is HostProvider) // 优先从依附的 fragment 向上查找、后续从 activity 向上查找
            if (context.getHostFragment() is FeedsContentDetailView) {
                contentDetailView = context.getHostFragment() as FeedsContentDetailView?
            } else if (context.getHostActivity() is FeedsContentDetailView) {
                contentDetailView = context.getHostActivity() as FeedsContentDetailView?
            }
        if (contentDetailView != null) {
            val callback = contentDetailView.getCallback()
            if (callback != null) {
                callback.onEvent(
                    CommentCellItem(
                        getCellType(),
                        /*for avatar*/0,
                        model
                    )
                )
            }
        }
    }

    /**
     * Same host lookup as onAvatarClick; sends action code 3.
     */
    open fun onCommentClick() {
        val model = model ?: return
        var contentDetailView: FeedsContentDetailView? = null
        val context = context
        if (context is HostProvider) // 优先从依附的 fragment 向上查找、后续从 activity 向上查找
            if (context.getHostFragment() is FeedsContentDetailView) {
                contentDetailView = context.getHostFragment() as FeedsContentDetailView?
            } else if (context.getHostActivity() is FeedsContentDetailView) {
                contentDetailView = context.getHostActivity() as FeedsContentDetailView?
            }
        if (contentDetailView != null) {
            val callback = contentDetailView.getCallback()
            if (callback != null) {
                callback.onEvent(
                    CommentCellItem(
                        getCellType(),
                        /*for comment clicked*/3,
                        model
                    )
                )
            }
        }
    }

    /**
     * Same host lookup; sends action code 1. The delete button is visible only for the current
     * user's comments.
     */
    open fun onDeleteClick() {
        val model = model ?: return
        var contentDetailView: FeedsContentDetailView? = null
        val context = context
        if (context is HostProvider) // 优先从依附的 fragment 向上查找、后续从 activity 向上查找
            if (context.getHostFragment() is FeedsContentDetailView) {
                contentDetailView = context.getHostFragment() as FeedsContentDetailView?
            } else if (context.getHostActivity() is FeedsContentDetailView) {
                contentDetailView = context.getHostActivity() as FeedsContentDetailView?
            }
        if (contentDetailView != null) {
            val callback = contentDetailView.getCallback()
            if (callback != null) {
                callback.onEvent(
                    CommentCellItem(
                        getCellType(),
                        /*for delete clicked*/1,
                        model
                    )
                )
            }
        }
    }

    /**
     * findViewById works here because the XML children are attached by now. The !! calls require
     * the layout to contain ivAvatar, tvNick, tvDel, tvComment, tvTime, tvReplay and llPraise, or
     * inflation fails with NullPointerException. llComment alone is checked for null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        commentLayout = findViewById(R.id.llComment)
        if (commentLayout != null) {
            commentLayout?.setOnClickListener {
                // A tap on the whole comment block records that block's bottom edge and then takes
                // the same reply path as tvReplay.
                ScreenOffsetUtils.setTempY(
                    ScreenOffsetUtils.getViewBottomOnScreen(
                        commentLayout
                    )
                )
                onReplyClick()
            }
        }
        avatarView = findViewById<LoaderImageView>(R.id.ivAvatar)
        avatarView!!.setOnClickListener(OnClickListener { onAvatarClick() })
        nickView = findViewById<AppCompatTextView>(R.id.tvNick)
        nickView!!.setOnClickListener(OnClickListener { onNickClick() })
        deleteButton = findViewById<AppCompatImageButton>(R.id.tvDel)
        deleteButton!!.setOnClickListener(OnClickListener { onDeleteClick() })
        commentView = findViewById<AppCompatTextView>(R.id.tvComment)
        // A tap on the comment text records the bottom of llComment, not of the text view itself,
        // and then sends code 3 instead of starting a reply.
        commentView!!.setOnClickListener(OnClickListener {
            ScreenOffsetUtils.setTempY(
                ScreenOffsetUtils.getViewBottomOnScreen(
                    commentLayout
                )
            ) // 根据评论的位置设置回复输入框的位置
            onCommentClick()
        })
        // This must come after commentView is assigned, because adjustTextAlignment writes to it;
        // called earlier, its safe call would do nothing.
        adjustTextAlignment()
        timeView = findViewById<AppCompatTextView>(R.id.tvTime)
        // A tap on the time view records the same offset and then sends code 4 through
        // onTimeClick.
        timeView!!.setOnClickListener(OnClickListener {
            ScreenOffsetUtils.setTempY(
                ScreenOffsetUtils.getViewBottomOnScreen(
                    commentLayout
                )
            ) // 根据回复的位置设置输入框的位置
            onTimeClick()
        })

        replyView = findViewById<AppCompatTextView>(R.id.tvReplay)
        // A tap on tvReplay records the offset and then runs onReplyClick, the same handler the
        // llComment listener uses.
        replyView!!.setOnClickListener(OnClickListener {
            ScreenOffsetUtils.setTempY(
                ScreenOffsetUtils.getViewBottomOnScreen(
                    commentLayout
                )
            ) // 根据回复的位置设置输入框的位置
            onReplyClick()
        })
        praiseCountView = findViewById<AppCompatTextView>(R.id.tvPraise)
        praiseIconView = findViewById<AppCompatImageView>(R.id.ivPraise)
        praiseLayout = findViewById<View>(R.id.llPraise)
        // The praise area sends no screen offset; it goes straight to onPraiseClick.
        praiseLayout!!.setOnClickListener(OnClickListener { onPraiseClick() })
    }

    /**
     * Same host lookup; sends action code 6.
     */
    open fun onNickClick() {
        val model = model ?: return
        var contentDetailView: FeedsContentDetailView? = null
        val context = context
        if (context is HostProvider) // 优先从依附的 fragment 向上查找、后续从 activity 向上查找
            if (context.getHostFragment() is FeedsContentDetailView) {
                contentDetailView = context.getHostFragment() as FeedsContentDetailView?
            } else if (context.getHostActivity() is FeedsContentDetailView) {
                contentDetailView = context.getHostActivity() as FeedsContentDetailView?
            }
        if (contentDetailView != null) {
            val callback = contentDetailView.getCallback()
            if (callback != null) {
                callback.onEvent(CommentCellItem(getCellType(), 6, model))
            }
        }
    }

    /**
     * Connectivity is checked before the model, so when offline the toast appears even if no model
     * is bound, and no event is sent. When online, the handler sends code 2.
     */
    open fun onPraiseClick() {
        if (!NetworkErrorUtils.isNetworkConnected()) {
            AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
            return
        }
        val model = model ?: return
        var contentDetailView: FeedsContentDetailView? = null
        val context = context
        if (context is HostProvider) // 优先从依附的 fragment 向上查找、后续从 activity 向上查找
            if (context.getHostFragment() is FeedsContentDetailView) {
                contentDetailView = context.getHostFragment() as FeedsContentDetailView?
            } else if (context.getHostActivity() is FeedsContentDetailView) {
                contentDetailView = context.getHostActivity() as FeedsContentDetailView?
            }
        if (contentDetailView != null) {
            val callback = contentDetailView.getCallback()
            if (callback != null) {
                callback.onEvent(
                    CommentCellItem(
                        getCellType(),
                        /*for praise*/2,
                        model
                    )
                )
            }
        }
    }

    /**
     * Same host lookup; sends action code 5.
     */
    open fun onReplyClick() {
        val model = model ?: return
        var contentDetailView: FeedsContentDetailView? = null
        val context = context
        if (context is HostProvider) // 优先从依附的 fragment 向上查找、后续从 activity 向上查找
            if (context.getHostFragment() is FeedsContentDetailView) {
                contentDetailView = context.getHostFragment() as FeedsContentDetailView?
            } else if (context.getHostActivity() is FeedsContentDetailView) {
                contentDetailView = context.getHostActivity() as FeedsContentDetailView?
            }
        if (contentDetailView != null) {
            val callback = contentDetailView.getCallback()
            if (callback != null) {
                callback.onEvent(
                    CommentCellItem(
                        getCellType(),
                        /*for reply*/5,
                        model
                    )
                )
            }
        }
    }

    /**
     * Same host lookup; sends action code 7.
     */
    open fun onExtraClick() {
        val model = model ?: return
        var contentDetailView: FeedsContentDetailView? = null
        val context = context
        if (context is HostProvider) // 优先从依附的 fragment 向上查找、后续从 activity 向上查找
            if (context.getHostFragment() is FeedsContentDetailView) {
                contentDetailView = context.getHostFragment() as FeedsContentDetailView?
            } else if (context.getHostActivity() is FeedsContentDetailView) {
                contentDetailView = context.getHostActivity() as FeedsContentDetailView?
            }
        if (contentDetailView != null) {
            val callback = contentDetailView.getCallback()
            if (callback != null) {
                callback.onEvent(CommentCellItem(getCellType(), 7, model))
            }
        }
    }

    /**
     * Same host lookup; sends action code 4.
     */
    open fun onTimeClick() {
        val model = model ?: return
        var contentDetailView: FeedsContentDetailView? = null
        val context = context
        if (context is HostProvider) // 优先从依附的 fragment 向上查找、后续从 activity 向上查找
            if (context.getHostFragment() is FeedsContentDetailView) {
                contentDetailView = context.getHostFragment() as FeedsContentDetailView?
            } else if (context.getHostActivity() is FeedsContentDetailView) {
                contentDetailView = context.getHostActivity() as FeedsContentDetailView?
            }
        if (contentDetailView != null) {
            val callback = contentDetailView.getCallback()
            if (callback != null) {
                callback.onEvent(CommentCellItem(getCellType(), 4, model))
            }
        }
    }

    /**
     * When AppHelper.isFlagEnabled() is true, the comment text alignment is set to INHERIT so it
     * follows its parent. Otherwise the alignment from the layout stays.
     */
    open fun adjustTextAlignment() {
        if (AppHelper.isFlagEnabled()) {
            commentView?.textAlignment = (View.TEXT_ALIGNMENT_INHERIT)
        }
    }

    /**
     * Values that subclasses return from getCellType; the main-floor cell returns TYPE_MAIN.
     */
    companion object {
        const val TYPE_MAIN: Int = 1
        const val TYPE_SUB: Int = 2
    }
}
