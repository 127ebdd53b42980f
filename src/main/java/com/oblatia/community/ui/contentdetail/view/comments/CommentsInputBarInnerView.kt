/*
 * Implements a comment input row with an avatar, a tappable hint, an edit field and a send button.
 * Callers first call bindInput with a target (uid, commentId, replyId). bindInput keeps the typed
 * draft only when the target is unchanged, then attaches a text watcher. The watcher enables the
 * send button and reports line-count changes to the listener as pixel height deltas. Pressing send
 * checks login and network before passing an InputModel to the callback.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContextHolder
import app.helpers.AppHelper
import app.helpers.NetworkErrorUtils
import com.oblatia.community.R
import com.oblatia.community.ui.contentdetail.helper.TextLayoutHelper
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.util.ImageLoadHelper
import com.oblatia.community.util.ProtocolHolder
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ViewInflater
import com.melnerix.extensions.applyTextDirection
import com.melnerix.ifunctions.IConsumer
import com.melnerix.listeners.SimpleTextChangedListener

class CommentsInputBarInnerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {

    private var inputBarListener: InputPanelListener? = null
    private var textWatcher: SimpleTextChangedListener? = null
    //评论的是否是文章
    private var isCommentArticle = true
    /**
     * A uid of 1 marks "no target": while it holds, afterTextChanged skips height reporting, and
     * resetTarget puts it back.
     */
    private var uid: Long = 1
    /**
     * When commentId and replyId are both -1, updateCommentArticleFlag treats the input as a
     * comment on the article itself.
     */
    private var commentId: Long = -1
    private var replyId: Long = -1
    /**
     * Line count at the last height report; each text change reports only the difference from it.
     */
    private var lineCount = 1

    var tvHint: TextView? = null

    var ivAvatar: LoaderImageView? = null

    var inputEditText: EditText? = null
    var btnSubmit: ImageView? = null
    /**
     * Screen width minus 40dp; used as the measuring width only when inputEditText is null.
     */
    private var maxWidth = 0


    init {
        ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_comment_inputbar_inner_view, this)
        ivAvatar = findViewById(R.id.ivAvatar)
        tvHint = findViewById(R.id.tvHint)
        inputEditText = findViewById(R.id.inputEditText)
        btnSubmit = findViewById(R.id.iv_send)
        // Send stays disabled until the watcher or restoreInput sees non-empty text.
        btnSubmit?.isEnabled = false
        maxWidth =
                DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(
                        AppContextHolder.getContext(), 40.toFloat())
        loadAvatar()
        // Tapping the hint reveals and focuses the edit field, then notifies the listener via
        // onDismiss.
        tvHint?.setOnClickListener {
            showInputField()
            if (inputEditText != null && !inputEditText!!.isFocused) {
                inputEditText?.requestFocus()
            }
            inputBarListener?.onDismiss()
        }
    }

    private fun addTextWatcher(callback: IConsumer<InputModel>) {
        // Drops any earlier watcher first, so repeated binds never stack listeners or fire
        // callbacks twice.
        removeTextWatcher()
        textWatcher =
                object : SimpleTextChangedListener() {
                    override fun afterTextChanged(s: Editable) {
                        super.afterTextChanged(s)
                        val content = inputEditText?.text?.toString()
                        val width = inputEditText?.width ?: maxWidth
                        val lineHeight = inputEditText?.lineHeight ?: 0
                        // This local shadows the field, so the field is reached through
                        // this@CommentsInputBarInnerView.
                        var lineCount = 1
                        // Empty text counts as one line without measuring.
                        if (!CommunityFormatUtils.isEmpty(content)) {
                            lineCount = TextLayoutHelper.countLines(inputEditText, width)
                        }
                        if (uid != 1L) {
                            // Example: growing from 1 to 3 lines with lineHeight 40 reports 80;
                            // shrinking back reports -80.
                            val diff = lineCount - this@CommentsInputBarInnerView.lineCount
                            inputBarListener?.onKeyboardHeightChanged(diff * lineHeight)
                            this@CommentsInputBarInnerView.lineCount = lineCount
                        }
                    }

                    override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                        // Each non-empty change re-enables send and rebinds its click listener
                        // with this bind's callback.
                        if (s.length > 0) {
                            setSubmitBtnEnable(callback)
                        } else {
                            disableSubmit()
                        }
                    }
                }
        inputEditText?.addTextChangedListener(textWatcher)
    }

    private fun loadAvatar() {
        if (AppHelper.isLoggedIn()) {
            ImageLoadHelper.loadImage(ivAvatar, CommunityHelper.getUserHeadUrl2(), 32)
        } else {
            ivAvatar?.setActualImageResource(R.drawable.all_apk_mine_photo)
        }
    }

    private fun restoreInput(isSameUid: Boolean, callback: IConsumer<InputModel>) {
        var inputStr = inputEditText?.text?.toString() ?: ""
        // A different target discards the draft, so text written for one reply never carries over
        // to another.
        if (!isSameUid) {
            inputStr = ""
        }
        // bindInput removes the watcher before this call, so restoring text triggers no height
        // report.
        inputEditText?.setText(inputStr)
        if (inputStr.isNotEmpty()) {
            setSubmitBtnEnable(callback)
            setEditSelection(inputStr)
        } else {
            disableSubmit()
        }
    }

    private fun removeTextWatcher() {
        textWatcher?.apply {
            inputEditText?.removeTextChangedListener(this)
            textWatcher = null
        }
    }

    private fun setSubmitBtnEnable(callback: IConsumer<InputModel>) {
        btnSubmit?.let { button ->
            button.isEnabled = true
            button.setOnClickListener {
                // Without a login the click opens the login screen and sends nothing; without a
                // network it only shows a toast.
                if (!AppHelper.isLoggedIn()) {
                    ProtocolHolder.getProtocol().jumpToLoginActivity(button.context)
                } else if (!NetworkErrorUtils.isNetworkConnected()) {
                    AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
                    return@setOnClickListener
                } else {
                    val content = inputEditText?.text?.toString() ?: ""
                    callback.accept(InputModel(isCommentArticle, content))
                }
            }
        }
    }

    private fun disableSubmit() {
        btnSubmit?.let {
            it.isEnabled = false
            // The click listener is cleared as well, so a disabled button holds no stale callback.
            it.setOnClickListener(null)
        }
    }

    fun bindInput(
            callback: IConsumer<InputModel>,
            hint: String = "",
            uid: Long,
            commentId: Long,
            replyId: Long
    ) {
        tvHint?.visibility = View.GONE
        resetLineCount()
        removeTextWatcher()
        inputEditText?.setHint(hint)
        // The previous target is compared before the fields are overwritten below; all three ids
        // must match to keep the draft.
        if (this.uid == uid && this.commentId == commentId && this.replyId == replyId) {
            restoreInput(true, callback)
        } else {
            restoreInput(false, callback)
        }
        this.uid = uid
        this.commentId = commentId
        this.replyId = replyId
        // Must run after the new ids are stored, or the flag would reflect the old target.
        updateCommentArticleFlag()
        inputEditText?.applyTextDirection()
        // The watcher is attached last, so only user edits made after binding trigger its
        // callbacks.
        addTextWatcher(callback)
    }

    fun updateCommentArticleFlag() {
        // True only when both ids are -1.
        isCommentArticle = replyId == -1L && commentId == -1L
    }

    fun resetLineCount() {
        lineCount = 1
    }

    fun resetTarget() {
        // Does not recompute isCommentArticle; that waits for updateCommentArticleFlag or the next
        // bindInput.
        uid = 1
        replyId = -1
        commentId = -1
    }

    fun setEditSelection(content: String?) {
        if (CommunityFormatUtils.isEmpty(content)) {
            return
        } else {
            try {
                // Places the cursor at the end of the text; any exception is printed and ignored.
                inputEditText?.setSelection(content?.length ?: 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setIsCommentArticle(isCommentArticle: Boolean) {
        // This override lasts until updateCommentArticleFlag or bindInput recomputes the flag from
        // the ids.
        this.isCommentArticle = isCommentArticle
    }

    fun setOnInputBarViewListener(listener: InputPanelListener?) {
        inputBarListener = listener
    }

    fun setUid(uid: Long) {
        // Changes only uid; height reporting and the next bindInput comparison both depend on it.
        this.uid = uid
    }

    fun showInputField() {
        tvHint?.visibility = View.GONE
        inputEditText?.visibility = View.VISIBLE
    }
}
