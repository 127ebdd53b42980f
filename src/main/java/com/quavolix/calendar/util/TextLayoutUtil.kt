/*
 * Measures and lays out TextView text. setEllipsizedText and setTruncatedText shorten a
 * separator-joined list until it, plus a "...共 N" suffix, fits a width measured with the view's
 * own paint. getLineCount2 builds an off-screen StaticLayout from the view's settings to count
 * lines. setSpannedText and setSpannedString swap %n$s placeholders for TextSpanItem texts and
 * style each one. No state is kept between calls.
 */
package com.quavolix.calendar.util

import android.graphics.Typeface
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils

object TextLayoutUtil {

    /**
     * Used below API 23. Unlike the builder path, it passes the view's ellipsize even when a key
     * listener is set, and it takes spacing as multiplier then extra.
     */
    private fun createStaticLayout(textView: TextView, width: Int): StaticLayout {
        return StaticLayout(
            textView.text,
            0,
            textView.text.length,
            textView.paint, width,
            Layout.Alignment.ALIGN_NORMAL,
            textView.lineSpacingMultiplier,
            textView.lineSpacingExtra,
            textView.includeFontPadding,
            textView.ellipsize,
            width
        )
    }

    /**
     * Copies the TextView's own layout settings so the counted lines match what the view would
     * draw; justification is copied only from API 26.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun createBuilderLayout(textView: TextView, width: Int): StaticLayout = with(
        StaticLayout.Builder.obtain(
            textView.text,
            0,
            textView.text.length,
            textView.paint, width
        )
    ) {
        setAlignment(Layout.Alignment.ALIGN_NORMAL)
        setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
        // The builder takes (extra, multiplier), the reverse of the StaticLayout constructor.
        setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
        setIncludePad(textView.includeFontPadding)
        setBreakStrategy(textView.breakStrategy)
        setHyphenationFrequency(textView.hyphenationFrequency)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(textView.justificationMode)
        }

        // Ellipsizing is skipped when the view has a key listener.
        if (textView.ellipsize != null && textView.keyListener == null) {
            setEllipsize(textView.ellipsize)
                .setEllipsizedWidth(width)
        }

        build()
    }

    /**
     * Removes trailing items one at a time until the shortened list plus suffix fits. For example,
     * if "A、B、C" is too wide, it tries "A、B...共 3 种", then "A...共 3 种", then "...共 3 种". Once
     * nothing is left, the empty string is set, so the recursion ends. contentsSplitSize is shown
     * as given, not counted here.
     */
    @JvmStatic
    fun setEllipsizedText(
        textView: TextView?,
        contents: String,
        contentsSplitSize: Int,
        contentMaxWidth: Float,
        recursionCount: Int = 0,
        splitChar: String = "、",
        typeChar: String = "种"
    ) {
        if (StringUtils.isEmpty(contents)) {
            return textView?.setText(contents) ?: Unit
        }
        val contentWidth = measureTextWidth(textView, contents)
        // Only the first call may show the text unshortened; recursive calls always carry the
        // suffix.
        if (recursionCount == 0 && contentWidth < contentMaxWidth) {
            return textView?.setText(contents) ?: Unit
        }
        val contentsList = contents.split(splitChar)
        // Without splitChar the list has one item, so newTemp is empty at once.
        val newTemp = contentsList.subList(0, contentsList.size - 1).joinToString(splitChar)
        val newContents = "${newTemp}...共 $contentsSplitSize $typeChar"
        val modifyContentWidth = measureTextWidth(textView, newContents)
        if (modifyContentWidth > contentMaxWidth) {
            setEllipsizedText(textView, newTemp, contentsSplitSize, contentMaxWidth, recursionCount + 1, splitChar, typeChar)
        } else {
            textView?.setText(newContents)
        }
    }

    /**
     *  textview设置
     *  格式化文字/共X项
     * @param textView 设置的view
     * @param contents 总内容
     * @param contentsSplitSize 内容条数
     * @param contentMaxWidth TextView最大宽度
     */
    @JvmStatic
    fun setTruncatedText(
        textView: TextView?,
        contents: String,
        contentsSplitSize: Int,
        contentMaxWidth: Float,
        recursionCount: Int = 0,
        splitChar: String = "、",
        typeChar: String = "种"
    ) {
        if (StringUtils.isEmpty(contents)) {
            return textView?.setText(contents) ?: Unit
        }

        val contentWidth = measureTextWidth(textView, contents)

        if (recursionCount == 0 && contentWidth < contentMaxWidth) {
            return textView?.setText(contents) ?: Unit
        }

        // Unlike setEllipsizedText, this drops only the last item; recursionCount is never raised
        // here, so it never recurses.
        val newTemp = contents.split(splitChar).let { contentsList ->
            contentsList.subList(0, contentsList.size - 1).joinToString(splitChar)
        }

        val newContents = "${newTemp}...共 $contentsSplitSize $typeChar"

        val modifyContentWidth = measureTextWidth(textView, newContents)

        if (modifyContentWidth > contentMaxWidth) {
            // When removing one item is still not enough, the kept text is cut to its first 6
            // characters and set without measuring again.
            if (newTemp.length > 6) {
                textView?.setText("${newTemp.substring(0, 6)}...共 $contentsSplitSize $typeChar")
            }
        } else {
            textView?.setText(newContents)
        }
    }

    /**
     * Returns 1 for a null view or when building the layout throws, for example when compound
     * padding exceeds textViewWidth and the width goes negative.
     */
    fun getLineCount2(textView: TextView?, textViewWidth: Int): Int {
        val line = 1
        textView ?: return line

        try {
            // Compound padding includes drawables beside the text, so textWidth is the room left
            // for the text itself.
            val textWidth = textViewWidth - textView.compoundPaddingLeft - textView.compoundPaddingRight

            val layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                createBuilderLayout(textView, textWidth)
            } else {
                createStaticLayout(textView, textWidth)
            }
            return layout.lineCount
        } catch (e: Exception) {
        }
        return line
    }

    /**
     * 计算某段字符的宽度
     */
    fun measureTextWidth(textView: TextView?, data: String?): Int {
        // 这个方法，需要从当前 TextView 中取出画笔 TextPaint。
        return textView?.paint?.measureText(data)?.toInt() ?: 0
    }

    /**
     * 使用String串添加Text + 样式
     * 不要混用 Html.fromHtml 方法
     * @param: resId: Int，字符串资源id，支持format
     * @param: values: TextSpanItem... 要添加标签的item列表，与形参个数对应
     */
    fun setSpannedText(
        textView: TextView?,
        @StringRes resId: Int,
        vararg values: TextSpanItem
    ) {
        // Placeholders are replaced literally, not through String.format, so other specifiers such
        // as %d stay as written. A null view or context returns early, and any exception leaves
        // the text unchanged.
        try {
            var newContent =
                textView?.context?.getString(resId) ?: return
            val spanIndexArray =
                mutableListOf<Int>() // 对应values，标签需要应用到的[起始点]
            if (values.isNotEmpty()) {
                // Each start is taken after earlier values were put in, so it indexes the current
                // text. For example, "共%1$s天" with "12" records 1 and gives "共12天", span [1, 3).
                values.indices.forEach { index ->
                    val start = newContent.indexOf("%${index + 1}\$s")
                    if (start >= 0) spanIndexArray.add(start)
                    newContent = newContent.replaceFirst("%${index + 1}\$s", values[index].text)
                }
            }
            val spannableSB = SpannableStringBuilder(newContent)
            if (spanIndexArray.size > 0) {
                // spanIndexArray is paired with values by position, so styles line up only when
                // every %n$s is present, once each, from %1$s upward in text order.
                spanIndexArray.forEachIndexed { index, start ->
                    val repeatText = values[index]
                    val end = start + repeatText.text.length
                    // textSize goes through DeviceUtils2.dpToPx and resColor through
                    // SkinManager2.getColor; the span flags matter only if text is later inserted
                    // at a span edge.
                    spannableSB.setSpan(
                        AbsoluteSizeSpan(
                            DeviceUtils2.dpToPx(
                                textView.context,
                                repeatText.textSize.toFloat()
                            )
                        ), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    spannableSB.setSpan(
                        ForegroundColorSpan(SkinManager2.getInstance().getColor(repeatText.resColor)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    if (repeatText.isBold) spannableSB.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    ) // Todo 字体加粗，可能需要重新测量宽度撑开
                }
            }
            textView.text = spannableSB
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 使用String串添加Text + 样式
     * @param: content: String
     * @param: values: TextSpanItem... 要添加标签的item列表，与形参个数对应
     */
    fun setSpannedString(
        textView: TextView?,
        content: String,
        vararg values: TextSpanItem
    ) {
        // Same placeholder and span steps as setSpannedText, but on a given string, so no string
        // resource is read.
        try {
            textView ?: return
            var newContent: String = content
            val spanIndexArray =
                mutableListOf<Int>() // 对应values，标签需要应用到的[起始点]
            if (values.isNotEmpty()) {
                values.indices.forEach { index ->
                    val start = newContent.indexOf("%${index + 1}\$s")
                    if (start >= 0) spanIndexArray.add(start)
                    newContent = newContent.replaceFirst("%${index + 1}\$s", values[index].text)
                }
            }
            val spannableSB = SpannableStringBuilder(newContent)
            if (spanIndexArray.size > 0) {
                spanIndexArray.forEachIndexed { index, start ->
                    val repeatText = values[index]
                    val end = start + repeatText.text.length
                    spannableSB.setSpan(
                        AbsoluteSizeSpan(
                            DeviceUtils2.dpToPx(
                                textView.context,
                                repeatText.textSize.toFloat()
                            )
                        ), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    spannableSB.setSpan(
                        ForegroundColorSpan(SkinManager2.getInstance().getColor(repeatText.resColor)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )

                    if (repeatText.isBold) spannableSB.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    ) // Todo 字体加粗，可能需要重新测量宽度撑开
                }
            }
            textView.text = spannableSB
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds one placeholder's text and style. Its fields are read once when the spans are built,
     * so changing them later does not restyle the view.
     */
    class TextSpanItem(var text: String, var textSize: Int, var resColor: Int, var isBold: Boolean)
}
