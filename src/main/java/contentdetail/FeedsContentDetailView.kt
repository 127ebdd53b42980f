/*
 * Fixes the detail page's loader to FeedsContentDetailDataLoader and adds a fragment helper and an
 * optional callback for comment-cell events and back presses. It also defines a callback that
 * reports an action code for a main comment or a reply.
 */
package contentdetail

import community.comment.CommentCellItem
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.ui.contentdetail.helper.FeedsContentDetailFragmentHelper
import com.oblatia.community.ui.contentdetail.loader.FeedsContentDetailDataLoader

interface FeedsContentDetailView : FeedsContentDetailBase<FeedsContentDetailDataLoader> {
    fun getFragmentHelper(): FeedsContentDetailFragmentHelper
    /**
     * The callback may be null, so callers must check it before forwarding events or back presses.
     */
    fun getCallback(): ContentDetailCallback?

    interface ContentDetailCallback {
        fun onEvent(event: CommentCellItem)

        fun onBack()
    }

    /** Actions on a comment of the first floor (main) or the second floor (replies). */
    interface Callback {
        fun onMainFloorAction(action: Int, item: CommunityCommentsItem)

        fun onSecondFloorAction(action: Int, item: CommunityCommentsItem)
    }
}
