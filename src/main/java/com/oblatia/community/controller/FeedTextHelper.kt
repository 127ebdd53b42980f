/*
 * Builds the text a community feed item shows in a TextView: a bold title, then the brief on the
 * next line. bind first measures the title with measureLineCount, which lays it out in bold at
 * screen width minus 24dp. If the title alone fills exactly maxLines and a brief exists, only the
 * title is shown. The text itself comes from buildFeedText, and the view is hidden when title and
 * brief are both empty.
 */
package com.oblatia.community.controller

import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.AppContextHolder
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.StringUtils

object FeedTextHelper {

    /**
     * 获得文本行数
     */
    private fun measureLineCount(title: String, extendableTextView: TextView): Int {
        // The view's own paint is used, so the bold typeface is set before laying out and reset to
        // default afterwards, which leaves the view in its plain style. On an exception this
        // returns 0, which matches maxLines only when maxLines is 0.
        try {
            val paint = extendableTextView.paint
            // The width is the full display width less 24dp, not the view's measured width, so the
            // count assumes the view spans the screen minus that padding.
            val padding = DisplayUtils.dpToPx(AppContextHolder.getContext(), 24f)
            val width = DisplayUtils.getDisplayWidth(AppContextHolder.getContext()) - padding
            extendableTextView.setTypeface(Typeface.DEFAULT_BOLD)
            val staticLayout = StaticLayout(
                title,
                paint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                extendableTextView.getLineSpacingMultiplier(),
                extendableTextView.getLineSpacingExtra(),
                true
            )
            extendableTextView.setTypeface(Typeface.DEFAULT)
            return staticLayout.lineCount
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    private fun buildFeedText(
        model: CommunityFeedModel,
        isJustShowTitle: Boolean = false,
        ): SpannableString {
        val spanList = ArrayList<Any>()
        val builder = StringBuilder()
        val title = model.content?.title ?: ""
        // This is taken before anything is appended, so it equals the title length and only the
        // title is bolded. For title "Hi" and brief "there", the text is "Hi\nthere" with bold
        // over 0..2; an empty title gives an empty span.
        val boldLen = title.length + builder.length
        if (!TextUtils.isEmpty(model.content?.brief) && !isJustShowTitle) {
            if (TextUtils.isEmpty(title)) {
                builder.append(model.content?.brief ?: "")
            } else {
                builder.append(title).appendLine().append(model.content?.brief ?: "")
            }
        } else {
            builder.append(title)
        }

        val spannable = SpannableString(builder)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, boldLen,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val size = spanList.size
        for (index in 0 until size) {
            spannable.setSpan(spanList[index], index, index + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    @JvmStatic
    fun bind(
        extendableTextView: TextView,
        model: CommunityFeedModel,
    ) {
        var justShowTitleFlag = false
        var context = ""

        // context only gathers title plus brief so that the emptiness check below can decide
        // visibility.
        if (!StringUtils.isEmpty(model.content?.title)) {
            context = model.content?.title ?: ""
            //判断是否仅仅显示标题
            //当title的行数和extendableTextView最大行数一致,仅仅显示title
            if (StringUtils.isNotEmpty(model.content?.brief)
                && measureLineCount(context, extendableTextView) == extendableTextView.maxLines
            ) {
                justShowTitleFlag = true
            }
        }
        if (!StringUtils.isEmpty(model.content?.brief)) {
            context = "$context${model.content?.brief}"
        }
        if (!StringUtils.isEmpty(context)) {
            extendableTextView.text =
                buildFeedText(model, justShowTitleFlag)
            extendableTextView.visibility = View.VISIBLE
        } else {
            extendableTextView.visibility = View.GONE
        }
    }
}
