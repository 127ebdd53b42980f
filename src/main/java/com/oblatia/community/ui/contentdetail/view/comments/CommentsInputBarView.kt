/*
 * Hosts the comment input bar on a content detail screen. It inflates its layout, wires up the
 * emoji panel and the clear-reply button, and drives the inner input view through calls such as
 * bindInput and resetTarget. openInputBar must run before the keyboard can be shown or hidden,
 * because it supplies the activity that both keyboard helpers need. The bar learns keyboard state
 * only through setIsShowKeyboard, and both the emoji handler and the outside-touch handler read
 * it. setupClickListeners switches to a mode where taps on the hint, editor, submit button and
 * emojis only show a reviewing toast.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.AppContextHolder
import app.helpers.AppHelper
import com.velmefen.seeyou.ui.activity.community.util.TouchOutsideHelper
import com.oblatia.community.R
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.oblatia.dratevio.base.utils.ViewInflater
import com.melnerix.ifunctions.IConsumer

class CommentsInputBarView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var bottomInputBar: LinearLayout? = null
    private var replyLayout: LinearLayout? = null
    private var replyTextView: AppCompatTextView? = null
    private var clearReplyView: ImageView? = null
    private var screenWidth = 0
    private var activity: FragmentActivity? = null
    /**
     * Set only through setIsShowKeyboard. It decides whether a keyboard request is made and
     * whether an outside touch counts.
     */
    private var isShowKeyboard = false
    /**
     * Reused buffer for getLocationOnScreen in isTouchOnInputBar, so each touch check fills the
     * same array instead of allocating one.
     */
    private val screenLocation = IntArray(2)

    /**
     * 评论输入框listener
     */
    private var inputBarViewListener: InputPanelListener? = null
    var mCommentsInputBarInnerView: CommentsInputBarInnerView? = null
    var mCommunityEmojiView: CommunityEmojiView? = null


    init {
        ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_comments_input_bar_view, this)
        bottomInputBar = findViewById(R.id.layout_bottom_inputbar)
        replyLayout = findViewById(R.id.layout_reply)
        replyTextView = findViewById(R.id.tv_reply)
        clearReplyView = findViewById(R.id.iv_clear_reply)
        mCommunityEmojiView = findViewById(R.id.communityEmojiView)
        mCommentsInputBarInnerView = findViewById(R.id.commentInputBarInnerView)

        screenWidth = DeviceUtils2.getDisplayHeight(AppContextHolder.getContext())
        mCommunityEmojiView?.setOnEmojiClickListener(object : OnEmojiClickListener {
            // Appends the emoji to the end of the current text, not at the cursor, then passes the
            // new text to setEditSelection. For example, "hi" plus an emoji becomes "hi" followed
            // by that emoji.
            override fun onEmojiClick(str: String) { // 插入emoji符号
                mCommentsInputBarInnerView?.tvHint?.visibility = GONE
                mCommentsInputBarInnerView?.inputEditText?.visibility = VISIBLE
                var content: String = mCommentsInputBarInnerView?.inputEditText?.text?.toString() ?: ""
                content += str
                mCommentsInputBarInnerView?.inputEditText?.setText(content)
                mCommentsInputBarInnerView?.setEditSelection(content)
                // Focus is requested and the listener told onDismiss only when the editor lacked
                // focus, so repeated emoji taps on a focused editor skip this.
                if (mCommentsInputBarInnerView?.inputEditText != null && !mCommentsInputBarInnerView?.inputEditText!!.isFocused) {
                    mCommentsInputBarInnerView?.inputEditText?.requestFocus()
                    inputBarViewListener?.onDismiss()
                }
                if (!isShowKeyboard) {
                    focusAndShowKeyboard()
                }
            }
        })

        // Leaves reply mode: hides the reply label, marks the inner view as commenting on the
        // article, restores the default hint, clears the target and drops any typed text.
        clearReplyView?.setOnClickListener {
            updateReplyInfo("")
            mCommentsInputBarInnerView?.setIsCommentArticle(true)
            mCommentsInputBarInnerView?.inputEditText?.hint = AppHelper.getString(R.string.community_write_comment)
            mCommentsInputBarInnerView?.resetTarget()
            mCommentsInputBarInnerView?.updateCommentArticleFlag()
            mCommentsInputBarInnerView?.inputEditText?.setText("")
        }

        // Deferred with post, so the handler is attached on a later main-thread pass to whatever
        // activity is on top at that time.
        post {
            setupOutsideTouchHandler()
        }
    }

    private fun setupOutsideTouchHandler() {
        TouchOutsideHelper(intArrayOf(
                R.id.layout_bottom_inputbar,
                R.id.layout_reply,
                R.id.communityEmojiView,
                R.id.commentInputBarInnerView
        ), object : TouchOutsideHelper.TouchOutsideListener {
            override fun isKeyboardShown(): Boolean = isShowKeyboard

            override fun onTouchOutside() {
                hideKeyboard()
            }

            // A touch is on the bar when its raw screen Y is below the bar's top edge. With the
            // top at y=1800, a touch at 1900 is on it, and one at 1500 is outside.
            override fun isTouchOnInputBar(event: MotionEvent): Boolean {
                val y = event.rawY
                bottomInputBar?.getLocationOnScreen(screenLocation)
                return y > screenLocation[1]
            }
        }).attach(WatcherManager2.getInstance().activityWatcher.topActivity)

    }

    /**
     * Focus is requested at once and again after 250 ms, when the soft keyboard is shown. Before
     * openInputBar has set an activity, the keyboard step is skipped.
     */
    private fun focusAndShowKeyboard() {
        mCommentsInputBarInnerView?.inputEditText?.requestFocus()
        mCommentsInputBarInnerView?.inputEditText?.postDelayed({
            mCommentsInputBarInnerView?.inputEditText?.requestFocus()
            activity?.let {
                DeviceUtils2.showSoftInput3(it, mCommentsInputBarInnerView?.inputEditText)
            }
        }, 250)
    }

    /**
     * Replaces the emoji listener set in init, so it must be called after construction. Afterwards
     * emoji taps no longer insert text.
     */
    fun setupClickListeners() {
        mCommunityEmojiView?.setOnEmojiClickListener(ReviewingEmojiClickListener())

        mCommentsInputBarInnerView?.tvHint?.setOnClickListener {
            AppHelper.showToastText(AppHelper.getString(R.string.community_status_reviewing))
        }

        mCommentsInputBarInnerView?.inputEditText?.setOnClickListener {
            AppHelper.showToastText(AppHelper.getString(R.string.community_status_reviewing))
        }

        mCommentsInputBarInnerView?.btnSubmit?.setOnClickListener {
            AppHelper.showToastText(AppHelper.getString(R.string.community_status_reviewing))
        }
    }

    /**
     * With clearTxt false nothing changes, not even the hint. With true, the text, hint, reply
     * label and target are reset and the keyboard is hidden.
     */
    fun resetInputBar(hint: String, clearTxt: Boolean = true) {
        if (clearTxt) {
            mCommentsInputBarInnerView?.inputEditText?.setText("")
            mCommentsInputBarInnerView?.inputEditText?.hint = hint
            updateReplyInfo("")
            mCommentsInputBarInnerView?.resetTarget()
            mCommentsInputBarInnerView?.updateCommentArticleFlag()
            hideKeyboard()
        }
    }

    fun setIsShowKeyboard(showKeyboard: Boolean) {
        this.isShowKeyboard = showKeyboard
        if (!this.isShowKeyboard) {
            mCommentsInputBarInnerView?.resetLineCount()
        }
    }

    fun setOnInputBarViewListener(inputBarViewListener: InputPanelListener?) {
        this.inputBarViewListener = inputBarViewListener
        // Stored here for the emoji handler's onDismiss call, and also passed on to the inner
        // view.
        mCommentsInputBarInnerView?.setOnInputBarViewListener(inputBarViewListener)
    }

    fun openInputBar(
        fragmentManager: FragmentActivity?,
        callback: IConsumer<InputModel>,
        hint: String = "",
        _uid: Long = 0L,
        commentId: Long,
        replyId: Long,
        screenName: String? = "",
    ) {
        // Kept as the activity used to show and hide the soft keyboard.
        this.activity = fragmentManager
        mCommentsInputBarInnerView?.tvHint?.visibility = GONE
        mCommentsInputBarInnerView?.inputEditText?.visibility = VISIBLE
        mCommentsInputBarInnerView?.bindInput(callback, hint, _uid, commentId, replyId)
        // A null or empty screenName hides the reply label, so the default opens a plain comment.
        updateReplyInfo(screenName)

        // If the keyboard is already reported open, no focus or keyboard request is made.
        if (!isShowKeyboard) {
            focusAndShowKeyboard()
        }
    }

    private fun updateReplyInfo(screenName: String? = "") {
        // For example, a name "X" shows the layout with community_reply_nick formatted with "X".
        // Null or "" hides the layout and blanks the text.
        val showReplyLayout = StringUtils.isNotEmpty(screenName)
        replyLayout?.visibility = if (showReplyLayout) VISIBLE else GONE
        replyTextView?.text = if (showReplyLayout) {
            AppHelper.getFormattedString(
                R.string.community_reply_nick,
                screenName ?: ""
            )
        } else {
            ""
        }
    }

    /**
     * Does nothing until openInputBar has supplied an activity.
     */
    private fun hideKeyboard() {
        activity?.let {
            DeviceUtils2.hideSoftInputFromView(it, mCommentsInputBarInnerView?.inputEditText)
        }
    }

    /** Turns this view and every view inside it off, so none of them takes taps any more. */
    fun disable() {
        disableTree(this)
    }

    /**
     * Depth-first: each view is disabled before its children, and nothing here enables them again.
     */
    private fun disableTree(view: android.view.View) {
        view.isEnabled = false
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                disableTree(view.getChildAt(i))
            }
        }
    }
}
