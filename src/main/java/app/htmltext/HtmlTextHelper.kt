/*
 * Turns an HTML string into TextView text with extra paragraph spacing and in-app link handling.
 * setHtmlText parses the HTML and passes the result through buildSpacedText. It then swaps each
 * URLSpan for an UrlClickSpan over the same range. buildSpacedText calls collapseNewlines until
 * every run of two or more newlines has become one newline-plus-carriage-return marker. It then
 * covers each carriage return with a 1px-wide image whose height sets the gap between paragraphs.
 */
package app.htmltext

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.AppContextHolder
import com.velmefen.seeyou.util_seeyou.FontUtil
import com.oblatia.premium.R
import java.util.regex.Pattern

object HtmlTextHelper {
    private val newlinesRegex = "\n{2,}"
    /**
     * Each newline run becomes this marker, and its second character later carries the spacer
     * image.
     */
    private val lineBreakMarker = "\n\r"

    @JvmStatic
    fun setHtmlText(content: String?, tv: TextView?) {
        if (tv == null) return
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(content)
        }
        val typeface = FontUtil.getInstance().regularTypeface
        if (typeface != null) {
            tv.typeface = typeface
        }
        // 12 and 5 are the paragraph spacing and the extra line spacing used to size the spacer.
        tv.text = buildSpacedText(spanned, tv.lineHeight, 12, 5)
        // Needed so that taps on the click spans reach onClick.
        tv.movementMethod = LinkMovementMethod.getInstance()
        val str = tv.text
        if (str is Spannable) {
            val end = str.length
            val span = tv.text as Spannable
            val urls = span.getSpans(
                0, end,
                URLSpan::class.java
            )
            // Start and end positions are read from the old text, whose characters the copy
            // shares, so each new span covers the same range.
            val style = SpannableStringBuilder(str)
            for (url in urls) {
                style.removeSpan(url)
                style.setSpan(
                    UrlClickSpan(AppContextHolder.getContext(), url.url),
                    span.getSpanStart(url),
                    span.getSpanEnd(url),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tv.text = style
        }
    }

    @JvmStatic
    fun buildSpacedText(content: Spanned?, lineHeight: Int, paragraphSpacing: Int, lineSpacingExtra: Int): CharSequence? {
        try {
            if (content != null) {
                val index = content.indexOf("\n\n")
                if (index != -1) {
                    var style = SpannableStringBuilder(content)
                    do {
                        // collapseNewlines replaces only the first run per call, so this loop
                        // repeats until none is left: "a\n\n\nb\n\nc" ends as "a\n\rb\n\rc".
                        style = collapseNewlines(style)
                    } while (style.indexOf("\n\n") != -1)
                    if (style.endsWith(lineBreakMarker)) {
                        // 去掉尾部换行标记
                        style.delete(style.length - 2, style.length)
                    }

                    var spacerIndex = style.indexOf(lineBreakMarker)
                    val indexes = ArrayList<Int>()
                    // The first index is added even when it is -1, and the check below skips it.
                    indexes.add(spacerIndex)
                    while (spacerIndex != -1) {
                        spacerIndex = style.indexOf(lineBreakMarker, spacerIndex + 2)
                        if (spacerIndex != -1) {
                            indexes.add(spacerIndex)
                        }
                    }
                    val drawable = ContextCompat.getDrawable(
                        AppContextHolder.getContext(),
                        R.drawable.baby_image_span
                    )
                    val density = AppContextHolder.getContext().resources.displayMetrics.density
                    val workingRatio = 1.2
                    // With lineHeight 60, density 3 and extra 5, the image height is (60 − 15) /
                    // 1.2 = 37.5 and the paragraph px is (12 − 5) × 3 = 21, so the spacer is 58 px
                    // tall.
                    val imageHeight = (lineHeight - lineSpacingExtra * density) / workingRatio
                    val paragraphPx = (paragraphSpacing - lineSpacingExtra) * density
                    val height = (imageHeight + paragraphPx).toInt()
                    drawable?.setBounds(0, 0, 1, height)
                    // 在每个换行标记处放一个占位图片，用其高度撑开段落间距
                    indexes.forEach {
                        if (it != -1) {
                            // The span covers the carriage return after each newline, so that
                            // character is drawn as the tall spacer.
                            style.setSpan(ImageSpan(drawable!!), it + 1, it + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    return style
                }
            }
        } catch (e: Exception) {
        }
        // Null input, text without a blank line, or any exception returns content unchanged.
        return content
    }

    private fun collapseNewlines(content: SpannableStringBuilder): SpannableStringBuilder {
        val pattern = Pattern.compile(newlinesRegex)
        val style = SpannableStringBuilder(content)
        val matcher = pattern.matcher(style)
        if (matcher.find()) {
            return style.replace(matcher.start(), matcher.end(), lineBreakMarker)
        }
        return style
    }
}
