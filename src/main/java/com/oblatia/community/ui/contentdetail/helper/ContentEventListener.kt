/*
 * Forwards content-detail view callbacks to the fragment helper: going back reopens the input bar,
 * and each comment cell event is routed by its cell type to a floor-specific handler.
 */
package com.oblatia.community.ui.contentdetail.helper

import community.comment.CommentCellItem
import contentdetail.FeedsContentDetailView

class ContentEventListener(
    private val helper: FeedsContentDetailFragmentHelper
) : FeedsContentDetailView.ContentDetailCallback {

    override fun onBack() {
        helper.showInputBar()
    }

    override fun onEvent(event: CommentCellItem) {
        // Type 1 goes to the main-floor handler and type 2 to the second-floor handler; any other
        // type is ignored.
        when (event.cellType) {
            1 -> helper.contentCallback.onMainFloorAction(event.action, event.model)
            2 -> helper.contentCallback.onSecondFloorAction(event.action, event.model)
            else -> Unit
        }
    }
}
