/*
 * A ForegroundColorSpan that reads the drawn color from its own mutable color field at each draw
 * and always turns underlining off.
 */
package com.oblatia.community.ui.publish.exs

import android.text.TextPaint
import android.text.style.ForegroundColorSpan

class EditColorSpan(color: Int) : ForegroundColorSpan(color) {
    var color: Int = 0

    init {
        this.color = color
    }

    override fun updateDrawState(textPaint: TextPaint) {
        // 设置文本颜色
        textPaint.color = color
        // 是否显示下划线
        textPaint.isUnderlineText = false
    }
}
