/*
 * Keeps one centred TextView whose text follows a numeric state. setState both stores the state
 * and picks the string. The click listener set up in init reads that stored state to decide
 * whether a tap reaches the retry listener. The footer starts in state 1.
 */
package com.velmefen.seeyou.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velmefen.seeyou.chat.R

/**
 * Footer row of a paged list. States: 0 loading, 1 more to load, 2 no more, 4 no network,
 * 5 load error. In states 4 and 5 a tap on the footer runs the retry listener.
 */
class CommonFooterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView = TextView(context)
    private var retryListener: View.OnClickListener? = null
    private var currentState: Int = 1

    init {
        textView.gravity = Gravity.CENTER
        val padding = (16 * resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding, padding, padding)
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // In every other state a tap does nothing, and it also does nothing while no retry
        // listener is set. Example: after setState(5) a tap calls the listener, but after
        // setState(2) it is ignored.
        setOnClickListener { v ->
            if (currentState == 4 || currentState == 5) retryListener?.onClick(v)
        }
        setState(1)
    }

    fun setState(state: Int) {
        currentState = state
        // Any state not listed, such as 1 or 3, shows the "more" text. The number is still stored
        // as given, so a footer in state 3 shows "more" and ignores taps.
        textView.setText(
            when (state) {
                0 -> R.string.chat_footer_loading
                2 -> R.string.chat_footer_no_more
                4 -> R.string.chat_footer_no_network
                5 -> R.string.chat_footer_error
                else -> R.string.chat_footer_more
            }
        )
    }

    fun setClickRetryListener(listener: View.OnClickListener?) {
        retryListener = listener
    }
}
