/*
 * Caps the total text length at maxLength characters. It trims typed or pasted text to what fits,
 * shows an optional toast when nothing fits, and never splits a surrogate pair.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.partner

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import com.oblatia.framework.ui.utils.ToastUtils2

class MaxLengthInputFilter(val maxLength: Int, val context: Context, val needToast: Boolean = true) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // This is the room left once the replaced range is removed. For example, with maxLength
        // 10, an 8-character dest and 2 characters being replaced, keep = 10 - 6 = 4.
        val keep = maxLength - (dest.length - (dend - dstart))
        if (keep <= 0) {
            if (needToast) ToastUtils2.showToastSafe(context, "最多输入${maxLength}字")
            return ""
        } else if (keep >= end - start) {
            return null
        } else {
            var endStart = keep + start
            // Do not cut a surrogate pair in half
            if (Character.isHighSurrogate(source[endStart - 1])) {
                if (--endStart == start) {
                    return ""
                }
            }
            return source.subSequence(start, endStart)
        }
    }
}
