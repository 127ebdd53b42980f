package com.oblatia.community.ui.contentdetail.view

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.oblatia.community.R

/**
 * Load-more footer of the comments list: a spinner while the next page loads, and texts the page
 * sets for the ended and the failed state.
 */
class CommentsLoadMoreView : LoadMoreView() {
    private var endText: String = ""
    private var failText: String = ""

    /** Text shown once no page is left; an empty text shows nothing there. */
    fun setEndText(text: String) {
        endText = text
    }

    /** Text shown after a page failed to load. */
    fun setFailText(text: String) {
        failText = text
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.comments_load_more_end, endText)
        holder.setText(R.id.comments_load_more_fail, failText)
    }

    override fun getLayoutId(): Int = R.layout.community_layout_comments_load_more

    override fun getLoadingViewId(): Int = R.id.comments_load_more_loading

    override fun getLoadFailViewId(): Int = R.id.comments_load_more_fail

    override fun getLoadEndViewId(): Int = R.id.comments_load_more_end
}
