package com.oblatia.community.ui.contentdetail.helper

import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

/**
 * Measures how many lines a text view's current text takes when laid out in a given width.
 */
object TextLayoutHelper {

    /**
     * Lines the text of textView needs within width pixels, less its padding. A missing view or a
     * width with no room left counts as one line.
     */
    fun countLines(textView: TextView?, width: Int): Int {
        textView ?: return 1
        val available = width - textView.paddingLeft - textView.paddingRight
        if (available <= 0) {
            return 1
        }
        val text = textView.text ?: ""
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, available)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
            .setIncludePad(textView.includeFontPadding)
            .build()
        return maxOf(1, layout.lineCount)
    }
}
