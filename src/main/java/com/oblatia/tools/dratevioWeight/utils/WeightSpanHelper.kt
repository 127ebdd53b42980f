/*
 * Finds each "\n\r" and "\n\t" pair in the text and draws its second character as a 1-pixel-wide
 * image. The image is lineGap tall for "\n\r" and twice that for "\n\t". The builder is changed in
 * place and the same instance is returned.
 */
package com.oblatia.tools.dratevioWeight.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import app.AppContextHolder
import com.oblatia.tools.dratevioWeight.R

object WeightSpanHelper {

    private const val LF_CR_MARKER = "\n\r"
    private const val LF_TAB_MARKER = "\n\t"

    private fun findMarkerIndices(
        stringBuilder: SpannableStringBuilder,
        marker: String,
    ): MutableList<Int> {
        // The first result is stored even when it is -1, so text without the marker gives [-1],
        // which applyMarkerSpans skips. Searching resumes two characters on, the marker length, so
        // "a\n\rb\n\rc" gives [1, 4].
        var markerIndex = stringBuilder.indexOf(marker, 0)
        val markerIndices = mutableListOf<Int>()
        markerIndices.add(markerIndex)
        while (markerIndex != -1) {
            markerIndex = stringBuilder.toString().indexOf(marker, markerIndex + 2)
            if (markerIndex != -1) {
                markerIndices.add(markerIndex)
            }
        }
        return markerIndices
    }

    fun applyMarkerSpans(
        stringBuilder: SpannableStringBuilder,
        lineGap: Int,
    ): SpannableStringBuilder {
        val lfCrMarkerIndices = findMarkerIndices(stringBuilder, LF_CR_MARKER)
        val lfTabMarkerIndices = findMarkerIndices(stringBuilder, LF_TAB_MARKER)

        var lfCrDrawable = ContextCompat.getDrawable(AppContextHolder.getContext(), R.drawable.weight_image_span)
        // Width 1 and height lineGap: with lineGap 12, the "\n\r" image is 1×12 and the "\n\t"
        // image 1×24.
        lfCrDrawable?.setBounds(0, 0, 1, lineGap)
        var lfTabDrawable =
            ContextCompat.getDrawable(AppContextHolder.getContext(), R.drawable.weight_image_span)
        lfTabDrawable?.setBounds(0, 0, 1, lineGap * 2)
        // index + 1 covers the second marker character, so for [1, 4] the spans land on 2..3 and
        // 5..6. All spans of one kind share a single drawable, and a null drawable adds no spans.
        for (index in lfCrMarkerIndices) {
            if (index != -1) {
                lfCrDrawable?.let {
                    var lfCrImageSpan = ImageSpan(it)
                    stringBuilder.setSpan(lfCrImageSpan, index + 1, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        for (index in lfTabMarkerIndices) {
            if (index != -1) {
                lfTabDrawable?.let {
                    var lfTabImageSpan = ImageSpan(it)
                    stringBuilder.setSpan(lfTabImageSpan, index + 1, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return stringBuilder
    }
}
