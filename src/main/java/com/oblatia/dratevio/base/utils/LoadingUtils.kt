/*
 * Helpers that put a LoadingView into the same status code with a message and a retry button, plus
 * a visibility toggle that hides with GONE rather than INVISIBLE.
 */
package com.oblatia.dratevio.base.utils

import android.view.View
import com.oblatia.framework.ui.views.LoadingView

/**
 * 加载状态UI块
 */
object LoadingUtils {

    fun View.setVisible(isVisible: Boolean): View {
        this.visibility = if (isVisible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Always overwrites both texts, falling back to the defaults when the caller omits them,
     * unlike showLoadingError.
     */
    fun LoadingView.showNoNetStatus(
        resultStr: String = "暂时没有数据哦",
        buttonStr: String = "重新加载",
        buttonClickListener: View.OnClickListener
    ): LoadingView {
        this.setStatus(50500001)
        resultTextView.setText(resultStr)
        noNetButton?.setText(buttonStr)
        noNetButton?.setOnClickListener(buttonClickListener)
        return this
    }

    /**
     * Retry state: the result text and, when given, the button text; the button runs buttonClickListener.
     */
    fun showLoadingError(
        loadingView: LoadingView,
        resultStr: String?,
        buttonStr: String?,
        buttonClickListener: View.OnClickListener?
    ): LoadingView {
        loadingView.setStatus(50500001)
        // A null text leaves the view's current text in place.
        resultStr?.let { loadingView.resultTextView?.setText(it) }
        buttonStr?.let { loadingView.noNetButton?.setText(it) }
        // The listener is passed on even when it is null.
        loadingView.noNetButton?.setOnClickListener(buttonClickListener)
        return loadingView
    }
}
