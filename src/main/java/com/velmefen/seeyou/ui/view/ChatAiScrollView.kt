package com.velmefen.seeyou.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * ScrollView of the chat guide page that reports every scroll change to one listener
 * (null removes it).
 */
class ChatAiScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private var listener: View.OnScrollChangeListener? = null

    fun setListener(listener: View.OnScrollChangeListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChange(this, l, t, oldl, oldt)
    }
}
