/*
 * A ForegroundColorSpan that also keeps its color in a mutable field, which the inherited drawing
 * never reads.
 */
package com.oblatia.community.ui.publish.exs

import android.text.style.ForegroundColorSpan

class TextColorSpan(color: Int) : ForegroundColorSpan(color) {
    var color: Int = 0

    init {
        this.color = color
    }
}
