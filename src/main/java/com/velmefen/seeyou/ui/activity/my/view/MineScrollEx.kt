/*
 * A ScrollView that passes every scroll position change to one optional listener after the base
 * class has handled it. Any exception the listener throws is caught and printed, so scrolling goes
 * on.
 */
package com.velmefen.seeyou.ui.activity.my.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class MineScrollEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ScrollView(context, attrs, defStyleAttr) {
    private var onScrollListener: OnScrollChangedListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        try {
            onScrollListener?.onScrollChanged2(l, t, oldl, oldt)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the forwarding.
     */
    fun setOnScrollListener(onScrollChangedListener: OnScrollChangedListener?) {
        onScrollListener = onScrollChangedListener
    }

    interface OnScrollChangedListener {
        fun onScrollChanged2(x: Int, y: Int, oldxX: Int, oldY: Int)
    }
}
