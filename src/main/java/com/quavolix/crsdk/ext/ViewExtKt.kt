/*
 * Shows a title on an ExtendableTextView folded to one line, followed by an ellipsis and a "全文"
 * unfold label drawn in the skin's black colour.
 */
package com.quavolix.crsdk.ext

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import com.quavolix.crsdk.R
import com.quavolix.crsdk.view.ExtendableTextView
import com.oblatia.framework.skin.SkinManager2

fun ExtendableTextView.setCusText(
    title: CharSequence
) {
    setUnFoldText("全文")
    setFoldLine(1)
    val text = "$title...全文"
    // The label is the last two characters, so for title "abc" the text "abc...全文" has length 8
    // and the span covers 6 to 8.
    val start = text.length - 2
    val end = text.length
    val string = SpannableString(text)
    val color = SkinManager2.getInstance().getColor(R.color.oblatia_black_c)
    string.setSpan(object : ForegroundColorSpan(color) {
        override fun updateDrawState(ds: TextPaint) {
            // The colour is read again from SkinManager2 on every draw, so the label follows a
            // skin change instead of keeping the colour passed to the constructor.
            ds.color = SkinManager2.getInstance().getColor(R.color.oblatia_black_c)
        }
    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(string)
}
