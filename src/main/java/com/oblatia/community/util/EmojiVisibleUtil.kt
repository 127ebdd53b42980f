/*
 * Turns text into a SpannableString whose emoji codes are drawn as ImageSpans sized in dp, and
 * re-sets a TextView's text when ellipsizing hides part of an emoji. setEmojiText and
 * fixEllipsisEmoji both build text through buildEmojiSpannable, which reads the context from
 * AppContextHolder. fixEllipsisEmoji needs a finished layout: without one the line count is 0 and
 * the method changes nothing.
 */
package com.oblatia.community.util

import android.text.SpannableString
import android.text.SpannedString
import android.text.style.ImageSpan
import android.widget.TextView
import app.AppContextHolder
import com.oblatia.sdk.core.DeviceUtils2
import emoji.EmojiManager

object EmojiVisibleUtil {
    private val TAG = "EmojiVisibleUtil"

    fun setEmojiText(textView: TextView?, content: String, emojiSize: Float = 22f) {
        textView?.text = buildEmojiSpannable(content, emojiSize)
    }

    fun fixEllipsisEmoji(textView: TextView?) {
        //去掉emoji特殊表情字符，保证每个emoji显示完整
        try {
            val spannedString: SpannedString?
            if (textView?.text is SpannedString){
                spannedString = textView.text as SpannedString
            }else{
                return
            }
            val lineCount: Int = textView?.layout?.lineCount ?: 0
            // With no layout the elvis gives -1, so the check below skips all work.
            val numberEllipsized =
                textView?.layout?.getEllipsisCount(lineCount - 1) ?: -1//最后一行的没有显示的字符串数量
            if (numberEllipsized > 0) {
                //截取被隐藏的最后一个表情的字符串
                val visibleStr_: String =
                    spannedString.toString()
                        .substring(0, spannedString.toString().length - numberEllipsized)
                val invisibleStr_: String =
                    spannedString.toString()
                        .substring(spannedString.toString().length - numberEllipsized)
                val imageSpans: Array<out ImageSpan> = spannedString.getSpans(
                    spannedString.toString().length - numberEllipsized,
                    spannedString.toString().length, ImageSpan::class.java
                )
                // Brackets are stripped from the hidden tail only when an ImageSpan overlaps it.
                // The rebuild then uses the default 22dp size, not the size used first.
                if (imageSpans.size > 0) {
                    //如果自定义的emoji字符串被隐藏了，说明这个文本有emoji表情，那么需要去掉emjoi的特殊字符后再做文本的展开操作
                    val invisibleStr =
                        invisibleStr_.replace("[", "").replace("]", "")
                    setEmojiText(textView, "$visibleStr_$invisibleStr")
                }
            }
        } catch(e: Throwable) {
            // Any failure is printed and swallowed, and the text stays as it was.
            e.printStackTrace()
        }
    }

    fun buildEmojiSpannable(content: String, emojiSize: Float = 22f): SpannableString {
        return EmojiManager.getInstance().getEmojiSpannable(AppContextHolder.getContext(),content,
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), emojiSize),
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), emojiSize))
    }
}
