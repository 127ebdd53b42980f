/*
 * Formats tip and label text. appendEllipsis and addSpacing return adjusted strings. setTaggedText
 * builds one SpannableString from an optional start tag, the content and an end tag, then styles
 * each part by character offsets.
 */
package com.oblatia.dratevio.base.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.span.RoundedBackgroundSpan
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.period.base.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils

/**
 * 文字间隔
 */
object TextSpacingUtils {

    /**
     * 如果不以省略号结尾，则加上省略号
     */
    fun appendEllipsis(tips: String) : String {
        var result = tips
        if (!StringUtils.isEmpty(result)) {
            // Text of length 1, or text already ending in "...", is returned as is. Otherwise one
            // trailing ?, !, 。 or . (full- or half-width) is dropped before "..." is added, so
            // "Hi!" becomes "Hi...".
            if (result.length >= 2 && !result.endsWith("...")) {
                val lastChar = result.substring(result.length - 1, result.length)
                if (lastChar.endsWith("？") || lastChar.endsWith("?")
                        || lastChar.endsWith("！") || lastChar.endsWith("!")
                        || lastChar.endsWith("。") || lastChar.endsWith(".")) {
                    result = result.substring(0, result.length - 1)
                }
                result += "..."
            }
        }
        return result
    }

    /**
     * The body with one space after it, so an end tag appended later stands apart ("abc" gives
     * "abc "); empty text and text already ending in whitespace come back unchanged.
     */
    fun addSpacing(text: String): String {
        if (text.isEmpty() || text.last().isWhitespace()) {
            return text
        }
        return "$text "
    }

    /**
     * 设置标签文字
     */
    fun setTaggedText(textView: TextView, startTag: String?, content: String,
                      endTagColor: Int, endTag: String = " 全文") {
        val isShowExpand = endTag.isNotEmpty()
        val space = if (StringUtils.isNotEmpty(startTag)) " " else ""
        // The single space only appears when a start tag exists, and the end tag is appended
        // directly, so it must carry its own leading space.
        val name = if (StringUtils.isNotEmpty(startTag)) SpannableString(startTag + space + content + endTag)
        else  SpannableString(content + endTag)

        // A null tag gives length 0; an empty tag also has length 0 with no space, so the offsets
        // below stay consistent.
        val startTagLen = startTag?.length ?: 0
        val contentLen = content.length

        val context = FrameworkApplication.getContext()
        val skinManager = SkinManager2.getInstance()
        if (StringUtils.isNotEmpty(startTag)) {
            // 标签文字大小 11sp
            name.setSpan(AbsoluteSizeSpan(DeviceUtils2.spToPx(context, 11f)), 0, startTagLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            name.setSpan(RoundedBackgroundSpan(context, skinManager.getColor(R.color.sign_bg),
                    skinManager.getColor(R.color.red_b)), 0, startTagLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (isShowExpand) {
            // The end tag begins right after tag, space and content. For tag "A", content "abc"
            // and " 全文", the text is "A abc 全文" and the colour covers offsets 5 to 8.
            name.setSpan(ForegroundColorSpan(endTagColor),
                    startTagLen + space.length + contentLen, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = name
    }
}
