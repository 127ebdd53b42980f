/*
 * Solid color drawable with a fixed intrinsic height, used as divider thickness.
 */
package com.oblatia.dratevio.base.utils

import android.graphics.drawable.ColorDrawable

class DividerDrawable(color: Int, private val height: Int) : ColorDrawable(color) {

    override fun getIntrinsicHeight(): Int {
        return height
    }
}
