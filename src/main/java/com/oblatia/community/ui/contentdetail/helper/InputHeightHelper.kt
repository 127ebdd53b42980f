package com.oblatia.community.ui.contentdetail.helper

import contentdetail.FeedsContentDetailView

/**
 * Keeps the comments list in step with the comment input bar while the keyboard is up: when the
 * input grows or shrinks by some lines, the list scrolls by the same height, so the content above
 * the bar stays where the user left it.
 */
class InputHeightHelper(private val ctx: FeedsContentDetailView) {

    /** Height the input bar has grown by since the keyboard was shown. */
    private var addedHeight = 0

    fun onLineHeightChanged(disLineHeight: Int) {
        if (disLineHeight == 0) return
        addedHeight += disLineHeight
        ctx.getFragmentHelper().recyclerView?.scrollBy(0, disLineHeight)
    }

    fun onKeyboardHidden() {
        addedHeight = 0
    }

    /** A reply input opened: its growth is counted from here. */
    fun onReplyInputShown() {
        addedHeight = 0
    }
}
