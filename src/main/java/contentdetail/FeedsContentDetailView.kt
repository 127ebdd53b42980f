package contentdetail

import community.comment.CommentCellItem
import com.oblatia.community.ui.contentdetail.helper.FeedsContentDetailFragmentHelper
import com.oblatia.community.ui.contentdetail.loader.FeedsContentDetailDataLoader

interface FeedsContentDetailView : FeedsContentDetailBase<FeedsContentDetailDataLoader> {
    fun getFragmentHelper(): FeedsContentDetailFragmentHelper
    /**
     * May return null, so callers must check before forwarding comment events or back presses.
     */
    fun getCallback(): ContentDetailCallback?

    interface ContentDetailCallback {
        fun onEvent(event: CommentCellItem)

        fun onBack()
    }
}
