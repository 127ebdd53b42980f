/*
 * Switches the comment area between hidden, empty, loading and error states. Each show method
 * makes the container visible, and then shows either the empty text or the nested
 * CommentsLoadingView. The children are found in onFinishInflate, so calls made before that only
 * change the container's visibility.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.framework.ui.views.LoadingView

/**
 * 评论区未加载到数据时显示的状态View
 */
class CommentsExceptionView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private var emptyTextView: TextView? = null
    private var loadingView: CommentsLoadingView? = null

    fun hide() {
        // Only the container is hidden; the child states stay as they were until the next show
        // call sets them again.
        this.visibility = GONE
    }

    fun showEmpty() {
        this.visibility = VISIBLE
        emptyTextView?.visibility = VISIBLE
        loadingView?.hide()
    }

    fun showLoading() {
        this.visibility = VISIBLE
        emptyTextView?.visibility = GONE
        loadingView?.showShimmer()
    }

    fun showError(
        content: String,
        listener: LoadingView.LoadingViewEventListener = LoadingView.LoadingViewEventListener { }
    ) {
        this.visibility = VISIBLE
        emptyTextView?.visibility = GONE
        loadingView?.showMessage(content, listener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        emptyTextView = findViewById<TextView>(R.id.tv_comments_empty)
        loadingView = findViewById<CommentsLoadingView>(R.id.commentsLoadingView)
    }
}
