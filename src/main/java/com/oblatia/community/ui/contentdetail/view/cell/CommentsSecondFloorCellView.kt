/*
 * Draws a reply comment that is addressed to another user, by extending the base comment cell and
 * putting "@name" of the replied-to publisher in front of the body. The layout depends on the
 * body. When the body starts with Arabic, the @name is put inside the comment text as a clickable
 * span and the separate nick row is hidden. Otherwise the nick row shows the @name, and the
 * comment text starts with enough spaces to leave room for it. The views are looked up in
 * onFinishInflate, so bindModel only reaches them after inflation.
 */
package com.oblatia.community.ui.contentdetail.view.cell

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.community.R
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.ui.contentdetail.helper.ScreenOffsetUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.util.ImageLoadHelper
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.views.ClickableLinkMovementMethod
import app.helpers.AppHelper

class CommentsSecondFloorCellView constructor(
    context: Context?,
    attrs: AttributeSet?
) : CommentsCellView(context, attrs) {

    private var layoutReplyNick: LinearLayout? = null
    private var tvReplyNick: AppCompatTextView? = null

    override fun getCellType(): Int = 2

    override fun bindModel(item: CommunityCommentsItem?) {
        super.bindModel(item)
        // Names that do not start with Arabic get a left-to-right mark before "@", so the "@"
        // keeps its place before the name in mixed-direction text. A null screen name is appended
        // by StringBuilder as the text "null".
        val startsFlag = CommunityHelper.startsWithArabic(item?.target_publisher?.screen_name ?: "")
        val atText = StringBuilder().apply {
            if (startsFlag) {
                append("@")
            } else {
                append("\u200E@")
            }
            append(item?.target_publisher?.screen_name)
        }.toString()
        // The indent is measured from the @name before any text is set, using the nick view's
        // paint.
        val indentString = buildIndent(atText)
        val body = item?.body ?: ""
        tvReplyNick?.text = atText
        tvReplyNick?.visibility = View.VISIBLE
        layoutReplyNick?.visibility = View.VISIBLE
        // The two branches differ only in the gravity reset on the nick row. Bodies that start
        // with Arabic take the inline-span path in both.
        if (!AppHelper.isFlagEnabled() && IntlManager.getInstance().getCurrentLanguage() != IntlLanguageType.ARAB.getLanguage()) {
            // 非阿语环境下处理
            if (CommunityHelper.containsArabic(body)) {
                // 包含阿语
                if (CommunityHelper.startsWithArabic(body)) {
                    // 以阿语开头
                    bindAtText(item, atText)
                } else {
                    // 非阿语开头
                    tvComment?.textDirection = View.TEXT_DIRECTION_INHERIT
                    // The leading spaces take up the width of the separately shown nick, so the
                    // body begins after it.
                    val commentBody = indentString + item?.body
                    tvComment?.text = commentBody
                }
            } else {
                // 不包含阿语
                tvComment?.textDirection = View.TEXT_DIRECTION_ANY_RTL
                val commentBody = indentString + item?.body
                tvComment?.text = commentBody
            }
        } else {
            // 阿语环境下处理
            if (CommunityHelper.containsArabic(body)) {
                // 包含阿语
                if (CommunityHelper.startsWithArabic(body)) {
                    // 以阿语开头
                    bindAtText(item, atText)
                } else {
                    // 非阿语开头
                    layoutReplyNick?.gravity = Gravity.LEFT
                    tvComment?.textDirection = View.TEXT_DIRECTION_INHERIT
                    val commentBody = indentString + item?.body
                    tvComment?.text = commentBody
                }
            } else {
                // 不包含阿语
                layoutReplyNick?.gravity = Gravity.LEFT
                tvComment?.textDirection = View.TEXT_DIRECTION_ANY_RTL
                val commentBody = indentString + item?.body
                tvComment?.text = commentBody
            }
        }
        // 加载评论者头像
        ImageLoadHelper.loadImage(ivAvatar, item?.publisher?.avatar, 24)
    }

    private fun bindAtText(
        item: CommunityCommentsItem?,
        atString: String
    ) {
        // Builds "@name body" as one spannable text and makes only the @name range clickable. For
        // atString "@Ali" and body "hi", commentBody is "@Ali hi", start is 0 and end is 4.
        tvComment?.textDirection = View.TEXT_DIRECTION_ANY_RTL
        val indentString = "$atString "
        val commentBody = indentString + (item?.body ?: "")
        val builder = SpannableString(commentBody)
        val start = commentBody.indexOf(atString)
        val end = start + atString.length
        builder.setSpan(
            nickClickSpan,
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without a link movement method, taps on the ClickableSpan would not reach its onClick.
        tvComment?.movementMethod = ClickableLinkMovementMethod.getInstance()
        tvComment?.text = builder
        // 隐藏被回复人昵称
        tvReplyNick?.visibility = View.GONE
        layoutReplyNick?.visibility = View.GONE
    }

    // 用空格占出被回复人昵称的宽度
    private fun buildIndent(atString: String): String {
        // Worked example: atWidth 95 and spaceWidth 10 give 9 with remainder 5, so 10 spaces. If
        // the comment paint is missing (width 0), one space is used. An empty nick width gives an
        // empty string.
        var indentString = ""
        val atWidth = tvReplyNick?.paint?.measureText(atString)?.toInt() ?: 0
        val spaceWidth = tvComment?.paint?.measureText(" ")?.toInt() ?: 0
        var indentCount = 1
        if (spaceWidth > 0) {
            indentCount = atWidth / spaceWidth
            if (atWidth % spaceWidth > 0) {
                indentCount++
            }
        }
        if (indentCount > 0) {
            repeat(indentCount) {
                indentString += " "
            }
        }
        return indentString
    }

    override fun adjustTextAlignment() {
        super.adjustTextAlignment()
        if (!AppHelper.isFlagEnabled()) {
            // This only applies when AppHelper's flag is off. It lets the nick's own characters
            // decide its direction.
            tvReplyNick?.textDirection = View.TEXT_DIRECTION_ANY_RTL
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        layoutReplyNick = findViewById<LinearLayout>(R.id.layoutReplyNick)
        layoutReplyNick?.setOnClickListener {
            // The bottom screen position of llComment is stored first, so it is already in place
            // when onReplyClick runs.
            ScreenOffsetUtils.setTempY(ScreenOffsetUtils.getViewBottomOnScreen(llComment))
            onReplyClick()
        }
        // Both nick views stay hidden until bindModel decides to show them.
        layoutReplyNick?.visibility = View.GONE
        tvReplyNick = findViewById<AppCompatTextView>(R.id.tvReplyNick)
        tvReplyNick?.visibility = View.GONE
        tvReplyNick?.setOnClickListener { onExtraClick() }
    }

    /**
     * Shared span for inline nicks. A tap calls onExtraClick, the same as tapping tvReplyNick.
     */
    private val nickClickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onExtraClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // These are set after super, so they replace the default link underline and color with
            // the skin's colour_a.
            ds.isUnderlineText = false
            ds.color = SkinManager2.getInstance().getColor(R.color.colour_a)
        }
    }

}
