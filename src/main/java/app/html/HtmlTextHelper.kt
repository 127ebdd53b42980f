/*
 * Renders HTML into a TextView. setHtmlTextWithListener parses the markup, and addImageSpans
 * collapses each run of blank lines into a marker and places a thin image span there, so paragraph
 * gaps get a fixed height. Finally each URLSpan is swapped for a UrlClickSpan carrying the
 * optional listener. collapseNewlines rewrites only one run per call, so addImageSpans calls it
 * until no run remains.
 */
package app.html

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
import app.htmltext.UrlClickSpan
import com.velmefen.seeyou.util_seeyou.FontUtil
import com.oblatia.period.base.R
import java.util.regex.Pattern

/**
 * HTML 文本处理工具类：图片 Span 插入、换行压制、URL 点击监听注入。
 */
object HtmlTextHelper {

    /**
     * Matches two or more consecutive newlines.
     */
    private const val MULTI_NEWLINE_REGEX = "\n{2,}"
    /**
     * Two-character marker; the image span later covers only its second character, the carriage
     * return.
     */
    private const val LINE_BREAK_MARKER = "\n\r"

    /**
     * 在 HTML 连续换行处插入图片 Span，实现段落间距。
     */
    @JvmStatic
    fun addImageSpans(
        content: Spanned?,
        lineHeight: Int,
        paragraphSpacing: Int,
        lineSpacingExtra: Int
    ): CharSequence? {
        if (content == null) return null
        return try {
            val spanned = content
            // Text without any blank line is returned unchanged, with no spans added.
            if (spanned.indexOf("\n\n") == -1) return spanned

            var spannableStringBuilder = SpannableStringBuilder(spanned)
            // Each pass copies the builder and replaces the first run, e.g. "a\n\n\nb\n\nc"
            // becomes "a\n\rb\n\nc" and then "a\n\rb\n\rc".
            while (spannableStringBuilder.indexOf("\n\n") != -1) {
                spannableStringBuilder = collapseNewlines(spannableStringBuilder)
            }
            // Drops a trailing marker so no spacing is added after the last paragraph.
            if (spannableStringBuilder.endsWith(LINE_BREAK_MARKER)) {
                spannableStringBuilder.delete(spannableStringBuilder.length - 2, spannableStringBuilder.length)
            }
            // The first search result is stored even when it is -1; the span loop skips -1
            // entries.
            var i = spannableStringBuilder.indexOf(LINE_BREAK_MARKER)
            val arrayList = ArrayList<Int>()
            arrayList.add(i)
            while (i != -1) {
                i = spannableStringBuilder.indexOf(LINE_BREAK_MARKER, i + LINE_BREAK_MARKER.length)
                if (i != -1) arrayList.add(i)
            }

            val imageSpanDrawable = ContextCompat.getDrawable(AppContextHolder.getContext(), R.drawable.baby_image_span)
            val density = AppContextHolder.getContext().resources.displayMetrics.density
            // Example: lineHeight 60, lineSpacingExtra 5, paragraphSpacing 12 and density 3 give
            // (60 - 15) / 1.2 + 7 * 3 = 58.5, truncated to 58 pixels tall and 1 pixel wide.
            imageSpanDrawable?.setBounds(
                0, 0, 1,
                ((lineHeight - lineSpacingExtra * density) / 1.2 + (paragraphSpacing - lineSpacingExtra) * density).toInt()
            )

            for (pos in arrayList) {
                if (pos != -1) {
                    // Each marker gets its own ImageSpan sharing one drawable, spanning pos + 1 to
                    // pos + 2, which is the carriage return.
                    spannableStringBuilder.setSpan(
                        ImageSpan(imageSpanDrawable!!),
                        pos + 1,
                        pos + LINE_BREAK_MARKER.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            spannableStringBuilder
        } catch (e: Exception) {
            // Any exception, including a missing drawable reaching the !! above, returns the
            // parsed text without spacing spans.
            content
        }
    }

    private fun collapseNewlines(builder: SpannableStringBuilder): SpannableStringBuilder {
        val pattern = Pattern.compile(MULTI_NEWLINE_REGEX)
        val result = SpannableStringBuilder(builder)
        val matcher = pattern.matcher(result)
        if (matcher.find()) {
            return result.replace(matcher.start(), matcher.end(), LINE_BREAK_MARKER)
        }
        return result
    }

    /**
     * 将 HTML 内容设置到 TextView，自动处理段落间距和链接点击。
     */
    @JvmStatic
    fun setHtmlText(htmlString: String?, textView: TextView?) {
        setHtmlTextWithListener(htmlString, textView, null)
    }

    @JvmStatic
    fun setHtmlTextWithListener(htmlString: String?, textView: TextView?, clickListener: UrlClickSpan.BiClickListener? = null) {
        if (textView == null) return
        // API 24 and later use the overload with a mode flag; older versions use the deprecated
        // single-argument form.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION") Html.fromHtml(htmlString)
        }

        FontUtil.getInstance().getRegularTypeface()?.let { tv ->
            textView.typeface = tv
        }
        // Both spacing values are multiplied by screen density inside addImageSpans.
        textView.text = addImageSpans(spanned, textView.lineHeight, 12, 5)
        // Without this movement method the link spans would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()

        // Reads back what the view stored; link replacement runs only when that is Spannable.
        val text = textView.text
        if (text is Spannable) {
            val end = text.length
            val spannable = textView.text as Spannable
            val urls = spannable.getSpans(0, end, URLSpan::class.java)
            // Span positions are read from the view's text while edits go to this copy, so
            // removing spans never shifts the ranges being read.
            val style = SpannableStringBuilder(text)
            urls.forEach { urlSpan ->
                val struct = UrlClickSpan(AppContextHolder.getContext(), urlSpan.url, clickListener)
                style.removeSpan(urlSpan)
                style.setSpan(struct, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Assigning the copy replaces the view's text; the movement method set above stays in
            // effect.
            textView.text = style
        }
    }
}
